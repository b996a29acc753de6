/*
 * Stand-in for Google Play services' InstanceIDListenerService, which is served only from
 * Google's own repository. Play services calls onTokenRefresh when the token must be renewed.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
