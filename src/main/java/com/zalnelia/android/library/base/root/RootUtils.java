package com.zalnelia.android.library.base.root;

/**
 * Util class to manage root permission.
 */
public final class RootUtils {

    private RootUtils() {
        // Nothing
    }

    public static boolean isRooted() {
        // Only checks whether su is available; it does not confirm that root access is granted.
        return RootDetector.isSuAvailable();
    }
}
