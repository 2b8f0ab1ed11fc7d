/*
 * Marks a String field for PhoneRule, which Saripaar picks through @ValidateUsing; the check
 * itself is PhoneValidator's pattern.
 */
package com.ixrirel.elvshi.client.ui.validation;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Saripaar rule for a mainland mobile number. ClientApplication registers it with the Validator.
 */
@ValidateUsing(PhoneRule.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Phone {
    int sequence() default -1;

    /**
     * With -1, no string resource is used and message below supplies the error text.
     */
    int messageResId() default -1;

    /**
     * The account tests compare the field error against this exact text.
     */
    String message() default "请输入正确的手机号";
}
