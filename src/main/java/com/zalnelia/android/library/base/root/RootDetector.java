package com.zalnelia.android.library.base.root;

import java.io.File;

/**
 * Detects whether the su binary is available on the device.
 */
public final class RootDetector {

    private RootDetector() {
        // Nothing
    }

    /**
     * Looks for a file named {@code su} in the directories of the PATH environment variable.
     *
     * @return true if su is present; root access itself is not requested.
     */
    public static boolean isSuAvailable() {
        final String path = System.getenv("PATH");
        if (path == null) {
            return false;
        }
        // Only existence is checked, so any file named su counts, executable or not; the first
        // match ends the search.
        for (String directory : path.split(File.pathSeparator)) {
            if (new File(directory, "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
