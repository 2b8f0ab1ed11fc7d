/*
 * Entry screen with two actions, opening the login form or registration, each by starting the
 * matching activity with a plain Intent.
 */
package com.ixrirel.elvshi.client.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class LoginActivity extends Activity {


    void openLoginForm() {
        Intent intent = new Intent(this, LoginFormActivity_.class);
        startActivity(intent);
    }

    void openRegister(View view) {
        Intent intent = new Intent(this, RegisterActivity_.class);
        startActivity(intent);
    }

    void afterViews() {

    }
}
