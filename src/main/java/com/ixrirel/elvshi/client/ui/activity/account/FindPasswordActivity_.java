package com.ixrirel.elvshi.client.ui.activity.account;

import injection.ActivityInjector;
import injection.ViewBinder;
import injection.ViewFinder;

import android.os.Bundle;

import com.ixrirel.elvshi.client.R;

/**
 * Injecting subclass: it binds the layout's views into the parent's fields and wires the click
 * handlers.
 */
public final class FindPasswordActivity_ extends FindPasswordActivity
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
        this.rightButton = ((android.widget.ImageView) view_finder.findView(R.id.base_right_btn));
        this.rightTextView = ((android.widget.TextView) view_finder.findView(R.id.base_right_txt));
        this.phoneInput = ((android.widget.EditText) view_finder.findView(R.id.text1));
        this.codeInput = ((android.widget.EditText) view_finder.findView(R.id.text2));
        this.passwordInput = ((android.widget.EditText) view_finder.findView(R.id.text3));
        this.confirmPasswordInput = ((android.widget.EditText) view_finder.findView(R.id.text4));
        this.submitButton = ((android.widget.TextView) view_finder.findView(R.id.button1));
        this.sendCodeButton = ((android.widget.TextView) view_finder.findView(R.id.button2));
        // A listener is wired only when the layout contains that view. initViews, called last,
        // uses backButton and titleView without a check, so the layout must contain both.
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
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's injector is current only during injection and super.onCreate, and the
        // previous one is put back afterwards. The layout is set after that.
        ActivityInjector previousInject = ActivityInjector.setCurrent(this.injector);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        ActivityInjector.setCurrent(previousInject);
        setContentView(R.layout.activity_find_password);
    }

    @Override
    public<T extends android.view.View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * Each overload calls bindTarget after the super call, so binding sees the new layout's views.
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
