/*
 * Parses one line of {@code ls -a -l} output for an entry in the folder at the given path. The
 * constructor does all the work: it reads the entry type from the first character, takes the name
 * from the last whitespace-separated token (or from before the arrow for a link), and joins the
 * folder path and the name into an absolute path. The instance is immutable, and the getters only
 * return these values.
 */
package com.zalnelia.android.library.base.root;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnelia.android.library.base.precondition.Preconditions;

/**
 * A file or a folder returned from the command : {@code ls -a -l}.
 */
@SuppressWarnings("WeakerAccess")
public class RootFile {

    @NonNull
    private final String mLsOutput;
    private final boolean mIsDirectory;
    @Nullable
    private final String mName;
    @NonNull
    private final String mPath;
    @NonNull
    private final String mAbsolutePath;

    /**
     * Builds a {@link RootFile}.
     *
     * @param path     the path.
     * @param lsOutput the output from the command.
     */
    public RootFile(@NonNull String path, @NonNull String lsOutput) {
        Preconditions.checkNotNull(path);
        Preconditions.checkNotNull(lsOutput);
        mPath = path;
        mLsOutput = lsOutput;
        char[] lsOutputChars = lsOutput.toCharArray();
        // The first character is the type letter, so both 'd' and 'l' (symbolic link) count as
        // directories here; an empty line is not a directory.
        mIsDirectory = lsOutputChars.length > 0 && (lsOutputChars[0] == 'd' || lsOutputChars[0] == 'l');
        String name = null;
        boolean isLink = false;
        // With leading whitespace the first token is empty, and a line of only whitespace splits
        // to no tokens, which leaves the name null.
        final String[] lsOutputSplit = lsOutput.split("\\s+");
        if (lsOutputSplit.length > 0) {
            name = lsOutputSplit[lsOutputSplit.length - 1];
            // A link line ends in "name -> target", so a last token holding a slash is taken as
            // the target. For "lrwxrwxrwx root root 21 sdcard -> /storage/self/primary", the name
            // becomes "sdcard", three tokens from the end.
            if (name != null && name.contains("/") && lsOutputSplit.length > 4) {
                name = lsOutputSplit[lsOutputSplit.length - 3];
                isLink = true;
            }
        }
        mName = name;
        final char[] pathChars = path.toCharArray();
        final String filename;
        if (lsOutputSplit.length > 0) {
            if (isLink) {
                // For a link, the path is built from the link's name, not its target.
                filename = name;
            } else {
                filename = lsOutputSplit[lsOutputSplit.length - 1];
            }
        } else {
            filename = mName;
        }
        // This avoids a doubled slash: "/sdcard/" with "a" gives "/sdcard/a", and "/sdcard" also
        // gives "/sdcard/a". An empty path gives "/a".
        if (pathChars.length > 0 && '/' == pathChars[pathChars.length - 1]) {
            mAbsolutePath = path + filename;
        } else {
            mAbsolutePath = path + "/" + filename;
        }
    }

    @NonNull
    public String getLsOutput() {
        return mLsOutput;
    }

    public boolean isDirectory() {
        return mIsDirectory;
    }

    @Nullable
    public String getName() {
        return mName;
    }

    @NonNull
    public String getPath() {
        return mPath;
    }

    @NonNull
    public String getAbsolutePath() {
        return mAbsolutePath;
    }

    @Override
    public String toString() {
        return "RootFile{" +
                "mLsOutput='" + mLsOutput + '\'' +
                ", mIsDirectory=" + mIsDirectory +
                ", mName='" + mName + '\'' +
                ", mPath='" + mPath + '\'' +
                ", mAbsolutePath='" + mAbsolutePath + '\'' +
                '}';
    }
}
