/*
 * Adds nothing to ValidationResult and can be passed wherever that type is expected.
 */
package com.cyledor.cksdk.base.util;

/** The same value as ValidationResult, under the name the validators use. */
public class CheckResult extends ValidationResult {

    public CheckResult(boolean valid, String message) {
        super(valid, message);
    }
}
