/*
 * Immutable, because both fields are final and set only by the constructor, so a result cannot
 * change after it is made.
 */
package com.cyledor.cksdk.base.util;

/** Whether an input is valid, and the message to show for it. */
public class ValidationResult {
    public final boolean valid;
    public final String message;

    public ValidationResult(boolean valid, String message) {
        this.valid = valid;
        this.message = message;
    }
}
