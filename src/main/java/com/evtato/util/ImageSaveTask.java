/*
 * AsyncTask that downloads the URL in params[0] over HttpURLConnection and streams it into the
 * file at params[1], creating parent directories, and returns whether the whole copy succeeded.
 */
package com.evtato.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Stands in for the missing task that downloads an image URL into a local file.
// execute(url, path) runs on AsyncTask's serial executor, after the task that started it.
public class ImageSaveTask extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = ImageSaveTask.class.getSimpleName();

    public ImageSaveTask(Context context) {
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String imageUrl = params[0];
        String path = params[1];
        // A null or empty URL or path returns false without opening a connection.
        if (Utils.isNullEmpty(imageUrl) || Utils.isNullEmpty(path)) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            // Any status other than 200 returns false before the file is created or touched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File file = new File(path);
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Download failed: " + imageUrl, e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
