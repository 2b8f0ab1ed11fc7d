/*
 * Changes the logged-in user's password. Saripaar checks the three fields in the order of their
 * @Order values. When all pass, the old and new passwords go to the server in one form request,
 * and a success toast closes the screen. The confirmation field serves only validation and is
 * never sent.
 */
package com.ixrirel.elvshi.client.ui.activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.ixrirel.elvshi.client.future.HttpFormFuture;
import com.ixrirel.elvshi.client.pojo.http.AppRequest;
import com.ixrirel.elvshi.client.pojo.http.AppResponse;
import com.ixrirel.elvshi.client.ui.activity.base.BaseActivity;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

import util.AppUtils;

public class ModifyPasswordActivity extends BaseActivity {
    View backButton;
    TextView titleText;
    ImageView rightButton;
    TextView rightText;

    @NotEmpty(message = "原密码不能为空")
    @Order(1)
    EditText oldPasswordEdit;

    @Password(message = "密码长度至少6位")
    @Order(2)
    EditText newPasswordEdit;

    @ConfirmPassword(message = "两次密码输入不一至")
    @Order(3)
    EditText confirmPasswordEdit;

    private Validator validator;

    /**
     * Validation, not the click itself, decides whether changePassword runs; see setupValidator.
     */
    void onSubmitClick(View view) {
        validator.validate();
    }

    void initView() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleText.setText("修改密码");

        setupValidator();
    }

    /**
     * 改密码
     */
    private void changePassword() {
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        // Both passwords go as form values named Pwd and NewPwd, since confirmPasswordEdit has
        // already done its job in validation.
        AppRequest request = new AppRequest.Build(this, "Pub/EditPass.ashx")
                .addParam("Pwd", oldPassword)
                .addParam("NewPwd", newPassword)
                .create();
        // Unlike the mobile screen, this one leaves the submit button enabled during the request;
        // only the loading dialog marks the request as in flight.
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
                        // Status 0 means the password changed and closes the screen. Status 1
                        // shows the server's Message, and any other value gets a generic failure
                        // toast.
                        if (response.Status == 0) {
                            AppUtils.showToast(ModifyPasswordActivity.this, "密码修改成功");
                            finish();
                        } else if (response.Status == 1) {
                            AppUtils.showToast(ModifyPasswordActivity.this, response.Message);
                        } else {
                            AppUtils.showToast(ModifyPasswordActivity.this, "密码修改失败");
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        // A failed request only closes the dialog; no message is shown and the
                        // fields keep their text.
                        dismissLoadingDialog();
                    }
                })
                .execute();
    }

    private void setupValidator() {
        validator = new Validator(this);
        // In IMMEDIATE mode validation stops at the first failing field in @Order order, so each
        // tap reports at most one error.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                changePassword();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(getBaseContext());

                    // All three fields are EditTexts expected to take focus, so their errors show
                    // inline; the toast branch covers any other view.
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
