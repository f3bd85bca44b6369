/*
 * Shows the user's usable delivery addresses in a dialog half the screen tall and makes the tapped
 * one the app's default address. initViews reads the list once from SPStorage into the addresses
 * field, and both the adapter and the row click listener read that field by position. A choice
 * saves the address, closes the dialog and then reports to the listener whether the city differs
 * from the previous default. The optional animation listener runs after every show and dissMiss,
 * so the close icon and a choice both play the close animation.
 */
package com.vellalix.products.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovo.vellalix.R;
import com.vellalix.common.anim.OnBackAndZoomAnimListener;
import com.vellalix.common.rsbean.UserAddressVO;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.widgets.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the usable delivery addresses; the chosen one becomes the delivery address.
 */
public class ProductDetailAddresssDialog extends BaseDialog {

    private final Context context;
    private final OnAddressChangeSuccessListener listener;
    private OnBackAndZoomAnimListener animListener;
    /**
     * Set in initViews and never null after it; rows and clicks index into it by adapter position.
     */
    private List<UserAddressVO> addresses;

    public ProductDetailAddresssDialog(Context context, OnAddressChangeSuccessListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_productdetail_address_v2;
    }

    @Override
    protected int setDialogHeight() {
        // SCREEN_HEIGHT comes from BaseDialog, so the dialog takes half the screen.
        return SCREEN_HEIGHT / 2;
    }

    @Override
    protected void initViews(Window window) {
        ((TextView) window.findViewById(R.id.tv_title)).setText("配送至");
        window.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissMiss();
            }
        });
        addresses = SPStorage.getUserUseableAddress(window.getContext());
        // A missing stored list becomes empty, so getCount returns 0 and the list shows no rows
        // instead of throwing.
        if (addresses == null) {
            addresses = new ArrayList<>();
        }
        ListView list = window.findViewById(R.id.lv_data);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return addresses.size();
            }

            @Override
            public Object getItem(int position) {
                return addresses.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every row uses the same layout, so a recycled row is reused as it is; inflating
                // with attachToRoot false gives it the ListView's layout params without adding it.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_address, parent, false);
                UserAddressVO address = addresses.get(position);
                ((TextView) row.findViewById(R.id.tv_gooddetail_address)).setText(address.getProductDetailAddressStr());
                ((TextView) row.findViewById(R.id.tv_gooddetail_detail_address)).setText(address.contactName);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemId is the position, so the clicked position is also the index into
                // addresses.
                choose(addresses.get(position));
            }
        });
    }

    /**
     * needChangeColumn tells whether the city, and with it the purchase columns, changed.
     */
    private void choose(UserAddressVO address) {
        // Read before the write below so the previous city can be compared. If the old default is
        // in city-1 and the chosen address is in city-2, the flag is true; if both are in city-1
        // it is false; if there was no default it is true.
        UserAddressVO current = SPStorage.getUserAppDefaultAddress(context);
        SPStorage.setUserAppDefaultAddress(context, address);
        // Closing first means the listener runs after the dialog is dismissed and its close
        // animation has started.
        dissMiss();
        // TextUtils.equals treats two null city ids as equal, so the flag is false when neither
        // address has a city.
        listener.onAddressChangeSuccess(address, current == null || !TextUtils.equals(current.cityId, address.cityId));
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnBackAndZoomAnimListener(OnBackAndZoomAnimListener listener) {
        animListener = listener;
    }

    @Override
    public void show() {
        // The show animation starts only after the dialog is on screen.
        super.show();
        if (animListener != null) {
            animListener.onShowAnim();
        }
    }

    @Override
    public void dissMiss() {
        super.dissMiss();
        if (animListener != null) {
            animListener.onCloseAnim();
        }
    }

    /**
     * Called once per choice, with the chosen address and whether its city differs from the
     * previous default.
     */
    public interface OnAddressChangeSuccessListener {
        void onAddressChangeSuccess(UserAddressVO vo, boolean needChangeColumn);
    }
}
