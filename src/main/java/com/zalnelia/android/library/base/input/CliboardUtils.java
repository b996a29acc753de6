/*
 * Copies a string to the system clipboard as plain text and confirms it with a short toast.
 */
package com.zalnelia.android.library.base.input;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.zalnelia.android.library.base.precondition.Preconditions;

public final class CliboardUtils {

    private CliboardUtils() {
    }

    /**
     * Both arguments pass through Preconditions.checkNotNull before any clipboard access.
     */
    public static void copy(@NonNull final Context context, @NonNull final String textToCopy) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(textToCopy);

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // ClipData and setPrimaryClip(ClipData) arrive with Honeycomb, so on older API levels the
        // method copies nothing and shows no toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipData clip = ClipData.newPlainText("label", textToCopy);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copy: " + textToCopy, Toast.LENGTH_SHORT).show();
        }
    }
}
