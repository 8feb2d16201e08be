/*
 * Measures and deletes cache folders by walking them recursively and formats byte counts for
 * display.
 */
package com.elnolix.app.zhangyun.Utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存大小和清除缓存
 */
public class DataCleanManager {

    //文件夹（或文件）的大小，格式化为 B/KB/MB/GB
    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    //删除文件夹中的所有文件，deleteThisPath 为true时连文件夹本身一起删除
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        File file = new File(filePath);
        // listFiles returns null for a plain file or a missing path, so a plain file is only
        // deleted when deleteThisPath is true, and a missing path changes nothing.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                // Every child is deleted together with its own subfolders, so a folder is empty by
                // the time it is removed; File.delete cannot remove a folder that still has
                // contents.
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            // A plain file counts its length, and a missing path counts 0.
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        // Example: 1536 bytes gives 1.50KB and 3145728 gives 3.00MB. Values at or above 1024 GB
        // stay in GB because GB is the last unit.
        DecimalFormat format = new DecimalFormat("0.00");
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return format.format(value) + units[unit];
    }
}
