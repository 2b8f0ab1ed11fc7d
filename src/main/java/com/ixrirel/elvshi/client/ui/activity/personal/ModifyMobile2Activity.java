package com.ixrirel.elvshi.client.ui.activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.local.LocalFuture;
import com.ixrirel.elvshi.client.future.HttpFormFuture;
import com.ixrirel.elvshi.client.pojo.AppGlobal;
import com.ixrirel.elvshi.client.pojo.http.AppRequest;
import com.ixrirel.elvshi.client.pojo.http.AppResponse;
import com.ixrirel.elvshi.client.ui.activity.base.BaseActivity;
import com.ixrirel.elvshi.client.ui.validation.Phone;
import com.ixrirel.elvshi.client.ui.validation.PhoneValidator;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.Order;

import java.util.List;

import util.AppUtils;

/**
 * Second step of changing the bound mobile number: a code is texted to the new number, and the
 * server moves the account to it. On success the user's number is updated and RESULT_OK tells the
 * first step to close too.
 */
public class ModifyMobile2Activity extends BaseActivity {
    View backButton;
    TextView titleText;

    @Phone(message = "请输入正确的手机号")
    @Order(1)
    EditText phoneEdit;

    @Length(min = 6, max = 6, message = "请输入6位短信验证码")
    @Order(2)
    EditText codeEdit;

    TextView getCodeButton;

    private Validator validator;

    private LocalFuture countdown;

    void onSubmitClick(View view) {
        validator.validate();
    }

    void onGetCodeClick(View view) {
        requestCode();
    }

    void initView() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(view -> finish());
        titleText.setText("绑定新手机号");
        setupValidator();
    }

    /**
     * Only the new number is checked here, so a code can be requested before one is typed.
     */
    private void requestCode() {
        String phone = phoneEdit.getText().toString();
        if (!PhoneValidator.getInstance().isValid(phone)) {
            phoneEdit.requestFocus();
            phoneEdit.setError("请输入正确的手机号");
            return;
        }
        AppRequest request = new AppRequest.Build(this, "Login/SendMessageCode")
                .addParam("Phone", phone)
                .addParam("Type", "1")
                .create();
        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onStart(AgnettyResult agnettyResult) {
                        getCodeButton.setEnabled(false);
                    }

                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        AppResponse response = (AppResponse) agnettyResult.getAttach();
                        if (response.Status == 0) {
                            startCountdown();
                        } else {
                            AppUtils.showToast(ModifyMobile2Activity.this, response.Message);
                            getCodeButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        getCodeButton.setEnabled(true);
                    }
                })
                .execute();
    }

    private void modifyMobile() {
        final String mobile = phoneEdit.getText().toString();
        AppRequest request = new AppRequest.Build(this, "Pub/EditMobile.ashx")
                .addParam("Phone", mobile)
                .addParam("Code", codeEdit.getText().toString())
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
                        AppResponse response = (AppResponse) agnettyResult.getAttach();
                        if (response.Status == 0) {
                            AppGlobal.mUser.Mobile = mobile;
                            AppUtils.showToast(ModifyMobile2Activity.this, "手机号修改成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            AppUtils.showToast(ModifyMobile2Activity.this, response.Message);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        dismissLoadingDialog();
                        AppUtils.showToast(ModifyMobile2Activity.this, "请检查网络");
                    }
                })
                .execute();
    }

    /**
     * The tag counts ticks: tag 0 shows "60s", tag 59 shows "1s", and tag 60 restores the button.
     */
    private void startCountdown() {
        getCodeButton.setEnabled(false);
        getCodeButton.setTag(0);
        countdown = new LocalFuture.Builder(this).setSchedule(0, 1000, 61).create();
        countdown.setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult agnettyResult) {
                int second = (Integer) getCodeButton.getTag();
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

    private void setupValidator() {
        validator = new Validator(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                modifyMobile();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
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
