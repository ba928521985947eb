/*
 * Records file paths in a shared static list. clearTempFile deletes each recorded file that still
 * exists and then empties the list. Paths are not deduplicated.
 */
package com.veldalin.yuwen.core.common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TempFileHelper {
    public static List<String> tempFiles = new ArrayList<>();

    public static void addTempFile(String path) {
        tempFiles.add(path);
    }

    public static void clearTempFile() {
        for (String item : tempFiles) {
            File file = new File(item);
            if (file.exists()) {
                file.delete();
            }
        }
        tempFiles.clear();
    }
}
