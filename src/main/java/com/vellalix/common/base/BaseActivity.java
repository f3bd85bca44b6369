/*
 * Gives every screen a common base. onCreate stores the context and hands off to onSubCreate,
 * where a subclass sets its layout and then calls init to bind the title bar and no-data view.
 * onResume refreshes the cart count and sends page analytics, onPause sends the end event, and
 * onDestroy hides the progress dialog. dispatchTouchEvent tracks an edge drag only when a subclass
 * returns an OnDragFinishListener.
 */
package com.vellalix.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alvovo.vellalix.R;
import com.teldalia.analytics.EvenBaseArg;
import com.teldalia.analytics.YJPAgent;
import com.vellalix.common.base.draglistener.OnDragFinishListener;
import com.vellalix.common.tools.exposure.YJPExposure;

import java.util.Map;

/**
 * Base of the app's screens: the shared title bar and no-data view, the progress dialog, page
 * analytics, and closing the page by dragging it from the left edge.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context mContext;
    /**
     * Null until init runs; until then the no-data methods do nothing.
     */
    public BaseViewModel baseViewModel;
    private final LoadingDialog loadingDialog = new LoadingDialog();
    /**
     * The x where the current edge drag began, or -1 when no edge drag is being tracked.
     */
    private float dragStartX = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onSubCreate so that subclass setup can use it.
        mContext = this;
        onSubCreate(savedInstanceState);
    }

    protected void onSubCreate(Bundle savedInstanceState) {
    }

    /**
     * Binds the title bar and no-data view of the layout set so far.
     */
    public void init(String title) {
        // Looks up views in the decor view, so setContentView must run first or the fields stay
        // null.
        baseViewModel = new BaseViewModel(getWindow().getDecorView());
        if (baseViewModel.titleView != null) {
            baseViewModel.titleView.setText(title);
        }
        if (baseViewModel.backView != null) {
            baseViewModel.backView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the shared back arrow is handled here; a subclass that overrides onClick must call
        // this to keep it working.
        if (v.getId() == R.id.iv_base_back) {
            finish();
        }
    }

    public void reload() {
    }

    public void setProgersssDialogVisible(boolean visible) {
        loadingDialog.setVisible(this, visible);
    }

    public void setNoDataViewVisible(boolean visible) {
        if (baseViewModel != null) {
            baseViewModel.setNoDataVisible(visible);
        }
    }

    public void setNoDataViewShow(int type, String text, int imgRes) {
        setNoDataViewShow(type, text, imgRes, null, null);
    }

    public void setNoDataViewShow(int type, @StringRes int text, int imgRes) {
        setNoDataViewShow(type, getString(text), imgRes, null, null);
    }

    /**
     * Without a click listener the button reloads the page.
     */
    public void setNoDataViewShow(int type, String text, int imgRes, String buttonText, View.OnClickListener click) {
        if (baseViewModel != null) {
            baseViewModel.showNoData(type, text, imgRes, buttonText, click != null ? click : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
        }
    }

    public void hideInputWindow() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public OnDragFinishListener getOnDragFinishListener() {
        return null;
    }

    public void onPageFinish() {
        finish();
    }

    /**
     * Refreshes the page's cart count; called whenever the page comes back.
     */
    public void getShopCartNumber() {
    }

    protected String getPageId() {
        return getClass().getSimpleName();
    }

    protected String setPageName() {
        return "";
    }

    /**
     * The returned value is sent with the page events only when it is a Map; anything else sends
     * no arguments.
     */
    protected <T> Object getPageStartBusiness() {
        return null;
    }

    protected <T> Object getPageEndBusiness() {
        return null;
    }

    protected boolean needRefreshAfterAddressChanged() {
        return false;
    }

    /**
     * A drag that starts at the left edge and ends past a third of the width finishes the page
     * through getOnDragFinishListener.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        OnDragFinishListener listener = getOnDragFinishListener();
        if (listener != null) {
            int width = getWindow().getDecorView().getWidth();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Only a press in the left twentieth of the width starts tracking: on a window
                // 1080 px wide that means x < 54.
                dragStartX = event.getX() < width / 20f ? event.getX() : -1;
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && dragStartX >= 0) {
                // The drag must cover more than a third of the width. From x 30, a release at x
                // 420 moves 390, which is more than 360, so the page finishes.
                boolean dragged = event.getX() - dragStartX > width / 3f;
                dragStartX = -1;
                if (dragged) {
                    listener.onPageFinish();
                    // Returning true keeps this ACTION_UP from reaching the views, so the release
                    // does not also click whatever is under the finger.
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so a count changed on another page shows when the user comes
        // back.
        getShopCartNumber();
        trackPage("PageStart", getPageStartBusiness());
        YJPExposure exposure = getClass().getAnnotation(YJPExposure.class);
        if (exposure != null && exposure.isNeedPageEvent()) {
            // Sent in addition to PageStart, with the same arguments, for classes marked with
            // YJPExposure whose isNeedPageEvent() is true.
            trackPage("PageExposure", getPageStartBusiness());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        trackPage("PageEnd", getPageEndBusiness());
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super keeps a showing dialog from outliving its window.
        loadingDialog.setVisible(this, false);
        super.onDestroy();
    }

    private void trackPage(String eventId, Object args) {
        // The page name comes from setPageName, and the id from getPageId, which defaults to the
        // class's simple name.
        YJPAgent.onEvent(new EvenBaseArg(eventId, setPageName(), getPageId(), args instanceof Map ? (Map) args : null));
    }
}
