package com.ixrirel.elvshi.client.ui.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.ixrirel.elvshi.client.R;
import com.ixrirel.elvshi.client.pojo.AppGlobal;
import com.ixrirel.elvshi.client.ui.activity.account.LoginActivity_;

import util.AppPrefs;
import util.AppUtils;

/**
 * Base of the screens that show a loading dialog while they wait for the server.
 */
public class BaseActivity extends Activity {
    private ProgressDialog loadingDialog;

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = AppUtils.createLoadingDialog(this, R.string.wait_loading);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isLoading() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Forgets the user and returns to the entry screen as the only screen of the task.
     */
    public void logout() {
        AppPrefs.saveUser(this, null);
        AppGlobal.mUser = null;
        Intent intent = new Intent(this, LoginActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
