/*
 * Fragment counterpart of the base screen. init binds the title and no-data view inside the given
 * root, and the progress dialog is shown on the hosting activity.
 */
package com.vellalix.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments: the no-data view inside the fragment's layout and the progress
 * dialog.
 */
public class BaseFragment extends Fragment {

    public BaseViewModel baseViewModel;
    private final LoadingDialog loadingDialog = new LoadingDialog();

    /**
     * Unlike the activity's init, this gives the back arrow no click handler.
     */
    public void init(View root, String title) {
        baseViewModel = new BaseViewModel(root);
        if (baseViewModel.titleView != null) {
            baseViewModel.titleView.setText(title);
        }
    }

    protected void initIntentExtras(Bundle bundle) {
    }

    public void reload() {
    }

    public void setNoDataViewVisible(boolean visible) {
        if (baseViewModel != null) {
            baseViewModel.setNoDataVisible(visible);
        }
    }

    public void setProgersssDialogVisible(boolean visible) {
        // getActivity() is null when the fragment is detached; showing then does nothing, while
        // hiding still works because it needs no context.
        loadingDialog.setVisible(getActivity(), visible);
    }

    /**
     * Without a click listener the button reloads the fragment.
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

    @Override
    public void onDestroyView() {
        // Runs before super so that the dialog is gone along with the view.
        loadingDialog.setVisible(getActivity(), false);
        super.onDestroyView();
    }
}
