package com.zalnelia.android.library.base.su;

/**
 * Static-only facade; private constructor prevents instantiation.
 */
public final class SuperUserUtils {

    private SuperUserUtils() {
        // Do nothing.
    }

    /**
     * Delegates entirely to SuperUserChecker.isRooted().
     */
    public static boolean isRooted() {
        return SuperUserChecker.isRooted();
    }

}
