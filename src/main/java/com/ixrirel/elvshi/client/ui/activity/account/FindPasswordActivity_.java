/*
 * Subclass that binds FindPasswordActivity's view fields from the activity_find_password layout
 * and wires its click handlers. onCreate makes this instance's notifier current, registers the
 * activity with it, and restores the previous notifier before setting the layout. The overridden
 * setContentView then fires the notifier, whose onViewChanged callback looks up each view by id,
 * attaches the submit and send-code listeners, and finally runs initViews once every field is set.
 */
package com.ixrirel.elvshi.client.ui.activity.account;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;

import com.ixrirel.elvshi.client.R;

public final class FindPasswordActivity_ extends FindPasswordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier; it only reaches this activity because init_ registers it while this
     * notifier is the current one.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final java.util.Map<java.lang.Class<?>, java.lang.Object> components = new java.util.HashMap<java.lang.Class<?>, java.lang.Object>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.backButton = ((android.view.View) hasViews.internalFindViewById(R.id.base_id_back));
        this.titleView = ((android.widget.TextView) hasViews.internalFindViewById(R.id.base_id_title));
        this.rightButton = ((android.widget.ImageView) hasViews.internalFindViewById(R.id.base_right_btn));
        this.rightTextView = ((android.widget.TextView) hasViews.internalFindViewById(R.id.base_right_txt));
        // Ids text1 to text4 feed phone, code, password and confirmation in turn, the same
        // sequence as the parent's @Order values.
        this.phoneInput = ((android.widget.EditText) hasViews.internalFindViewById(R.id.text1));
        this.codeInput = ((android.widget.EditText) hasViews.internalFindViewById(R.id.text2));
        this.passwordInput = ((android.widget.EditText) hasViews.internalFindViewById(R.id.text3));
        this.confirmPasswordInput = ((android.widget.EditText) hasViews.internalFindViewById(R.id.text4));
        this.submitButton = ((android.widget.TextView) hasViews.internalFindViewById(R.id.button1));
        this.sendCodeButton = ((android.widget.TextView) hasViews.internalFindViewById(R.id.button2));
        // A listener is attached only when the layout has the view; a missing button leaves its
        // click unwired.
        if (submitButton!= null) {
            submitButton.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(android.view.View view) {
                    FindPasswordActivity_.this.onSubmitClicked(view);
                }

            }
            );
        }
        if (sendCodeButton!= null) {
            sendCodeButton.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(android.view.View view) {
                    FindPasswordActivity_.this.onSendCodeClicked(view);
                }

            }
            );
        }
        // Runs last so initViews and the validator it builds see every field already assigned.
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier around super.onCreate confines the registration in init_ to this
        // activity's own notifier, and the old one is back in place before any layout is set.
        OnViewChangedNotifier previousInject = OnViewChangedNotifier.replaceNotifier(this.injector);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInject);
        // Setting the layout here triggers onViewChanged through the overridden setContentView.
        setContentView(R.layout.activity_find_password);
    }

    @Override
    public<T extends android.view.View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Each overload notifies after the super call, so binding sees the new layout's views.
     */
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
