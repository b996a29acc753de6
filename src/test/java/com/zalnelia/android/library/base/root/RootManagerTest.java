/*
 * Robolectric tests of root detection and of folder listing through su. Detection is compared,
 * across RootManager, RootUtils and SuperUserUtils, with what a shell reports for su on the PATH.
 * Listing is checked on a temporary folder in two ways. One uses a registered listener, which must
 * be told on the main thread; the other uses a listener given with the call. await sleeps and
 * drains the main looper until children arrive. Listener registration refuses null and duplicates,
 * and RootFile parses a line of an ls -l style listing.
 */
package com.zalnelia.android.library.base.root;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.zalnelia.android.library.base.su.SuperUserUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RootManagerTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * The fields are volatile because the result may be written from a thread other than the one
     * polling in await. children doubles as the done flag.
     */
    private static class RecordingListener implements RootManager.FolderChildrenListener {
        volatile List<RootFile> children;
        volatile Thread thread;

        @Override
        public void onGetFolderChildrenSucceeded(@NonNull String folderPath, @NonNull List<RootFile> children) {
            this.thread = Thread.currentThread();
            this.children = children;
        }

        @Override
        public void onGetFolderChildrenFailed(@NonNull String folderPath) {
        }
    }

    private static void await(RecordingListener listener) throws InterruptedException {
        for (int i = 0; i < 1000 && listener.children == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void assertChildren(String path, List<RootFile> children) {
        final Map<String, RootFile> byName = new HashMap<>();
        for (RootFile child : children) {
            byName.put(child.getName(), child);
        }
        assertFalse(byName.get("file.txt").isDirectory());
        assertTrue(byName.get("sub").isDirectory());
        assertEquals(path + "/sub", byName.get("sub").getAbsolutePath());
    }

    @Test
    public void isRootedAgreesWithSuOnThePath() throws Exception {
        // command -v exits with 0 only when su is found on the PATH, which gives the expected
        // value without going through the code under test.
        final boolean suOnPath = new ProcessBuilder("sh", "-c", "command -v su").start().waitFor() == 0;

        assertEquals(suOnPath, RootManager.getInstance().isRooted());
        assertEquals(suOnPath, RootUtils.isRooted());
        assertEquals(suOnPath, SuperUserUtils.isRooted());
    }

    @Test
    public void getFolderChildrenListsAFolderThroughSu() throws Exception {
        folder.newFile("file.txt");
        folder.newFolder("sub");
        // Enough entries that the listing is larger than a pipe buffer.
        for (int i = 0; i < 2000; i++) {
            folder.newFile("an-entry-with-a-rather-long-name-" + i);
        }
        final String path = folder.getRoot().getAbsolutePath();
        final RootManager rootManager = RootManager.getInstance();

        // A listener may remove itself while it is being told.
        final RecordingListener registered = new RecordingListener() {
            @Override
            public void onGetFolderChildrenSucceeded(@NonNull String folderPath, @NonNull List<RootFile> children) {
                super.onGetFolderChildrenSucceeded(folderPath, children);
                rootManager.removeFolderChildrenListener(this);
            }
        };
        assertTrue(rootManager.addFolderChildrenListener(registered));
        try {
            rootManager.getFolderChildren(path);
            await(registered);
        } finally {
            // Unregisters the listener even when the callback never ran, since RootManager is a
            // singleton shared by the other tests.
            rootManager.removeFolderChildrenListener(registered);
        }
        assertSame(Looper.getMainLooper().getThread(), registered.thread);
        assertChildren(path, registered.children);

        final RecordingListener given = new RecordingListener();
        rootManager.getFolderChildren(path, given);
        await(given);
        assertChildren(path, given.children);
        // More than 2000 children means the whole listing, larger than a pipe buffer, was read
        // rather than a cut-off prefix.
        assertTrue(given.children.size() > 2000);
    }

    @Test
    public void nullOrDuplicateListenersAreRefused() {
        final RootManager rootManager = RootManager.getInstance();
        final RecordingListener listener = new RecordingListener();

        assertFalse(rootManager.addFolderChildrenListener(null));
        assertTrue(rootManager.addFolderChildrenListener(listener));
        assertFalse(rootManager.addFolderChildrenListener(listener));
        assertTrue(rootManager.removeFolderChildrenListener(listener));
    }

    @Test
    public void rootFileReadsALinkLine() {
        // The name is taken from before the arrow and joined to the parent folder to form the
        // path. The test expects this link to count as a directory.
        final RootFile link = new RootFile("/vendor", "lrwxrwxrwx 1 root root 7 Jan 1 00:00 bin -> /system/bin");

        assertEquals("bin", link.getName());
        assertEquals("/vendor/bin", link.getAbsolutePath());
        assertTrue(link.isDirectory());
    }
}
