package com.zalnelia.android.library.base.push;

import android.text.TextUtils;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    /**
     * Overwriting with an empty string makes requestToken treat the token as missing and fetch a
     * fresh one.
     */
    @Override
    public void onTokenRefresh() {
        // Since we are requesting a token if we don't have one, we can force the update.
        GcmTokenIntentService.saveToken(this, "");
        final String senderId = PushManager.getInstance().getGcmSenderId();
        // With no sender id known yet, nothing is requested; the cleared token is fetched on the
        // next requestToken call.
        if (!TextUtils.isEmpty(senderId)) {
            GcmTokenIntentService.requestToken(this, senderId);
        }

    }
}
