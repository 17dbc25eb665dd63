/*
 * Reads the whole response at params[0] into memory on the background thread and returns the raw
 * bytes, without decoding them, as the task result.
 */
package com.evnonex.global.stickers.api;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the bytes at a URL; null when the download fails.
 */
public class GetImageBytesAsynTask extends AsyncTask<String, Void, byte[]> {

    @Override
    protected byte[] doInBackground(String... params) {
        try (InputStream in = new URL(params[0]).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks; read returns -1 only at end of stream, and n can be smaller
            // than the buffer, so only n bytes are written each pass.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
