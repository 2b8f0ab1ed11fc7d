/*
 * Shows one case's details on a screen. Case1InfoActivity_ sets caseInfo from the launching
 * intent, fills the view fields from the layout, and then calls setupViews. setupViews wires the
 * back button and title. If no case was passed it shows a toast and finishes; otherwise it copies
 * each Case value into its TextView. The fields are package-private, which lets the subclass in
 * this package assign them.
 */
package com.ixrirel.elvshi.client.ui.activity.mycase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrirel.elvshi.client.pojo.Case;
import com.ixrirel.elvshi.client.ui.activity.base.BaseActivity;

import util.AppUtils;

public class Case1InfoActivity extends BaseActivity {

    /**
     * Comes from the "caseItem" intent extra; it stays null when the extra is absent, and
     * setupViews treats that as a missing case.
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

    TextView acceptingCourt;

    TextView subjectMatter;

    TextView price;

    TextView paymentMethod;

    TextView isSubsidized;

    TextView subsidyAmount;

    TextView procedureStage;

    TextView handlingUnit;

    TextView province;

    TextView city;

    TextView description;

    // Called once the views have been bound
    void setupViews() {
        // Every view field must be non-null by now; a layout lacking one of the looked-up ids
        // leaves a null field, and the first call on it throws.
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The title is set before the null check, so it is already shown if the screen then
        // finishes.
        titleView.setText("案件简介");

        // This return is required because bindCaseData dereferences caseInfo at once and would
        // throw on null.
        if (caseInfo == null) {
            AppUtils.showToast(this, "案件不存在");
            finish();
            return;
        }

        bindCaseData();
    }

    private void bindCaseData() {
        colsName.setText(caseInfo.ColsTxt);
        caseType.setText(caseInfo.AyMake);
        beginTime.setText(caseInfo.Begtime);
        disputeFee.setText(caseInfo.TDfdsr);
        zblsType.setText(caseInfo.ZBLS);
        acceptingCourt.setText(caseInfo.Slfy);
        subjectMatter.setText(caseInfo.Ssbd);
        // Concatenating with "" turns the value into its text form and keeps the call off
        // setText(int), which reads an int as a string resource id; a price of 300 shows as "300".
        price.setText(caseInfo.Price + "");
        province.setText(caseInfo.Province);
        city.setText(caseInfo.City);
        handlingUnit.setText(caseInfo.TSsdw);
        description.setText(caseInfo.Des);
        procedureStage.setText(caseInfo.TSscx);
        // BuTiePrice gets the same conversion to text as Price above.
        subsidyAmount.setText(caseInfo.BuTiePrice + "");
        paymentMethod.setText(caseInfo.PayCols);
        isSubsidized.setText(caseInfo.IsBuTie);
    }
}
