package com.ixrirel.elvshi.client.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixrirel.elvshi.client.R;
import com.ixrirel.elvshi.client.ui.activity.base.BaseActivity;
import com.ixrirel.elvshi.client.ui.activity.personal.PersonalCenterActivity_;
import com.ixrirel.elvshi.client.ui.activity.suggestion.MySuggestionListActivity_;

/**
 * The screen a login opens: it leads to the user's suggestions and to the personal center.
 */
public class HomeActivity extends BaseActivity {
    TextView titleText;

    void onMySuggestionClick(View view) {
        Intent intent = new Intent(this, MySuggestionListActivity_.class);
        startActivity(intent);
    }

    void onPersonalCenterClick(View view) {
        Intent intent = new Intent(this, PersonalCenterActivity_.class);
        startActivity(intent);
    }

    void initView() {
        titleText.setText(R.string.app_name);
    }
}
