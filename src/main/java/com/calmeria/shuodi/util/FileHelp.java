package com.calmeria.shuodi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files: the camera and picker files in the app's cache folder, compressing and saving.
 */
public class FileHelp {

    private static File cacheDir(Context context) {
        // The camera app writes the camera file, so the external cache is preferred.
        File dir = context.getExternalCacheDir();
        // The external cache is null when external storage is unavailable; the internal cache is
        // used then.
        return dir != null ? dir : context.getCacheDir();
    }

    public static String getCameraSaveFilePath(Context context) {
        // A fixed name, so each new photo overwrites the last.
        return new File(cacheDir(context), "camera.jpg").getAbsolutePath();
    }

    public static String getPictureChooseFilePath(Context context) {
        return new File(cacheDir(context), "choose.jpg").getAbsolutePath();
    }

    /**
     * Creates the folder that the file at path goes in.
     */
    public static void checkOrCreateDirectory(String path) {
        // Null for a bare file name with no folder; nothing is created then.
        File dir = new File(path).getParentFile();
        if (dir != null && !dir.exists()) {
            // The result is not checked; a failure shows up when the file is opened.
            dir.mkdirs();
        }
    }

    public static void deleteFile(String path) {
        // A missing file is no error here; the result is ignored.
        new File(path).delete();
    }

    /**
     * Decodes src scaled down by a power of two to no less than reqWidth x reqHeight, writes it to
     * dst as JPEG (dst may be src).
     */
    public static void compressBitmapFile(String dst, String src, int reqWidth, int reqHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // First pass reads only the size and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, opts);
        int sample = 1;
        // Doubles while the halved image still covers both sizes. Example: 4000x3000 asked
        // 1000x1000 gives 2 (2000x1500), since 1000x750 is too short. An unreadable src gives 1.
        while (opts.outWidth / (sample * 2) >= reqWidth && opts.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bmp = BitmapFactory.decodeFile(src, opts);
        // An undecodable src leaves dst as it was.
        if (bmp != null) {
            saveBitmapToFile(dst, bmp, 80);
        }
    }

    public static void saveBitmapToFile(String path, Bitmap bitmap) {
        saveBitmapToFile(path, bitmap, 100);
    }

    /**
     * Always JPEG whatever the file name says, quality 0 to 100. Errors are printed, not thrown,
     * so callers cannot tell.
     */
    public static void saveBitmapToFile(String path, Bitmap bitmap, int quality) {
        checkOrCreateDirectory(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so the file is released even when compress fails.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }
}
