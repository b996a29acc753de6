package com.zalnelia.android.library.base.push;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnelia.android.library.base.main.AndroidManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A manager for the push notifications: requests the GCM token and hands it to its listeners.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class PushManager extends AndroidManager {

    public interface GcmTokenListener {
        /**
         * @param gcmToken the GCM token, or null if it could not be retrieved.
         */
        void onGcmTokenReceived(@Nullable String gcmToken);
    }

    @NonNull
    private final List<GcmTokenListener> mGcmTokenListeners = new ArrayList<>();
    @Nullable
    private String mGcmSenderId;

    @Nullable
    private static PushManager sInstance;

    @NonNull
    public static PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    private PushManager() {
        super();
    }

    /**
     * Requests the GCM token; the result reaches the registered listeners on the main thread.
     *
     * @param context     a {@link Context}.
     * @param gcmSenderId identifies the sender to which a message can be sent.
     */
    public void requestGcmToken(@NonNull Context context, @NonNull String gcmSenderId) {
        // Kept so that a later token refresh can request again with the same sender id, as
        // PushManagerTest shows.
        mGcmSenderId = gcmSenderId;
        GcmTokenIntentService.requestToken(context, gcmSenderId);
    }

    @Nullable
    public String getGcmSenderId() {
        return mGcmSenderId;
    }

    public boolean addGcmTokenListener(@Nullable GcmTokenListener gcmTokenListener) {
        synchronized (mGcmTokenListeners) {
            // Null and duplicates give false, so each listener is told at most once per token.
            if (gcmTokenListener == null || mGcmTokenListeners.contains(gcmTokenListener)) {
                return false;
            }
            return mGcmTokenListeners.add(gcmTokenListener);
        }
    }

    public boolean removeGcmTokenListener(GcmTokenListener gcmTokenListener) {
        synchronized (mGcmTokenListeners) {
            return mGcmTokenListeners.remove(gcmTokenListener);
        }
    }

    void onGcmTokenReceived(@Nullable final String gcmToken) {
        // mUiThread and mUiHandler come from AndroidManager; a result arriving on another thread
        // is re-posted, so listeners always run on the main thread.
        if (Thread.currentThread() != mUiThread) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    onGcmTokenReceived(gcmToken);
                }
            });
            return;
        }
        synchronized (mGcmTokenListeners) {
            // Iterating over a copy lets a listener remove itself during the call; the lock is
            // reentrant, so that removal does not block.
            for (final GcmTokenListener gcmTokenListener : new ArrayList<>(mGcmTokenListeners)) {
                gcmTokenListener.onGcmTokenReceived(gcmToken);
            }
        }
    }
}
