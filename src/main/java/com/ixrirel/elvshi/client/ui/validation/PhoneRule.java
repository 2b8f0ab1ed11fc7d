/*
 * Saripaar rule behind @Phone; it holds no state and hands every value to the shared
 * PhoneValidator.
 */
package com.ixrirel.elvshi.client.ui.validation;

import com.mobsandgeeks.saripaar.AnnotationRule;

public class PhoneRule extends AnnotationRule<Phone, String> {

    protected PhoneRule(Phone phone) {
        super(phone);
    }

    @Override
    public boolean isValid(String phone) {
        // A null value fails here.
        return PhoneValidator.getInstance().isValid(phone);
    }
}
