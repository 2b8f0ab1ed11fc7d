/*
 * Logs a user in with a phone number and a six-digit SMS code. A submit tap or the keyboard's done
 * action runs the validator, and only a pass calls login, which saves the phone, posts the
 * credentials, and on status 0 stores the user in preferences and AppGlobal, posts a LoginEvent
 * and replaces the task with the home screen. The send-code button checks the phone alone,
 * requests a code and starts a one-minute countdown held in a field that onDestroy cancels.
 * setupViews needs bound views, as it builds the validator and fills in the last saved phone.
 */
package com.ixrirel.elvshi.client.ui.activity.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.local.LocalFuture;
import com.android.agnetty.utils.LogUtil;
import com.ixrirel.elvshi.client.R;
import com.ixrirel.elvshi.client.future.HttpFormFuture;
import com.ixrirel.elvshi.client.pojo.AppGlobal;
import com.ixrirel.elvshi.client.pojo.User;
import com.ixrirel.elvshi.client.pojo.event.LoginEvent;
import com.ixrirel.elvshi.client.pojo.http.AppRequest;
import com.ixrirel.elvshi.client.pojo.http.AppResponse;
import com.ixrirel.elvshi.client.ui.activity.HomeActivity_;
import com.ixrirel.elvshi.client.ui.validation.Phone;
import com.ixrirel.elvshi.client.ui.validation.PhoneValidator;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import util.AppPrefs;
import util.AppUtils;

public class LoginFormActivity extends Activity {

    View backButton;

    TextView titleView;

    @Phone(message = "请输入正确的手机号")
    @Order(1)
    EditText phoneInput;

    /**
     * The regex wants six digits, e.g. "123456" passes and "12345a" fails.
     */
    @Pattern(message = "请输入6位数字验证码", regex = "\\d{6}")
    @Order(2)
    EditText codeInput;

    TextView sendCodeButton;

    private Validator validator;
    // 登录进度框
    private ProgressDialog progressDialog;
    // 验证码倒计时
    private LocalFuture future;

    void handleEditorAction(EditText editText, int actionId, KeyEvent keyEvent) {

        // && binds tighter than ||, so the test is DONE, or an IME_NULL key event (a hardware
        // Enter) on its key-up only, which keeps one Enter press from validating twice.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_NULL && keyEvent != null &&
                        keyEvent.getAction() == KeyEvent.ACTION_UP) {

            this.validator.validate();

        }
    }

    void onSubmitClicked() {
        this.validator.validate();
    }


    void onSendCodeClicked(View view) {
        sendVerificationCode();
    }

    void setupViews() {
        this.titleView.setText("登录");
        setupValidator();
        restoreSavedPhone();
    }


    private void login() {

        final String phone = phoneInput.getText().toString();
        final String code = codeInput.getText().toString();

        // Saved before the request, so even a failed attempt leaves the number for
        // restoreSavedPhone to fill in next time.
        AppPrefs.savePhone(LoginFormActivity.this, phone);

        AppRequest request = new AppRequest.Build(this, "Login/Login")
                .addParam("Mobile", phone)
                .addParam("Code", code)
                .addParam("Model", "1")
                .addParam("AppVersion", AppUtils.getVersionName(this)).create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {

            @Override
            public void onStart(AgnettyResult agnettyResult) {
                // The first start creates the dialog; later starts re-show it only if a previous
                // cancel hid it, and both completion callbacks count on it being set here.
                if (progressDialog == null) {
                    progressDialog = AppUtils.createLoadingDialog(LoginFormActivity.this, R.string.wait_loading);
                } else if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                progressDialog.cancel();

                AppResponse appResponse = (AppResponse) agnettyResult.getAttach();
                if (appResponse.Status == 0) {
                    // On status 0 the results are parsed into a User and also stored raw in
                    // preferences, and the parsed copy becomes AppGlobal.mUser before the
                    // LoginEvent reaches subscribers.
                    User user = appResponse.resultsToObject(User.class);

                    AppPrefs.saveUser(LoginFormActivity.this, appResponse.Results);

                    AppGlobal.mUser = user;

                    EventBus.getDefault().post(new LoginEvent());

                    LogUtil.d("login success----------");


                    Intent intent = new Intent(LoginFormActivity.this, HomeActivity_.class);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so Back from home cannot
                    // return to the login screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    finish();
                } else {
                    // A failure with an empty message shows nothing.
                    if (!TextUtils.isEmpty(appResponse.Message)) {
                        AppUtils.showToast(LoginFormActivity.this, appResponse.Message);
                    }
                }

            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                progressDialog.cancel();
                // Every exception gets the same network toast here, with no distinction by type.
                AppUtils.showToast(LoginFormActivity.this, "网络异常");
            }
        }).execute();
    }


    private void sendVerificationCode() {
        String phone = this.phoneInput.getText().toString();
        // Checked with PhoneValidator alone because the full validator would also demand the code,
        // which the user has not received yet.
        if (!PhoneValidator.getInstance().isValid(phone)) {
            this.phoneInput.requestFocus();
            this.phoneInput.setError("请输入正确的手机号");
            return;
        }

        // Type is "1" here, unlike "0" on the reset screen; Uid and DBType are fixed at "0".
        AppRequest request = new AppRequest.Build(this, "Login/SendMessageCode")
                .addParam("Uid", "0")
                .addParam("DBType", "0")
                .addParam("Phone", phone)
                .addParam("Type", "1").create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult agnettyResult) {
                sendCodeButton.setEnabled(false);
            }

            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                AppResponse appResponse = (AppResponse) agnettyResult.getAttach();
                // On success the button stays disabled and the countdown takes over; on failure
                // the server message is shown and the button re-enabled, while an exception
                // re-enables it without a message.
                if (appResponse.Status == 0) {
                    sendCodeButton.setEnabled(false);
                    startCountdown();
                } else {
                    AppUtils.showToast(LoginFormActivity.this, appResponse.Message);
                    sendCodeButton.setEnabled(true);
                }
            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                sendCodeButton.setEnabled(true);
            }
        }).execute();
    }


    private void startCountdown() {
        this.sendCodeButton.setEnabled(false);
        // The tag holds the tick count as an Integer, which each tick casts back.
        this.sendCodeButton.setTag(0);
        future = new LocalFuture.Builder(this).setSchedule(0, 1000, 61).create();
        future.setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                // Trace: the tick reading 0 shows "60s" and stores 1, the one reading 59 shows
                // "1s", and the one reading 60 restores the label, re-enables the button and
                // cancels the future, which uses all 61 scheduled runs.
                int count = (Integer) sendCodeButton.getTag();
                if (count >= 60) {
                    sendCodeButton.setText("获取验证码");
                    sendCodeButton.setEnabled(true);
                    future.cancel();
                } else {
                    sendCodeButton.setText((60 - count) + "s");
                    sendCodeButton.setTag(count + 1);
                }

            }
        });
        future.execute();
    }

    /**
     * A countdown still running would go on ticking on this closed screen's button.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (future != null) {
            future.cancel();
        }
    }

    private void restoreSavedPhone() {
        // With a saved number the field is filled and focused; otherwise the phone input is left
        // as the layout has it.
        if (AppPrefs.hasSavedPhone(this)) {
            String phone = AppPrefs.getSavedPhone(this);
            this.phoneInput.setText(phone);
            this.phoneInput.requestFocus();
        }
    }

    private void setupValidator() {
        this.validator = new Validator(this);
        // IMMEDIATE mode stops at the first failing field in @Order sequence, so one problem is
        // reported per attempt.
        this.validator.setValidationMode(Validator.Mode.IMMEDIATE);
        this.validator.setValidationListener(new Validator.ValidationListener() {

            @Override
            public void onValidationSucceeded() {
                login();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {

                // Each failing field gets focus and an inline error; a view that is not a
                // focusable EditText gets a toast instead.
                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(getBaseContext());

                    // Display error messages ;)
                    if (view instanceof EditText && view.isFocusable()) {
                        view.requestFocus();
                        ((EditText) view).setError(message);
                    } else {
                        AppUtils.showToast(getBaseContext(), message);
                    }
                }
            }
        });
    }
}
