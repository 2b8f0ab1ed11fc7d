/*
 * Holds the one shared, stateless check of a phone string; getInstance returns the same object to
 * every caller.
 */
package com.ixrirel.elvshi.client.ui.validation;

import java.util.regex.Pattern;

/**
 * A mobile number is 11 digits starting with 1.
 */
public class PhoneValidator {
    private static final PhoneValidator INSTANCE = new PhoneValidator();
    /**
     * matches() needs the whole string to fit, so 1380013800a or a 12-digit number fails.
     */
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    public static PhoneValidator getInstance() {
        return INSTANCE;
    }

    public boolean isValid(String phone) {
        // A null phone is invalid rather than an error.
        return phone != null && PHONE.matcher(phone).matches();
    }
}
