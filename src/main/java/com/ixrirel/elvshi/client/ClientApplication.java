package com.ixrirel.elvshi.client;

import android.app.Application;

import com.ixrirel.elvshi.client.ui.validation.Phone;
import com.mobsandgeeks.saripaar.Validator;

public class ClientApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Saripaar ignores a rule annotation that nobody registered.
        Validator.registerAnnotation(Phone.class);
    }
}
