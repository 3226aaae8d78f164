/*
 * Base Fragment with the same wait-dialog and toast helpers as BaseActivity. onClick and
 * setFilterData are empty hooks for subclasses to override.
 */
package com.calmeria.shuodi.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.calmeria.shuodi.util.UIUtil;

import java.util.Map;

public class BaseFragment extends Fragment implements View.OnClickListener {

    public void showLoading() {
        UIUtil.showWaitDialog(getActivity());

    }

   public void hideLoading() {
        UIUtil.dismissDlg();
    }


    public void showToast(String data) {
        if (this == null) {
            return;
        }
        // A detached fragment has no Activity to build the toast from, so no toast is shown.
        if (!isAdded()) {
            return;
        }
        Toast toast = Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onClick(View v) {
    }

    public void setFilterData(Map<String, String> mapFilter) {
    }
}
