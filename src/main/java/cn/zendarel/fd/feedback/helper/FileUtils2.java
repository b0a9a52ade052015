package cn.zendarel.fd.feedback.helper;

import java.io.File;

public class FileUtils2 {

    /**
     * Deletes the directory and everything below it; a missing directory is left alone.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }
}
