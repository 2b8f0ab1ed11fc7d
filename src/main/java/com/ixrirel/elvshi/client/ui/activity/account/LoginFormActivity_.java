/*
 * Subclass that inflates activity_login_form, binds LoginFormActivity's fields, and routes clicks
 * and the code field's editor actions to it. onCreate registers the activity with its own notifier
 * while that notifier is current, restores the old one, and sets the layout. The setContentView
 * override fires onViewChanged, which does the binding and wiring and calls setupViews at its end.
 */
package com.ixrirel.elvshi.client.ui.activity.account;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;

import com.ixrirel.elvshi.client.R;

public final class LoginFormActivity_ extends LoginFormActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final java.util.Map<java.lang.Class<?>, java.lang.Object> components = new java.util.HashMap<java.lang.Class<?>, java.lang.Object>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.backButton = ((android.view.View) hasViews.internalFindViewById(R.id.base_id_back));
        this.titleView = ((android.widget.TextView) hasViews.internalFindViewById(R.id.base_id_title));
        this.phoneInput = ((android.widget.EditText) hasViews.internalFindViewById(R.id.inputPhone));
        // The code input comes from the inputPassword id, so the Pattern rule on codeInput applies
        // to that view.
        this.codeInput = ((android.widget.EditText) hasViews.internalFindViewById(R.id.inputPassword));
        this.sendCodeButton = ((android.widget.TextView) hasViews.internalFindViewById(R.id.button2));
        android.view.View viewby_id_submitBtn = hasViews.internalFindViewById(R.id.submitBtn);
        // Each listener is attached only when its view exists in the layout.
        if (sendCodeButton!= null) {
            sendCodeButton.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(android.view.View view) {
                    LoginFormActivity_.this.onSendCodeClicked(view);
                }

            }
            );
        }
        if (viewby_id_submitBtn != null) {
            viewby_id_submitBtn.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    LoginFormActivity_.this.onSubmitClicked();
                }

            }
            );
        }
        if (codeInput!= null) {
            codeInput.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {


                @Override
                public boolean onEditorAction(android.widget.TextView view, int actionId, android.view.KeyEvent keyEvent) {
                    LoginFormActivity_.this.handleEditorAction(((android.widget.EditText) view), actionId, keyEvent);
                    // Returning true marks every editor action as handled, including ones
                    // handleEditorAction ignores, so the keyboard's default handling for them does
                    // not run.
                    return true;
                }

            }
            );
        }
        // Runs last so the validator and the saved-phone fill see every field already bound.
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap confines registration in init_ to this activity's injector and
        // restores the old notifier before the layout is set.
        OnViewChangedNotifier previousInject = OnViewChangedNotifier.replaceNotifier(this.injector);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInject);
        // Setting the layout fires onViewChanged through the overridden setContentView.
        setContentView(R.layout.activity_login_form);
    }

    @Override
    public<T extends android.view.View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injector.notifyViewChanged(this);
    }

}
