/*
 * Shows details of a case that carries a start date and an end date, with no case type, dispute or
 * subsidy fields. Case3InfoActivity_ sets caseInfo from the intent and binds the views, then calls
 * setupViews. setupViews wires the back button and title, finishes with a toast if no case was
 * passed, and otherwise writes the case values into the views.
 */
package com.ixrirel.elvshi.client.ui.activity.mycase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrirel.elvshi.client.pojo.Case;
import com.ixrirel.elvshi.client.ui.activity.base.BaseActivity;

import util.AppUtils;

public class Case3InfoActivity extends BaseActivity {

    /**
     * Set from the "caseItem" intent extra; null when none was passed, which makes setupViews
     * finish.
     */
    Case caseInfo;

    View backButton;

    TextView titleView;

    ImageView rightButton;

    TextView rightText;

    TextView colsName;

    TextView beginTime;

    TextView zblsType;

    TextView price;

    TextView paymentMethod;

    TextView province;

    TextView city;

    TextView startDate;

    TextView endDate;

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

        // Returns before bindCaseData, which would throw on a null caseInfo; the title above is
        // already set.
        if (caseInfo == null) {
            AppUtils.showToast(this, "案件不存在");
            finish();
            return;
        }

        bindCaseData();
    }

    private void bindCaseData() {
        colsName.setText(caseInfo.ColsTxt);
        beginTime.setText(caseInfo.Begtime);
        zblsType.setText(caseInfo.ZBLS);
        // Adding "" converts Price to text, so the value is shown rather than looked up as a
        // resource id if it is an int.
        price.setText(caseInfo.Price + "");
        paymentMethod.setText(caseInfo.PayCols);
        province.setText(caseInfo.Province);
        city.setText(caseInfo.City);
        // CaseTime1 and CaseTime2 are shown as stored, with no date parsing or formatting.
        startDate.setText(caseInfo.CaseTime1);
        endDate.setText(caseInfo.CaseTime2);
        // The remarks view shows the same Des value that other case screens put in their
        // description view.
        remarks.setText(caseInfo.Des);
    }
}
