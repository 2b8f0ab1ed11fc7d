package com.ixrirel.elvshi.client.ui.activity.mycase;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.ixrirel.elvshi.client.future.HttpFormFuture;
import com.ixrirel.elvshi.client.pojo.Case;
import com.ixrirel.elvshi.client.pojo.http.AppRequest;
import com.ixrirel.elvshi.client.pojo.http.AppResponse;
import com.ixrirel.elvshi.client.ui.activity.base.BaseActivity;

import util.AppUtils;

/**
 * Loads the case whose ID it was given and opens the summary screen of its kind (Cols 1 to 5)
 * with the full case, then closes.
 */
public class CaseDetailActivity extends BaseActivity {
    private static final Class<?>[] CASE_SCREENS = {
            Case1InfoActivity_.class, Case2InfoActivity_.class, Case3InfoActivity_.class,
            Case4InfoActivity_.class, Case5InfoActivity_.class
    };

    Case caseItem;
    View backButton;
    TextView titleText;

    void initView() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(view -> finish());
        titleText.setText("案件简介");
        loadCase();
    }

    private void loadCase() {
        AppRequest request = new AppRequest.Build(this, "Case/GetCaseDetail")
                .addParam("ID", caseItem.ID)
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
                            Case detail = response.resultsToObject(Case.class);
                            Intent intent = new Intent(CaseDetailActivity.this, CASE_SCREENS[detail.Cols - 1]);
                            intent.putExtra("caseItem", detail);
                            startActivity(intent);
                        } else {
                            AppUtils.showToast(CaseDetailActivity.this, response.Message);
                        }
                        finish();
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        dismissLoadingDialog();
                        AppUtils.showToast(CaseDetailActivity.this, "请检查网络");
                        finish();
                    }
                })
                .execute();
    }
}
