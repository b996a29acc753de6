/*
 * Robolectric tests of the GCM token flow through PushManager, GcmTokenIntentService and
 * MyInstanceIDListenerService. A listener registered before each test records every token and
 * asserts it arrives on the main thread. It is removed afterwards because PushManager is a
 * singleton kept across tests. runStartedService takes the intent the request started and runs the
 * service on it. It then sleeps and drains the main looper until a new token is recorded, since
 * the result is posted back to the main thread.
 */
package com.zalnelia.android.library.base.push;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.annotation.Nullable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> tokens = new ArrayList<>();
    private final PushManager.GcmTokenListener listener = new PushManager.GcmTokenListener() {
        @Override
        public void onGcmTokenReceived(@Nullable String gcmToken) {
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            tokens.add(gcmToken);
        }
    };

    @Before
    public void setUp() {
        PushManager.getInstance().addGcmTokenListener(listener);
    }

    @After
    public void tearDown() {
        PushManager.getInstance().removeGcmTokenListener(listener);
    }

    /**
     * Starts the service that was asked for, as Android would, and waits for its answer.
     */
    private void runStartedService() throws InterruptedException {
        final Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(GcmTokenIntentService.class.getName(), intent.getComponent().getClassName());
        final int before = tokens.size();
        Robolectric.buildIntentService(GcmTokenIntentService.class, intent).create().startCommand(0, 1);
        // Gives up after 1000 rounds of 10 ms, about ten seconds, so a missing answer shows up as
        // a failed assertion rather than a hang.
        for (int i = 0; i < 1000 && tokens.size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void requestGcmTokenStoresTheTokenAndReportsItAgain() throws Exception {
        // A listener may remove itself while it is being told.
        PushManager.getInstance().addGcmTokenListener(new PushManager.GcmTokenListener() {
            @Override
            public void onGcmTokenReceived(@Nullable String gcmToken) {
                PushManager.getInstance().removeGcmTokenListener(this);
            }
        });
        PushManager.getInstance().requestGcmToken(app, "1234");
        runStartedService();

        final String token = tokens.get(0);
        assertNotNull(token);
        assertEquals(token, GcmTokenIntentService.getStoredToken(app));

        // With a token already stored, a second request answers at once from storage without
        // starting the service, as the empty started-service queue below shows.
        PushManager.getInstance().requestGcmToken(app, "1234");
        assertEquals(Arrays.asList(token, token), tokens);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void anEmptySenderIdGivesNull() throws Exception {
        // An empty sender id makes the token request fail, so listeners receive null and no token
        // is stored.
        PushManager.getInstance().requestGcmToken(app, "");
        runStartedService();

        assertEquals(1, tokens.size());
        assertNull(tokens.get(0));
        assertNull(GcmTokenIntentService.getStoredToken(app));
    }

    @Test
    public void onTokenRefreshRequestsANewTokenWithTheKeptSenderId() throws Exception {
        // Seeding a stored token makes the request answer with it synchronously. The refresh below
        // is then the only thing that starts the service, using the sender id kept from that
        // request.
        GcmTokenIntentService.saveToken(app, "old");
        PushManager.getInstance().requestGcmToken(app, "1234");
        assertEquals(Arrays.asList("old"), tokens);

        Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();
        runStartedService();

        assertEquals(2, tokens.size());
        assertNotNull(tokens.get(1));
        assertNotEquals("old", tokens.get(1));
        assertEquals(tokens.get(1), GcmTokenIntentService.getStoredToken(app));
    }
}
