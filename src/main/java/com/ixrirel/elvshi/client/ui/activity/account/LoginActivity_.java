/*
 * Subclass that inflates activity_login and wires its two buttons to LoginActivity's navigation
 * methods. onCreate registers the activity with its own notifier while that notifier is current,
 * puts the previous one back, and then sets the layout. The overridden setContentView fires the
 * notifier, and onViewChanged finds the buttons by id, attaches their listeners, and calls
 * afterViews.
 */
package com.ixrirel.elvshi.client.ui.activity.account;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;

import com.ixrirel.elvshi.client.R;

public final class LoginActivity_ extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final java.util.Map<java.lang.Class<?>, java.lang.Object> components = new java.util.HashMap<java.lang.Class<?>, java.lang.Object>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The buttons are looked up as locals, since only their click listeners need them.
        android.view.View viewby_id_submitBtn = hasViews.internalFindViewById(R.id.submitBtn);
        android.view.View viewby_id_registerBtn = hasViews.internalFindViewById(R.id.registerBtn);
        // submitBtn opens the login form and registerBtn opens registration; a layout missing
        // either button leaves that action unwired.
        if (viewby_id_submitBtn != null) {
            viewby_id_submitBtn.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    LoginActivity_.this.openLoginForm();
                }

            }
            );
        }
        if (viewby_id_registerBtn != null) {
            viewby_id_registerBtn.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    LoginActivity_.this.openRegister(view);
                }

            }
            );
        }
        // Runs after both listeners are in place.
        afterViews();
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
        setContentView(R.layout.activity_login);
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
