/*
 * Lets a logged-in user confirm ownership of the current mobile number before moving on to the
 * next step of changing it. The number field is filled from AppGlobal.mUser and locked. Tapping
 * the send-code button posts that number to the server and, on success, starts a 60-second
 * countdown on the button. Submitting runs Saripaar validation over the annotated fields, and the
 * code is checked with the server only if validation passes. A good answer opens the second step
 * for a result, and an OK result closes this screen too; onDestroy cancels any countdown still
 * running.
 */
package com.ixrirel.elvshi.client.ui.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyException;
import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.local.LocalFuture;
import com.ixrirel.elvshi.client.future.HttpFormFuture;
import com.ixrirel.elvshi.client.pojo.AppGlobal;
import com.ixrirel.elvshi.client.pojo.http.AppRequest;
import com.ixrirel.elvshi.client.pojo.http.AppResponse;
import com.ixrirel.elvshi.client.ui.activity.base.BaseActivity;
import com.ixrirel.elvshi.client.ui.validation.Phone;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.Order;

import java.util.List;

import util.AppUtils;

public class ModifyMobileActivity extends BaseActivity {
    View backButton;
    TextView titleText;
    ImageView rightButton;
    TextView rightText;

    @Phone(message = "请输入正确的手机号")
    @Order(1)
    EditText phoneEdit;

    /**
     * Only the length is checked here, exactly six characters, so a six-letter entry passes and is
     * left to the server.
     */
    @Length(min = 6, max = 6, message = "请输入6位短信验证码")
    @Order(2)
    EditText codeEdit;

    TextView submitButton;

    TextView getCodeButton;

    private Validator validator;

    /**
     * Null until a send-code request succeeds; onDestroy relies on that null to tell that no
     * countdown was started.
     */
    private LocalFuture countdown;

    /**
     * validate() reports through the listener from setupValidator, so a passing form leads to
     * verifyCode and a failing one to field errors or toasts.
     */
    void onSubmitClick(View view) {
        validator.validate();
    }

    void onGetCodeClick(View view) {
        requestCode();
    }

    /**
     * Reached from onActivityResult for request code 0, the code verifyCode uses to open the
     * second step. Any result other than RESULT_OK, such as the user backing out, keeps this
     * screen open.
     */
    void onModifyResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    void initView() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleText.setText("修改手机号");

        phoneEdit.setText(AppGlobal.mUser.Mobile);
        // Removing the key listener and focus makes the field read-only, so the number verifyCode
        // reads from it matches the one requestCode reads from AppGlobal. Since isFocusable() is
        // now false, a validation error on this field is shown as a toast instead of with
        // setError.
        phoneEdit.setKeyListener(null);
        phoneEdit.setFocusable(false);

        setupValidator();
    }

    /**
     * 启动发送验证码倒计时
     */
    private void startCountdown() {
        // The button's tag holds the elapsed seconds and is the countdown's only counter; the
        // button stays disabled until that counter reaches 60.
        getCodeButton.setEnabled(false);
        getCodeButton.setTag(0);
        countdown = new LocalFuture.Builder(this)
                .setSchedule(0, 1000, 61)
                .create();
        countdown.setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                // Worked through: the first tick reads 0 and shows "60s", and the sixtieth reads
                // 59 and shows "1s". The sixty-first reads 60, restores the label, re-enables the
                // button and cancels, so 61 ticks run from start to reset.
                int second = (int) getCodeButton.getTag();
                if (second >= 60) {
                    getCodeButton.setText("获取验证码");
                    getCodeButton.setEnabled(true);
                    countdown.cancel();
                } else {
                    getCodeButton.setText((60 - second) + "s");
                    getCodeButton.setTag(second + 1);
                }
            }
        });
        countdown.execute();
    }

    /**
     * A countdown still running would go on ticking on this closed screen's button.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdown != null) {
            countdown.cancel();
        }
    }

    private void verifyCode() {
        String mobile = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        // Blocks a second verification while this one is in flight. Both onComplete and
        // onException turn it back on, and the send-code button is left to its countdown.
        submitButton.setEnabled(false);
        AppRequest request = new AppRequest.Build(this, "Login/CheckPhoneCode")
                .addParam("Phone", mobile)
                .addParam("Code", code)
                .create();
        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onStart(AgnettyResult agnettyResult) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        dismissLoadingDialog();
                        submitButton.setEnabled(true);
                        // Status 0 opens the second step with request code 0, and its result
                        // returns through onModifyResult. Status 1 shows the server's Message, and
                        // any other value falls to a generic error toast.
                        AppResponse response = (AppResponse) agnettyResult.getAttach();
                        switch (response.Status) {
                            case 0:
                                Intent intent = new Intent(ModifyMobileActivity.this, ModifyMobile2Activity_.class);
                                startActivityForResult(intent, 0);
                                break;
                            case 1:
                                AppUtils.showToast(ModifyMobileActivity.this, response.Message);
                                break;
                            default:
                                AppUtils.showToast(ModifyMobileActivity.this, "系统错误");
                                break;
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        dismissLoadingDialog();
                        submitButton.setEnabled(true);
                        Exception e = agnettyResult.getException();
                        // An AgnettyException is reported as a network problem; any other
                        // exception, or none, gets the unknown-error toast.
                        if (e != null && e instanceof AgnettyException) {
                            AppUtils.showToast(ModifyMobileActivity.this, "请检查网络");
                        } else {
                            AppUtils.showToast(ModifyMobileActivity.this, "未知错误");
                        }
                    }
                })
                .execute();
    }

    /**
     * 发送短信验证码
     */
    private void requestCode() {
        AppRequest request = new AppRequest.Build(this, "Login/SendMessageCode")
                .addParam("Phone", AppGlobal.mUser.Mobile)
                .addParam("Type", "0")
                .create();
        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onStart(AgnettyResult agnettyResult) {
                        // Disabled while the send request is pending so that repeated taps do not
                        // send several codes; each outcome below decides whether it comes back on.
                        getCodeButton.setEnabled(false);
                    }

                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        AppResponse response = (AppResponse) agnettyResult.getAttach();
                        // Status 0 is success; any other status shows the server's message and
                        // lets the user try again.
                        if (response.Status == 0) {
                            //请求成功,开始倒计时等待
                            getCodeButton.setEnabled(false);
                            startCountdown();
                        } else {
                            AppUtils.showToast(ModifyMobileActivity.this, response.Message);
                            getCodeButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        // A failed request only re-enables the button and shows no message.
                        getCodeButton.setEnabled(true);
                    }
                })
                .execute();
    }

    private void setupValidator() {
        validator = new Validator(this);
        // IMMEDIATE mode depends on the @Order annotations above to know which field to check
        // first.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                verifyCode();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(getBaseContext());

                    // Only a focusable EditText can show an inline error, so the locked phone
                    // field fails this test and its message goes to a toast.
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
