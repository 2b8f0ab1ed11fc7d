/*
 * Shows a service-type case, whose values come from general Case fields under service labels.
 * Case5InfoActivity_ loads caseInfo from the intent and binds the views, then calls setupViews.
 * setupViews wires the back button and title, finishes with a toast if no case was given, and
 * otherwise fills the service views.
 */
package com.ixrirel.elvshi.client.ui.activity.mycase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrirel.elvshi.client.pojo.Case;
import com.ixrirel.elvshi.client.ui.activity.base.BaseActivity;

import util.AppUtils;

public class Case5InfoActivity extends BaseActivity {

    /**
     * From the "caseItem" intent extra; null makes setupViews finish.
     */
    Case caseInfo;

    View backButton;

    TextView titleView;

    ImageView rightButton;

    TextView rightText;

    TextView colsName;

    TextView serviceType;

    TextView serviceTime;

    TextView serviceHeadcount;

    TextView jurisdiction;

    TextView serviceFee;

    TextView zblsType;

    TextView remarks;

    // Called once the views have been bound
    void setupViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setText("案件简介");

        // Returns before bindCaseData so a null caseInfo is never dereferenced; the title is
        // already set.
        if (caseInfo == null) {
            AppUtils.showToast(this, "案件不存在");
            finish();
            return;
        }

        bindCaseData();
    }

    /**
     * Reuses general Case fields under service labels: Begtime is shown as service time, Ssbd as
     * headcount, AyMake as jurisdiction and AyTxt as service type.
     */
    private void bindCaseData() {
        colsName.setText(caseInfo.ColsTxt);
        serviceTime.setText(caseInfo.Begtime);
        serviceHeadcount.setText(caseInfo.Ssbd);
        jurisdiction.setText(caseInfo.AyMake);
        // Adding "" converts Price to text, so setText does not take an int as a resource id.
        serviceFee.setText(caseInfo.Price + "");
        zblsType.setText(caseInfo.ZBLS);
        remarks.setText(caseInfo.Des);
        serviceType.setText(caseInfo.AyTxt);
    }
}
