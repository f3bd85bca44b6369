/*
 * A PopupWindow that takes its context and window manager from the content view, and that, when
 * shown as a drop-down on API 24 and above, first caps its height to the screen space below the
 * anchor; any exception from showing is caught and printed.
 */
package com.mirito.shopmall.product.promotion.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class MyPopupWindow extends PopupWindow {

	Context context;
	private WindowManager windowManager;

	public MyPopupWindow(View contentView, int width, int height,
			boolean focusable) {
		super();
		if (contentView != null) {
			context = contentView.getContext();
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		setContentView(contentView);
		setWidth(width);
		setHeight(height);
		setFocusable(focusable);
	}


	@Override
	public void showAsDropDown(View anchor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// limit the height to the visible space below the anchor
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			// Example: on a 1920-pixel-tall screen with the anchor's visible bottom at 400, the
			// height becomes 1520.
			int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
			setHeight(h);
		}
		try {
				super.showAsDropDown(anchor);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
