/*
 * Hub screen of the personal section: each handler opens one other screen, such as changing the
 * number, the password or the do-not-disturb period. Logout goes through the inherited logout(),
 * and the shown number is read again on every resume.
 */
package com.ixrirel.elvshi.client.ui.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixrirel.elvshi.client.pojo.AppGlobal;
import com.ixrirel.elvshi.client.ui.activity.account.FindPasswordActivity_;
import com.ixrirel.elvshi.client.ui.activity.base.BaseActivity;

public class PersonalCenterActivity extends BaseActivity {
    View backButton;
    TextView titleText;
    TextView mobileText;

    void onAboutClick(View view) {
        Intent intent = new Intent(this, AboutActivity_.class);
        startActivity(intent);
    }

    void onModifyMobileClick(View view) {
        Intent intent = new Intent(this, ModifyMobileActivity_.class);
        startActivity(intent);
    }

    void onModifyPasswordClick(View view) {
        Intent intent = new Intent(this, ModifyPasswordActivity_.class);
        startActivity(intent);
    }

    void onFindPasswordClick(View view) {
        Intent intent = new Intent(this, FindPasswordActivity_.class);
        startActivity(intent);
    }

    void onLogoutClick(View view) {
        // logout() comes from BaseActivity; this screen adds nothing around it.
        logout();
    }

    void onNoDisturbClick(View view) {
        Intent intent = new Intent(this, NoDisturbActivity_.class);
        startActivity(intent);
    }

    void initView() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleText.setText("个人中心");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here instead of in initView so the number is refreshed each time the screen returns
        // to the front, for example after leaving the change-number flow.
        mobileText.setText(AppGlobal.mUser.Mobile);
    }
}
