package com.ixrirel.elvshi.client.ui.activity.account;

import a5.a_2;
import a5.b_2;
import a5.c_2;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrirel.elvshi.client.R;

import java.util.HashMap;
import java.util.Map;

/**
 * This is the concrete activity that gets launched. It assigns the layout views into
 * RegisterActivity's fields and wires the click handlers.
 */
public final class RegisterActivity_ extends RegisterActivity
        implements a_2, b_2 {

    private final Map<Class<?>, Object> injectedObjects = new HashMap<Class<?>, Object>();

    private final c_2 injector = new c_2();


    @Override public void onCreate(Bundle savedInstanceState) {
        // The value returned by c_2.c is passed back after super.onCreate, which limits the swap
        // to the base onCreate call.
        c_2 previousBInjectors = c_2.c(injector);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousBInjectors);
        // The layout is set only after the base onCreate, so the view fields are still null during
        // super.onCreate.
        setContentView(R.layout.activity_register);
    }

    @Override public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.a(this);
    }

    @Override public void setContentView(View view) {
        super.setContentView(view);
        injector.a(this);
    }

    @Override public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.a(this);
    }

    private void initInjections(Bundle savedInstanceState) {
        c_2.b(this);
    }

    @Override public <T extends View> T p(int id) {
        // Returns null when the id is absent from the current layout.
        return (T) findViewById(id);
    }

    @Override public void o(a_2 hasViews) {
        backButton = (View) hasViews.p(R.id.base_id_back);
        titleView = (TextView) hasViews.p(R.id.base_id_title);
        rightButton = (ImageView) hasViews.p(R.id.base_right_btn);
        rightTextView = (TextView) hasViews.p(R.id.base_right_txt);
        phoneInput = (EditText) hasViews.p(R.id.text1);
        codeInput = (EditText) hasViews.p(R.id.text2);
        passwordInput = (EditText) hasViews.p(R.id.text3);
        registerButton = (TextView) hasViews.p(R.id.button1);
        getCodeButton = (TextView) hasViews.p(R.id.button2);
        View view_yhxy = hasViews.p(R.id.yhxy);
        // A button missing from the layout gets no listener instead of failing.
        if (registerButton != null) {
            registerButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    RegisterActivity_.this.onRegisterClick(view);
                }
            });
        }
        if (getCodeButton != null) {
            getCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    RegisterActivity_.this.onGetCodeClick(view);
                }
            });
        }
        if (view_yhxy != null) {
            view_yhxy.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    RegisterActivity_.this.onAgreementClick(view);
                }
            });
        }
        // This runs last, after every field is assigned. initViews dereferences backButton and
        // titleView, so those ids must exist in the layout.
        initViews();
    }


}
