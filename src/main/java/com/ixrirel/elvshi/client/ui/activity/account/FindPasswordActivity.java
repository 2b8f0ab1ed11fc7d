/*
 * Runs a password-reset screen. The user requests an SMS code for a phone number, enters it with a
 * new password twice, and submits. A submit tap runs the Saripaar validator over the four
 * annotated inputs, and only a passing run calls resetPassword, which posts phone, code and new
 * password and closes the screen on status 0. The send-code button checks the phone alone, posts a
 * code request, and on success hands off to startCountdown, which locks the button for a minute
 * through a LocalFuture kept in a field so onDestroy can stop it. initViews needs the view fields
 * already assigned, since it touches titleView and backButton.
 */
package com.ixrirel.elvshi.client.ui.activity.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.local.LocalFuture;
import com.ixrirel.elvshi.client.R;
import com.ixrirel.elvshi.client.future.HttpFormFuture;
import com.ixrirel.elvshi.client.pojo.http.AppRequest;
import com.ixrirel.elvshi.client.pojo.http.AppResponse;
import com.ixrirel.elvshi.client.ui.validation.Phone;
import com.ixrirel.elvshi.client.ui.validation.PhoneValidator;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

import util.AppUtils;

public class FindPasswordActivity extends Activity {

    View backButton;

    TextView titleView;

    ImageView rightButton;

    TextView rightTextView;

    @Phone(message = "请输入正确的手机号")
    @Order(1)
    EditText phoneInput;

    @Length(min = 6, max = 6, message = "请输入6位短信验证码")
    @Order(2)
    EditText codeInput;

    @Password(message = "请输入6位以上密码")
    @Order(3)
    EditText passwordInput;

    @ConfirmPassword(message = "请输入正确的确认密码")
    @Order(4)
    EditText confirmPasswordInput;

    TextView submitButton;

    TextView sendCodeButton;

    private Validator validator;
    /**
     * Created on the first request start and reused afterwards; the completion callbacks cancel it
     * and count on onStart having set it first.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the running countdown so onDestroy can cancel it; replaced each time a new countdown
     * starts.
     */
    private LocalFuture future;

    void onSubmitClicked(View view) {
        // The outcome arrives through the listener set in setupValidator, and only a pass leads to
        // resetPassword.
        this.validator.validate();
    }

    void onSendCodeClicked(View view) {
        sendVerificationCode();
    }

    void initViews() {
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                FindPasswordActivity.this.finish();
            }
        });

        this.titleView.setText("找回密码");

        // Builds the validator whose listener turns a passing submit into a reset request.
        setupValidator();
    }


    /**
     * The submit button stays disabled while this request runs, and both completion paths
     * enable it again.
     */
    private void resetPassword() {

        final String phone = phoneInput.getText().toString();
        final String code = codeInput.getText().toString();
        final String password = passwordInput.getText().toString();

        this.submitButton.setEnabled(false);

        AppRequest request = new AppRequest.Build(this, "pub/MobileEditPass.ashx")
                .addParam("Phone", phone)
                .addParam("Code", code)
                .addParam("NewPass", password).create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {

            @Override
            public void onStart(AgnettyResult agnettyResult) {
                // The first start creates the dialog through AppUtils; later starts only re-show
                // it if a previous cancel hid it.
                if (progressDialog == null) {
                    progressDialog = AppUtils.createLoadingDialog(FindPasswordActivity.this, R.string.wait_loading);
                } else if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                progressDialog.cancel();
                submitButton.setEnabled(true);
                AppResponse appResponse = (AppResponse) agnettyResult.getAttach();
                // Status 0 means the reset went through and the screen closes; 1 shows the
                // server's own message; any other value, e.g. 2, gets a generic error toast and
                // leaves the form open for another try.
                switch (appResponse.Status) {
                    case 0:
                        AppUtils.showToast(FindPasswordActivity.this, "密码修改成功");
                        FindPasswordActivity.this.finish();
                        break;

                    case 1:
                        AppUtils.showToast(FindPasswordActivity.this, appResponse.Message);
                        break;

                    default:
                        AppUtils.showToast(FindPasswordActivity.this, "系统错误");
                        break;
                }
            }

            @Override
            public void onException(AgnettyResult agnettyResult) {
                progressDialog.cancel();
                submitButton.setEnabled(true);
                Exception ex = agnettyResult.getException();
                // An AgnettyException is reported as a network problem; any other exception, or
                // none at all, gets the unknown-error toast.
                if (ex != null && ex instanceof AgnettyException) {
                    AppUtils.showToast(FindPasswordActivity.this, "请检查网络");
                } else {
                    AppUtils.showToast(FindPasswordActivity.this, "未知错误");
                }
            }
        }).execute();
    }


    private void sendVerificationCode() {
        String phone = this.phoneInput.getText().toString();
        // Checked with PhoneValidator alone because the full validator would also demand the code
        // and passwords, which the user has not entered yet.
        if (!PhoneValidator.getInstance().isValid(phone)) {
            this.phoneInput.requestFocus();
            this.phoneInput.setError("请输入正确的手机号");
            return;
        }

        // Type is "0" here while the login form sends "1"; Uid and DBType are fixed at "0".
        AppRequest request = new AppRequest.Build(this, "Login/SendMessageCode")
                .addParam("Uid", "0")
                .addParam("DBType", "0")
                .addParam("Phone", phone)
                .addParam("Type", "0").create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult agnettyResult) {
                // Disabled at start so repeated taps cannot send a second request while this one
                // is in flight.
                sendCodeButton.setEnabled(false);
            }

            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                AppResponse appResponse = (AppResponse) agnettyResult.getAttach();
                // On success the button stays disabled and the countdown takes over; on failure
                // the server message is shown and the button re-enabled for a retry, while an
                // exception re-enables it without a message.
                if (appResponse.Status == 0) {
                    sendCodeButton.setEnabled(false);
                    startCountdown();
                } else {
                    AppUtils.showToast(FindPasswordActivity.this, appResponse.Message);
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
        // The tag holds the tick count and must be an Integer because each tick casts it back.
        this.sendCodeButton.setTag(0);
        future = new LocalFuture.Builder(this).setSchedule(0, 1000, 61).create();
        future.setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                // Trace: the tick that reads 0 shows "60s" and stores 1, the one that reads 59
                // shows "1s", and the tick that reads 60 restores the label, re-enables the button
                // and cancels the future, so 61 scheduled runs cover the whole countdown plus the
                // reset.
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


    private void setupValidator() {
        this.validator = new Validator(this);
        // IMMEDIATE mode stops at the first failing field in @Order sequence, so a failed submit
        // reports one problem at a time.
        this.validator.setValidationMode(Validator.Mode.IMMEDIATE);
        this.validator.setValidationListener(new Validator.ValidationListener() {

            @Override
            public void onValidationSucceeded() {
                resetPassword();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // Each failing field gets focus and an inline error; a view that is not a
                // focusable EditText gets a toast instead.
                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(getBaseContext());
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
