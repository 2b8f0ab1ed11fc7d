/*
 * Shows one case's details, with an agent fee, payment flag and subsidy amount among the fields.
 * Case4InfoActivity_ loads caseInfo from the intent and binds the views, then calls setupViews.
 * setupViews wires the back button and title, finishes with a toast if no case was supplied, and
 * otherwise copies each Case value into its TextView.
 */
package com.ixrirel.elvshi.client.ui.activity.mycase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrirel.elvshi.client.pojo.Case;
import com.ixrirel.elvshi.client.ui.activity.base.BaseActivity;

import util.AppUtils;

public class Case4InfoActivity extends BaseActivity {

    /**
     * Taken from the "caseItem" intent extra; null means no case, and setupViews then closes the
     * screen.
     */
    Case caseInfo;

    View backButton;

    TextView titleView;

    ImageView rightButton;

    TextView rightText;

    TextView colsName;

    TextView beginTime;

    TextView caseType;

    TextView disputeFee;

    TextView zblsType;

    TextView subjectMatter;

    /**
     * Holds the Price value in this layout.
     */
    TextView agentFee;

    TextView paymentMethod;

    /**
     * Shows the IsBuTie value.
     */
    TextView paymentFlag;

    TextView subsidyAmount;

    TextView province;

    TextView city;

    TextView description;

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

        // The early return prevents a null dereference in bindCaseData; the title is set before it
        // so it shows while finishing.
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
        caseType.setText(caseInfo.AyMake);
        disputeFee.setText(caseInfo.TDfdsr);
        zblsType.setText(caseInfo.ZBLS);
        subjectMatter.setText(caseInfo.Ssbd);
        // Price is turned into text by adding "", which avoids setText(int) treating an int as a
        // resource id; 1500 shows as "1500".
        agentFee.setText(caseInfo.Price + "");
        paymentMethod.setText(caseInfo.PayCols);
        paymentFlag.setText(caseInfo.IsBuTie);
        // BuTiePrice is converted to text the same way.
        subsidyAmount.setText(caseInfo.BuTiePrice + "");
        province.setText(caseInfo.Province);
        city.setText(caseInfo.City);
        description.setText(caseInfo.Des);
    }
}
