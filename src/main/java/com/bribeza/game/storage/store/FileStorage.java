/*
 * Keeps string values as UTF-8 files, one for each key, in a base_storage folder under the app's
 * files dir. init must run first; until then put and remove return false, get returns null and
 * contains returns false. Every method locks the class, so calls never interleave.
 */
package com.bribeza.game.storage.store;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File storage for the "file" keys: one file a key under the app's files dir.
 */
public class FileStorage {

    private static File dir;

    public static synchronized void init(Context context) {
        dir = new File(context.getApplicationContext().getFilesDir(), "base_storage");
        dir.mkdirs();
    }

    public static synchronized boolean put(String key, String value) {
        if (dir == null) return false;
        // Writing to key.tmp and then renaming means a failed write leaves the old file in place;
        // put returns the rename's result.
        File tmp = new File(dir, key + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return tmp.renameTo(new File(dir, key));
    }

    public static synchronized String get(String key) {
        if (dir == null) return null;
        File file = new File(dir, key);
        if (!file.isFile()) return null;
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized boolean contains(String key) {
        return dir != null && new File(dir, key).isFile();
    }

    public static synchronized boolean remove(String key) {
        if (dir == null) return false;
        File file = new File(dir, key);
        // A missing file counts as removed, so an absent key returns true.
        return !file.exists() || file.delete();
    }
}
