package com.zalnelia.android.library.base.precondition;

/**
 * Checks on the arguments given to the library.
 */
public final class Preconditions {

    private Preconditions() {
        // Nothing
    }

    /**
     * Ensures that a reference is not null.
     *
     * @param reference the reference to check.
     * @return the reference, not null.
     * @throws NullPointerException if the reference is null.
     */
    public static <T> T checkNotNull(T reference) {
        // The exception has no message, so only the stack trace tells which argument was null.
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
