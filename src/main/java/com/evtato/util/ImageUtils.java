/*
 * File helpers for app images: they pick a storage directory, make unique or name-based JPEG
 * paths, write bitmaps, and shrink and rotate a chosen image into a new JPEG. compressImage reads
 * the source three times, first for bounds, then for pixels, then for EXIF orientation, and writes
 * its result to a fresh getFilename path, so the source file is left as it was. Directory lookups
 * go through AppController.getInstance, so they need the Application to be created first.
 */
package com.evtato.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

// Stands in for the missing image file helpers. Images live in the app's external pictures
// directory; the older public "EvtaTo" folder is removed by deleteOldImagesDirectory.
public class ImageUtils {

    private static final String TAG = ImageUtils.class.getSimpleName();
    /**
     * Longest side, in pixels, that compressImage allows.
     */
    private static final int MAX_SIZE = 1280;
    /**
     * Keeps getFilename unique when two calls fall in the same millisecond.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private static File getDirectory() {
        AppController app = AppController.getInstance();
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage isn't available; then a Pictures
        // folder under internal files is used.
        if (dir == null) {
            dir = new File(app.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // Called every time so the directory exists before a path inside it is returned.
        dir.mkdirs();
        return dir;
    }

    // A new, unique path for a JPEG.
    public static String getFilename() {
        // For example IMG_<millis>_1.jpg, then IMG_<millis>_2.jpg if called again in the same
        // millisecond.
        String name = "IMG_" + System.currentTimeMillis() + "_" + COUNTER.incrementAndGet() + ".jpg";
        return new File(getDirectory(), name).getAbsolutePath();
    }

    // The path of a named cached image; the same name always gives the same path.
    public static String getFilepath(String name) {
        return new File(getDirectory(), name + ".jpg").getAbsolutePath();
    }

    /**
     * Writes a full-quality JPEG; a null bitmap or an I/O failure returns false.
     */
    public static boolean storeImage(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return false;
        }
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "storeImage: " + path, e);
            return false;
        }
    }

    /**
     * Takes a plain path, a file:// or a content:// URI string, scales the image down to at most
     * MAX_SIZE pixels a side, turns it upright and writes it as a new JPEG. Returns its path, or
     * null when the image can't be read.
     */
    public static String compressImage(String imageUri, Context context) {
        Uri uri = Uri.parse(imageUri);
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(imageUri));
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, uri, options);
            // A bounds-only decode allocates no pixels; non-positive sizes mean the stream wasn't
            // a decodable image.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inSampleSize = 1;
            // inSampleSize doubles while half the longest side divided by the current sample stays
            // at least MAX_SIZE: a 4000x3000 image stops at 2 (4000/4 = 1000 < 1280) and decodes
            // to about 2000x1500.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(context, uri, options);
            if (bitmap == null) {
                return null;
            }

            // scale never exceeds 1, so small images aren't enlarged: a 2000-pixel side gives
            // 0.64, i.e. 1280x960, while a 1000-pixel side keeps 1.
            float scale = Math.min(1f, (float) MAX_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // The EXIF rotation is added after the scale, so the written JPEG is upright and needs
            // no orientation tag.
            matrix.postRotate(getRotation(context, uri));
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            String path = getFilename();
            OutputStream out = new FileOutputStream(path);
            try {
                scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
            return path;
        } catch (IOException e) {
            Log.e(TAG, "compressImage: " + imageUri, e);
            return null;
        }
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return context.getContentResolver().openInputStream(uri);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = open(context, uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private static int getRotation(Context context, Uri uri) throws IOException {
        InputStream in = open(context, uri);
        try {
            // Only the three pure rotations are handled; a missing tag or a flipped orientation
            // gives 0.
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } finally {
            in.close();
        }
    }

    public static boolean deleteFile(String path) {
        // A null or empty path returns false without touching the disk; otherwise the result is
        // File.delete's.
        return !Utils.isNullEmpty(path) && new File(path).delete();
    }

    // Deletes the given directory and everything in it.
    public static void deleteOldImagesDirectory(File dir) {
        // listFiles is null when dir isn't a readable directory, and then only dir itself is
        // deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Children go first because File.delete fails on a non-empty directory.
                if (file.isDirectory()) {
                    deleteOldImagesDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }
}
