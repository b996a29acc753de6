package com.zalnelia.android.library.base.root;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A manager for rooted device.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class RootManager {

    public interface FolderChildrenListener {
        void onGetFolderChildrenSucceeded(@NonNull String folderPath, @NonNull List<RootFile> children);
        void onGetFolderChildrenFailed(@NonNull String folderPath);
    }

    @NonNull
    private final Thread mMainThread;
    @NonNull
    private final Handler mMainHandler;
    @NonNull
    private final List<FolderChildrenListener> mFolderChildrenListeners = new ArrayList<>();

    @Nullable
    public static RootManager sInstance;

    @NonNull
    public static RootManager getInstance() {
        // Lazy creation is not synchronized, so two threads calling this at the same time can each
        // build an instance.
        if (sInstance == null) {
            sInstance = new RootManager();
        }
        return sInstance;
    }

    private RootManager() {
        // The main thread and its handler are captured once so callbacks can be moved onto the
        // main thread.
        final Looper mainLooper = Looper.getMainLooper();
        mMainThread = mainLooper.getThread();
        mMainHandler = new Handler(mainLooper);
    }

    /**
     * If the device is rooted.
     *
     * @return true if the device is rooted.
     */
    public boolean isRooted() {
        return RootUtils.isRooted();
    }

    /**
     * Get the children of a folder.
     * Similar as {@code adb shell "su -c 'ls -a -l'"}.
     *
     * @param folderPath the path of a folder. It can't be an unknown folder or a file.
     */
    public void getFolderChildren(@NonNull final String folderPath) {
        // Runs on a new background thread each call; results reach every registered listener on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<RootFile> folderChildren = listFolder(folderPath);
                    notifyFolderChildrenSucceeded(folderPath, folderChildren);
                } catch (IOException | InterruptedException e) {
                    notifyFolderChildrenFailed(folderPath);
                }
            }
        }).start();
    }

    /**
     * Get the children of a folder and communicate the result with a listener.
     * Similar as {@code adb shell "su -c 'ls -a -l'"}.
     *
     * @param folderPath                 the path of a folder. It can't be an unknown folder or a file.
     * @param folderChildrenListener the listener which will receive the result.
     */
    public void getFolderChildren(
            @NonNull final String folderPath,
            @NonNull FolderChildrenListener folderChildrenListener) {
        // Held weakly so a pending listing does not keep the caller's listener alive; if it has
        // been collected, it is not told of the result.
        final WeakReference<FolderChildrenListener> listenerRef = new WeakReference<>(folderChildrenListener);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<RootFile> folderChildren = listFolder(folderPath);
                    final FolderChildrenListener listener = listenerRef.get();
                    if (listener != null) {
                        // Unlike the other overload, the result is delivered on the background
                        // thread. Failure also goes to the registered listeners on the main
                        // thread.
                        listener.onGetFolderChildrenSucceeded(folderPath, folderChildren);
                    }
                } catch (IOException | InterruptedException e) {
                    final FolderChildrenListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onGetFolderChildrenFailed(folderPath);
                    }
                    notifyFolderChildrenFailed(folderPath);
                }
            }
        }).start();
    }

    @NonNull
    private List<RootFile> listFolder(@NonNull String folderPath) throws IOException, InterruptedException {
        // Each call starts a new "su" process; the listing fails with IOException when su cannot
        // be run.
        final Process process = Runtime.getRuntime().exec("su");
        final DataOutputStream os = new DataOutputStream(process.getOutputStream());
        // Single-quote the path so the root shell treats it as one literal argument.
        os.writeBytes("ls -a -l '" + folderPath.replace("'", "'\\''") + "'\n");
        os.flush();
        // Without "exit", the shell would keep waiting for input and waitFor would block.
        os.writeBytes("exit\n");
        os.flush();
        final List<RootFile> filenames = new ArrayList<>();
        final BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            // Each output line, including the "total" header and "." and "..", becomes a RootFile.
            filenames.add(new RootFile(folderPath, line));
        }
        // Waits for the process to end only once stdout is read, so a large listing can't fill
        // the pipe; destroy then closes the process streams.
        process.waitFor();
        process.destroy();
        return filenames;
    }

    /**
     * This listener will be notified of getFolderChildren events.
     *
     * @param folderChildrenListener A listener.
     * @return true if the listener was successfully added.
     */
    @SuppressWarnings("WeakerAccess")
    public boolean addFolderChildrenListener(@Nullable FolderChildrenListener folderChildrenListener) {
        synchronized (mFolderChildrenListeners) {
            // Null and duplicate listeners are rejected and return false.
            if (folderChildrenListener == null || mFolderChildrenListeners.contains(folderChildrenListener)) {
                return false;
            }
            return mFolderChildrenListeners.add(folderChildrenListener);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public boolean removeFolderChildrenListener(FolderChildrenListener folderChildrenListener) {
        synchronized (mFolderChildrenListeners) {
            return mFolderChildrenListeners.remove(folderChildrenListener);
        }
    }

    private void notifyFolderChildrenSucceeded(@NonNull final String folderPath, @NonNull final List<RootFile> children) {
        // Off the main thread, the call is re-posted to the main handler and this pass returns;
        // the listener loop only runs on the main thread.
        if (Thread.currentThread() != mMainThread) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyFolderChildrenSucceeded(folderPath, children);
                }
            });
            return;
        }
        synchronized (mFolderChildrenListeners) {
            // Iterates over a copy, so a listener may add or remove listeners during this callback.
            for (final FolderChildrenListener folderChildrenListener : new ArrayList<>(mFolderChildrenListeners)) {
                folderChildrenListener.onGetFolderChildrenSucceeded(folderPath, children);
            }
        }
    }

    private void notifyFolderChildrenFailed(@NonNull final String folderPath) {
        if (Thread.currentThread() != mMainThread) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyFolderChildrenFailed(folderPath);
                }
            });
            return;
        }
        synchronized (mFolderChildrenListeners) {
            for (final FolderChildrenListener folderChildrenListener : new ArrayList<>(mFolderChildrenListeners)) {
                folderChildrenListener.onGetFolderChildrenFailed(folderPath);
            }
        }
    }

}
