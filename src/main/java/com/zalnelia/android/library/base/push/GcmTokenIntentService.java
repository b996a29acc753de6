/*
 * Fetches a GCM registration token once and caches it in the default shared preferences, then
 * hands the result to PushManager. requestToken returns the cached token right away when one
 * exists. Otherwise it starts this IntentService with the sender id as an extra, and
 * onHandleIntent asks InstanceID for a token on the service's worker thread. retrieveToken stores
 * a non-null token and reports to PushManager in every case, passing null on failure.
 */
package com.zalnelia.android.library.base.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.iid.InstanceID;
import com.zalnelia.android.library.base.precondition.Preconditions;

/**
 * Used to request a new GCM token from the Google Service.
 */
public class GcmTokenIntentService extends IntentService {

    @NonNull
    public static final String KEY_GCM_TOKEN =
            "SharedPreferences.Key.KEY_GCM_TOKEN";

    static void requestToken(@NonNull Context context, @NonNull String gcmSenderId) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(gcmSenderId);
        final String storedToken = getStoredToken(context);
        // An empty stored string counts as no token, so saving "" forces a fresh request on the
        // next call.
        if (!TextUtils.isEmpty(storedToken)) {
            PushManager.getInstance().onGcmTokenReceived(storedToken);
            return;
        }
        Intent intent = new Intent(context, GcmTokenIntentService.class);
        // This key must match the one read back in onHandleIntent.
        intent.putExtra("KEY_START_SERVICE_GCM_SENDER_ID", gcmSenderId);
        context.startService(intent);
    }

    public GcmTokenIntentService() {
        super("GcmTokenIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String senderId = intent.getStringExtra("KEY_START_SERVICE_GCM_SENDER_ID");
        retrieveToken(senderId);
    }

    @Nullable
    static String getStoredToken(@NonNull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_GCM_TOKEN, null);
    }

    static boolean saveToken(@NonNull Context context, @NonNull String gcmToken) {
        final SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putString(KEY_GCM_TOKEN, gcmToken);
        // commit writes synchronously and returns false if the write failed; retrieveToken ignores
        // this result.
        return editor.commit();
    }

    /**
     * Retrieve a GCM token from Google service.
     *
     * @param gcmSenderId Identifies the sender to which a message can be sent.
     */
    private void retrieveToken(String gcmSenderId) {
        String token = null;
        try {
            final InstanceID instanceID = InstanceID.getInstance(this);
            token = instanceID.getToken(gcmSenderId, "GCM", null);
            // A null token is not saved, so a later requestToken call starts the service again.
            if (token != null) {
                saveToken(this, token);
            }
        } catch (Exception e) { // On error the token stays null.
        }

        // Runs after both success and exception, so PushManager always hears back, with null
        // meaning no token.
        PushManager.getInstance().onGcmTokenReceived(token);
    }
}
