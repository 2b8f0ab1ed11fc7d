/*
 * Shows one case's details, including case nature, case source, agent identity and four
 * accepting-court values alongside the fee, payment and subsidy fields. Case2InfoActivity_ fills
 * caseInfo from the launching intent and the view fields from the layout, then calls setupViews.
 * setupViews wires the back button and title, finishes with a toast if no case arrived, and
 * otherwise writes each Case value into its TextView. The fields are package-private, which lets
 * the subclass in this package assign them.
 */
package com.ixrirel.elvshi.client.ui.activity.mycase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrirel.elvshi.client.pojo.Case;
import com.ixrirel.elvshi.client.ui.activity.base.BaseActivity;

import util.AppUtils;

public class Case2InfoActivity extends BaseActivity {

    /**
     * Read from the "caseItem" intent extra by the subclass; null means no case was passed, and
     * setupViews then closes the screen.
     */
    Case caseInfo;

    View backButton;

    TextView titleView;

    ImageView rightButton;

    TextView rightText;

    TextView colsName;

    TextView beginTime;

    TextView caseType;

    TextView zblsType;

    TextView price;

    TextView paymentMethod;

    TextView isSubsidized;

    TextView subsidyAmount;

    TextView procedureStage;

    TextView handlingUnit;

    TextView caseNature;

    TextView caseSource;

    TextView agentIdentity;

    /**
     * Four separate court views, filled from Slfy1 through Slfy4 in matching order.
     */
    TextView acceptingCourt1;

    TextView acceptingCourt2;

    TextView acceptingCourt3;

    TextView acceptingCourt4;

    TextView province;

    TextView city;

    TextView description;

    // Called once the views have been bound
    void setupViews() {
        // Runs only after all view fields are bound; a null backButton or titleView would throw
        // here, before the case check is reached.
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setText("案件简介");

        // The early return keeps bindCaseData from dereferencing a null caseInfo; the title set
        // above stays visible while the activity finishes.
        if (caseInfo == null) {
            AppUtils.showToast(this, "案件不存在");
            finish();
            return;
        }

        bindCaseData();
    }

    /**
     * Copies Case fields to views one to one; Price and BuTiePrice are the only values converted
     * to text first.
     */
    private void bindCaseData() {
        colsName.setText(caseInfo.ColsTxt);
        caseType.setText(caseInfo.AyMake);
        beginTime.setText(caseInfo.Begtime);
        zblsType.setText(caseInfo.ZBLS);
        // Adding "" yields the value's text form, so setText gets a CharSequence rather than an
        // int, which it would treat as a resource id; a price of 0 shows as "0".
        price.setText(caseInfo.Price + "");
        paymentMethod.setText(caseInfo.PayCols);
        isSubsidized.setText(caseInfo.IsBuTie);
        subsidyAmount.setText(caseInfo.BuTiePrice + "");
        procedureStage.setText(caseInfo.TSscx);
        handlingUnit.setText(caseInfo.TSsdw);
        caseNature.setText(caseInfo.AjXz);
        caseSource.setText(caseInfo.AjLy);
        agentIdentity.setText(caseInfo.DLShenFen);
        // Slfy1 to Slfy4 go to acceptingCourt1 to acceptingCourt4 by number; the view ids behind
        // these fields are assigned in Case2InfoActivity_.onViewChanged.
        acceptingCourt1.setText(caseInfo.Slfy1);
        acceptingCourt2.setText(caseInfo.Slfy2);
        acceptingCourt3.setText(caseInfo.Slfy3);
        acceptingCourt4.setText(caseInfo.Slfy4);
        province.setText(caseInfo.Province);
        city.setText(caseInfo.City);
        description.setText(caseInfo.Des);
    }
}
