package com.ixrirel.elvshi.client.ui.activity.account;

import injection.ActivityInjector;
import injection.ViewBinder;
import injection.ViewFinder;

import android.os.Bundle;

import com.ixrirel.elvshi.client.R;

/**
 * Injecting subclass for the login form: it binds fields, wires the buttons and the code field's
 * editor action.
 */
public final class LoginFormActivity_ extends LoginFormActivity
    implements ViewFinder, ViewBinder
{

    private final ActivityInjector injector = new ActivityInjector();
    private final java.util.Map<java.lang.Class<?>, java.lang.Object> components = new java.util.HashMap<java.lang.Class<?>, java.lang.Object>();

    private void injectExtras_(Bundle savedInstanceState) {
        ActivityInjector.inject(this);
    }

    @Override
    public void bindViews(ViewFinder view_finder) {
        this.backButton = ((android.view.View) view_finder.findView(R.id.base_id_back));
        this.titleView = ((android.widget.TextView) view_finder.findView(R.id.base_id_title));
        this.phoneInput = ((android.widget.EditText) view_finder.findView(R.id.inputPhone));
        // The code field is bound from the inputPassword id of this layout.
        this.codeInput = ((android.widget.EditText) view_finder.findView(R.id.inputPassword));
        this.sendCodeButton = ((android.widget.TextView) view_finder.findView(R.id.button2));
        android.view.View viewby_id_submitBtn = view_finder.findView(R.id.submitBtn);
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
                    // Returning true consumes every editor action, so the keyboard's own handling,
                    // such as closing on DONE, never runs.
                    LoginFormActivity_.this.handleEditorAction(((android.widget.EditText) view), actionId, keyEvent);
                    return true;
                }

            }
            );
        }
        // setupViews runs after all fields are assigned. It uses titleView and phoneInput without
        // checks, so the layout must contain both.
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous injector is restored before the layout is set, and setting the layout binds
        // the views.
        ActivityInjector previousInject = ActivityInjector.setCurrent(this.injector);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        ActivityInjector.setCurrent(previousInject);
        setContentView(R.layout.activity_login_form);
    }

    @Override
    public<T extends android.view.View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * Each overload binds after the super call, so the new layout's views are the ones found.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.bindTarget(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        this.injector.bindTarget(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injector.bindTarget(this);
    }

}
