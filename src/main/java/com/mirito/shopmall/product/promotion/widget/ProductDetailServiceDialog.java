/*
 * Builds a bottom sheet dialog of half the screen height that lists a product's service tags, each
 * with an icon, a name and an optional detail line. The constructor reads the tags for the current
 * login type and hands them to an inner adapter, which reuses row views through a view holder. The
 * close icon, the back key and cancelling all lead to dissMiss, so the optional animation listener
 * hears about every close, just as it hears about each show.
 */
package com.mirito.shopmall.product.promotion.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellalix.common.anim.OnBackAndZoomAnimListener;
import com.vellalix.common.rsbean.CompositeProductRO;
import com.vellalix.common.rsbean.ProductTagItemVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.widgets.BaseDialog;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.product.promotion.R;

import java.util.List;

public class ProductDetailServiceDialog extends BaseDialog {

	private TextView titleView;
	private ImageView closeView;
	private ListView dataList;
	private OnBackAndZoomAnimListener animListener;
	private List<ProductTagItemVO> tags;
	private ServiceAdapter adapter;
	
	/**
	 * Uses dataList, which is assigned only in initViews, so this needs initViews to have run
	 * inside super(context).
	 */
	public ProductDetailServiceDialog(Context context,CompositeProductRO compositeProductRO) {
		super(context);

		int userType = SPStorage.getLoginType(context);
		// The tag list depends on the login type, so users of different types can see different
		// service rows for the same product.
		tags=CompositeProductRO.parse(compositeProductRO).getServiceTypeTags(context,userType);

		adapter = new ServiceAdapter(context, tags);

		// A zero divider height removes the separator lines between rows.
		dataList.setDividerHeight(0);
		dataList.setAdapter(adapter);
	}

	@Override
	protected int setContentView() {
		return R.layout.dialog_productdetail_address_v2;
	}

	@Override
	protected int setDialogWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	protected int setDialogHeight() {
		// SCREEN_HEIGHT comes from BaseDialog; for example, 1920 gives a dialog 960 pixels tall.
		return SCREEN_HEIGHT / 2;
	}

	@Override
	protected int setDialogGravity() {
		return Gravity.BOTTOM;
	}

	@Override
	protected float setAlpha() {
		return 1f;
	}

	@Override
	public void dissMiss() {
		// The base close runs before the listener, so the close animation starts only after
		// dissMiss has been called on the base dialog.
		super.dissMiss();
		if (animListener != null) {
			animListener.onCloseAnim();
		}
	}

	@Override
	public void show() {
		super.show();
		if (animListener != null) {
			animListener.onShowAnim();
		}
	}

	@Override
	protected void initViews(Window window) {
		window.setWindowAnimations(R.style.dialog_with_animate);
		titleView = window.findViewById(R.id.tv_title);
		closeView = window.findViewById(R.id.iv_close);
		dataList = window.findViewById(R.id.lv_data);

		closeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dissMiss();
			}
		});

		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning true consumes the back key, so the dialog closes through dissMiss
				// rather than through the default back handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dissMiss();
					return true;
				}
				return false;
			}
		});

		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dissMiss();
			}
		});
		
		setTitleText("服务");
	}

	public void setTitleText(String title) {

		// A null or empty title leaves the current text unchanged.
		if (!StringUtil.isNullOrEmpty(title)) {
			titleView.setText(title);
		}
	}

	public void setOnBackAndZoomAnimListener(OnBackAndZoomAnimListener listener) {
		animListener = listener;
	}

	/**
	 * Holds the list it is given, so getCount and getItem read that list directly; a null list
	 * makes getCount throw.
	 */
	class ServiceAdapter extends BaseAdapter {
		private List<ProductTagItemVO> tags;
		private LayoutInflater inflater;

		public ServiceAdapter(Context context, List<ProductTagItemVO> tags) {
			super();
			this.tags = tags;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return tags.size();
		}

		@Override
		public Object getItem(int position) {
			return tags.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ServiceViewHolder holder;
			// A new row is inflated and its holder stored as the tag only when there is no
			// recycled view; a recycled row reuses its holder.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.promotion_search_item_dialog_product_detail_service, null);
				holder = new ServiceViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ServiceViewHolder) convertView.getTag();
			}

			holder.bind(tags.get(position));

			return convertView;
		}

		class ServiceViewHolder {
			public ImageView icon;
			public TextView name, detail;

			public ServiceViewHolder(View convertView) {
				icon = convertView.findViewById(R.id.iv_server_icon);
				name = convertView.findViewById(R.id.tv_service);
				detail = convertView.findViewById(R.id.tv_service_detail);
			}
			
			public void bind(ProductTagItemVO productTagItemVO){
				// The icon is chosen in order: the return icon for return tags, the red cross for
				// the 不支持退货 tag type, and the check mark for all others.
				if(productTagItemVO.isReturnTagType()){
					icon.setImageResource(R.mipmap.promotion_icon_return_order);
				}else if(productTagItemVO.tagType==ApiConstants.ProductTagType.不支持退货.tagType){
					icon.setImageResource(R.drawable.ic_round_red_fork);
				}else {
					icon.setImageResource(R.drawable.promotion_ic_check);
				}
				name.setText(productTagItemVO.tagName);
				// Visibility is set in both branches because a recycled row may keep the state of
				// an earlier tag.
				if(StringUtil.isNullOrEmpty(productTagItemVO.tagDetail)){
					detail.setVisibility(View.GONE);
				}else {
					detail.setVisibility(View.VISIBLE);
					detail.setText(productTagItemVO.tagDetail);
				}
			}
		}
	}

}
