package com.ixrirel.elvshi.client.ui.activity.personal;

import android.view.View;
import android.widget.TextView;

import com.ixrirel.elvshi.client.R;
import com.ixrirel.elvshi.client.ui.activity.base.BaseActivity;

import util.AppUtils;

/**
 * Shows the app's name and version name.
 */
public class AboutActivity extends BaseActivity {
    View backButton;
    TextView titleText;
    TextView appNameText;
    TextView versionText;

    void initView() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(view -> finish());
        titleText.setText("关于");
        appNameText.setText(R.string.app_name);
        versionText.setText("版本 " + AppUtils.getVersionName(this));
    }
}
