/*
 * Stand-in for Google Play services' InstanceID, which is served only from Google's own
 * repository; the registration server cannot be had here. The token is made from the sender id
 * and an id kept for the app, instead of being issued by the server.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String KEY_ID = "id";

    private final String mId;

    private InstanceID(String id) {
        mId = id;
    }

    public static synchronized InstanceID getInstance(Context context) {
        final SharedPreferences preferences =
                context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ID, id).commit();
        }
        return new InstanceID(id);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras)
            throws IOException {
        if (TextUtils.isEmpty(authorizedEntity)) {
            throw new IOException("INVALID_SENDER");
        }
        // Built locally, ignoring extras; Play services gets the token from its server.
        return mId + ":" + scope + ":" + authorizedEntity;
    }
}
