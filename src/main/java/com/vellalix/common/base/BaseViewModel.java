/*
 * Looks up the shared page views once from a root and toggles the no-data panel. showNoData fills
 * the panel's image, text and button from the type, falling back to per-type defaults.
 */
package com.vellalix.common.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovo.tools.utils.StringUtil;
import com.alvovo.vellalix.R;

/**
 * The shared title bar and no-data view of a page. A page layout without them leaves the fields
 * null.
 */
public class BaseViewModel {
    public View title_bottom_line;
    public View viewNoData;
    public ImageView iv_nodata;
    public TextView tv_nodata;
    public TextView btn_nodata;
    final TextView titleView;
    final View backView;

    /**
     * Each lookup gives null when the layout lacks that id.
     */
    BaseViewModel(View root) {
        titleView = root.findViewById(R.id.tv_base_title);
        backView = root.findViewById(R.id.iv_base_back);
        title_bottom_line = root.findViewById(R.id.title_bottom_line);
        viewNoData = root.findViewById(R.id.layout_base_nodata);
        iv_nodata = root.findViewById(R.id.iv_nodata);
        tv_nodata = root.findViewById(R.id.tv_nodata);
        btn_nodata = root.findViewById(R.id.btn_nodata);
    }

    void setNoDataVisible(boolean visible) {
        if (viewNoData != null) {
            viewNoData.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * type 1: no network, 2: no data, 3: service error, 4: failure answer, 5: loading. A null or
     * empty text, or an image id of 0 or less, takes the type's default; the button shows for the
     * error types or when it has a text.
     */
    void showNoData(int type, String text, int imgRes, String buttonText, View.OnClickListener click) {
        // Only the panel is checked, so a layout that has layout_base_nodata must also hold
        // iv_nodata, tv_nodata and btn_nodata.
        if (viewNoData == null) {
            return;
        }
        viewNoData.setVisibility(View.VISIBLE);
        // Type 1 gets the network image and every other type the general one. For example,
        // showNoData(2, null, 0, null, click) shows ic_nodata with the base_no_data text and no
        // button.
        iv_nodata.setImageResource(imgRes > 0 ? imgRes : type == 1 ? R.drawable.ic2_network_failed : R.drawable.ic_nodata);
        tv_nodata.setText(!StringUtil.isNullOrEmpty(text) ? text : viewNoData.getResources().getString(defaultText(type)));
        boolean errorType = type == 1 || type == 3 || type == 4;
        btn_nodata.setVisibility(errorType || buttonText != null ? View.VISIBLE : View.GONE);
        // An error type without button text shows the default label: type 3 with a null buttonText
        // gives a visible "重新加载" button.
        btn_nodata.setText(buttonText != null ? buttonText : "重新加载");
        btn_nodata.setOnClickListener(click);
    }

    private static int defaultText(int type) {
        // Type 2 and any unlisted type fall through to the no-data text.
        switch (type) {
            case 1:
                return R.string.nonetwork_v2;
            case 3:
                return R.string.servicerr_v2;
            case 4:
                return R.string.serviceexp_v2;
            case 5:
                return R.string.base_loading;
            default:
                return R.string.base_no_data;
        }
    }
}
