/*
 * Robolectric tests of CliboardUtils.copy that read back the system clipboard and the latest toast
 * Robolectric records. They check that a text is placed on the clipboard and announced by a toast
 * prefixed with Copy:. They also check that a null text throws NullPointerException before
 * anything reaches the clipboard or a toast is shown.
 */
package com.zalnelia.android.library.base.input;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CliboardUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ClipboardManager clipboard =
            (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

    @Test
    public void copyPutsTheTextOnTheClipboardAndShowsAToast() {
        CliboardUtils.copy(context, "some text");

        assertEquals("some text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy: some text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyRefusesANullText() {
        try {
            CliboardUtils.copy(context, null);
            fail();
        } catch (NullPointerException expected) {
            // Refused.
        }
        // Both checks run after the exception, so a copy that wrote to the clipboard or showed a
        // toast before throwing would fail here.
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(ShadowToast.getLatestToast());
    }
}
