/*
 * Offers a static root check that forwards to RootUtils and keeps no state of its own.
 */
package com.zalnelia.android.library.base.su;

import com.zalnelia.android.library.base.root.RootUtils;

public final class SuperUserUtils {

    /**
     * Private so that this class, which has only static members, cannot be instantiated.
     */
    private SuperUserUtils() {
        // Do nothing.
    }

    /**
     * Delegates entirely to RootUtils.isRooted().
     */
    public static boolean isRooted() {
        return RootUtils.isRooted();
    }

}
