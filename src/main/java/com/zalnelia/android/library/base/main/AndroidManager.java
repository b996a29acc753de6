/*
 * Captures the main thread and a main-Looper Handler at construction, for subclasses to check or
 * reach the UI thread.
 */
package com.zalnelia.android.library.base.main;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

public class AndroidManager {

    @NonNull
    protected final Thread mUiThread;
    @NonNull
    protected final Handler mUiHandler;

    protected AndroidManager() {
        mUiThread = Looper.getMainLooper().getThread();
        // Bound to the main Looper, so posted work runs on the UI thread whichever thread builds
        // this.
        mUiHandler = new Handler(Looper.getMainLooper());
    }
}
