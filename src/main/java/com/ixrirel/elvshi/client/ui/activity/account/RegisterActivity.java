/*
 * Drives the phone registration screen. The subclass binds the views and calls initViews, which
 * sets up the back button, the title and a Saripaar validator over the three annotated inputs.
 * Tapping register runs the validator, and submitRegister posts the phone, code and password as a
 * form only when every rule passes; it then reacts to the response status. Tapping get-code checks
 * the phone on its own and posts a code request; on success it starts a countdown that keeps the
 * button disabled and stores its progress in the button's tag. The countdown future is shared by
 * startCountdown, its own listener and onDestroy, which cancels it.
 */
package com.ixrirel.elvshi.client.ui.activity.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.Iterator;
import java.util.List;

import util.AppUtils;

/**
 * 注册界面
 */
public class RegisterActivity extends Activity {

    // 表单验证
    private Validator validator;

    /**
     * The four header views are assigned by the subclass when the content view is set. initViews
     * dereferences backButton and titleView, so it must run only after that binding.
     */
    View backButton;
    TextView titleView;
    ImageView rightButton;
    TextView rightTextView;

    /**
     * 手机号
     */
    @Phone(message = "请输入正确的手机号")
    @Order(1)
    EditText phoneInput;
    /**
     * 短信验证码
     */
    @Length(min = 6, max = 6, message = "请输入6位短信验证码")
    @Order(2)
    EditText codeInput;
    /**
     * 密码
     */
    @Password(message = "请输入6位以上密码")
    @Order(3)
    EditText passwordInput;
    /**
     * 注册
     */
    TextView registerButton;
    /**
     * 获取验证码
     */
    TextView getCodeButton;

    /**
     * Created on the first submit's onStart and reused afterwards. onException and onComplete
     * cancel it, which relies on onStart having run first.
     */
    ProgressDialog progressDialog;

    /**
     * 验证码倒计时
     */
    private LocalFuture future;

    /**
     * validate() reports through the listener set in initValidator. A passing form leads straight
     * into submitRegister, and a failing one only marks errors; validator stays null until
     * initViews has run.
     */
    void onRegisterClick(View view) {
        // 校验输入
        validator.validate();
    }

    /**
     * Goes through requestVerifyCode rather than the validator, so only the phone is checked here
     * and the code and password may still be empty.
     */
    void onGetCodeClick(View view) {
        // 检查输入
        requestVerifyCode();
    }

    /**
     * 协议点击
     */
    void onAgreementClick(View view) {
        Intent intent = new Intent(this, UserAgreementActivity_.class);
        startActivity(intent);
    }

    /**
     * 初始化页面组件
     */
    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("注册");

        // 初始化表单验证
        initValidator();
    }

    /**
     * 初始化表单验证器
     */
    private void initValidator() {

        validator = new Validator(this);
        // IMMEDIATE mode stops at the first failing rule in @Order sequence, so if phone, code and
        // password are all invalid, only the phone error is reported.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setValidationListener(new Validator.ValidationListener() {

            @Override
            public void onValidationFailed(List<ValidationError> errors) {

                Iterator<ValidationError> erroIter = errors.iterator();
                // Each error either marks its EditText inline and moves focus there, or falls back
                // to a toast for any other view. If several errors arrive, the last focusable
                // field ends up focused.
                while (erroIter.hasNext()) {
                    ValidationError error = erroIter.next();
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

            @Override
            public void onValidationSucceeded() {
                submitRegister();
            }
        });
    }

    /**
     * 提交注册
     */
    private void submitRegister() {

        String phone = phoneInput.getText().toString();
        String vcode = codeInput.getText().toString();
        String password = passwordInput.getText().toString();

        // Stays disabled until onException or onComplete runs, so repeated taps cannot send a
        // second registration while one is in flight.
        registerButton.setEnabled(false);
        AppRequest request = new AppRequest.Build(this, "Y_Custom/Register.ashx")
                .addParam("Phone", phone)
                .addParam("Code", vcode)
                .addParam("UPwd", password)
                .create();

        new HttpFormFuture.Builder(this).setData(request)
                .setListener(new AgnettyFutureListener() {

                    @Override
                    public void onStart(AgnettyResult result) {
                        // The first call gets the dialog from createLoadingDialog; later calls
                        // only re-show the stored dialog if it is hidden.
                        if (progressDialog == null) {
                            progressDialog = AppUtils.createLoadingDialog(RegisterActivity.this,
                                    R.string.wait_loading);
                        } else if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        progressDialog.cancel();
                        registerButton.setEnabled(true);

                        Exception e = result.getException();
                        // A failure raised as AgnettyException is reported as a network problem;
                        // any other exception, or none, gets the generic message.
                        if (e != null && e instanceof AgnettyException) {
                            AppUtils.showToast(RegisterActivity.this,
                                    "请检查网络");
                        } else {
                            AppUtils.showToast(RegisterActivity.this,
                                    "未知错误");
                        }
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        progressDialog.cancel();
                        registerButton.setEnabled(true);

                        AppResponse response = (AppResponse) result.getAttach();
                        // Status 0 closes the screen, status 1 shows the server's own message, and
                        // any other value shows a fixed system-error toast. The button is
                        // re-enabled in every case.
                        if (response.Status == 0) {
                            RegisterActivity.this.finish();
                            AppUtils.showToast(RegisterActivity.this, "注册成功");
                        } else if (response.Status == 1) {
                            AppUtils.showToast(RegisterActivity.this, response.Message);
                        } else {
                            AppUtils.showToast(RegisterActivity.this, "系统错误");
                        }
                    }
                }).execute();
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {

        String phone = phoneInput.getText().toString();

        // Checks the phone with PhoneValidator before any request. On failure the field gets focus
        // and an inline error, and nothing is sent.
        if (!PhoneValidator.getInstance().isValid(phone)) {
            phoneInput.requestFocus();
            phoneInput.setError("请输入正确的手机号");
            return;
        }

        AppRequest request = new AppRequest.Build(this,
                "Login/SendMessageCode")
                .addParam("Uid", "0")
                .addParam("DBType", "0")
                .addParam("Phone", phone)
                .addParam("Type", "1")
                .create();

        new HttpFormFuture.Builder(this).setData(request)
                .setListener(new AgnettyFutureListener() {

                    @Override
                    public void onStart(AgnettyResult result) {
                        // The button stays disabled from the start of the request. Only a failure
                        // or a non-zero status turns it back on, while status 0 keeps it off for
                        // the countdown.
                        getCodeButton.setEnabled(false);
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        getCodeButton.setEnabled(true);
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {

                        AppResponse response = (AppResponse) result.getAttach();
                        if (response.Status == 0) {
                            getCodeButton.setEnabled(false);
                            startCountdown();
                        } else {
                            AppUtils.showToast(RegisterActivity.this, response.Message);
                            getCodeButton.setEnabled(true);
                        }
                    }
                }).execute();
    }

    /**
     * 启动倒计时
     */
    private void startCountdown() {

        getCodeButton.setEnabled(false);
        // The tag holds the number of ticks already shown, starting at 0, and the listener reads
        // and increments it.
        getCodeButton.setTag(0);
        future = new LocalFuture.Builder(this).setSchedule(0,
                1000, 60 + 1).create();
        future.setListener(new AgnettyFutureListener() {

            @Override
            public void onComplete(AgnettyResult result) {
                // Tag 0 shows "60s" and becomes 1, and tag 59 shows "1s" and becomes 60. The next
                // call, with tag 60, restores the label, re-enables the button and cancels the
                // future, so 61 calls cover the whole cycle.
                int seconds = (Integer) getCodeButton.getTag();
                if (seconds >= 60) {
                    getCodeButton.setText("获取验证码");
                    getCodeButton.setEnabled(true);
                    future.cancel();
                } else {
                    getCodeButton.setText(60 - seconds + "s");
                    getCodeButton.setTag(seconds + 1);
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
        // future stays null until the first successful code request, hence the check.
        if (future != null) {
            future.cancel();
        }
    }

}
