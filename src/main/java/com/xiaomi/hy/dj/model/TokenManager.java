/*
 * Stores the guest login answer as UTF-8 JSON in a file under the app's files directory and caches
 * it in memory as a Token. save2File writes and caches it, getToken returns the cache or loads it
 * once from the file, and isExist only checks for the file. All three are synchronized on the
 * single instance.
 */
package com.xiaomi.hy.dj.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The guest login's token (the login answer as JSON), kept in a file of the app. */
public class TokenManager {
    private static final String FILE_NAME = "hydj_token";
    private static final TokenManager INSTANCE = new TokenManager();

    /** The fields of a login answer. */
    public static class Token {
        private final JSONObject json;

        Token(JSONObject json) {
            this.json = json;
        }

        /**
         * optString gives "" for a missing key, so an empty token answers "" for all three fields.
         */
        public String getOpenId() {
            return json.optString("openId");
        }

        public String getSession() {
            return json.optString("session");
        }

        public String getUid() {
            return json.optString("uid");
        }
    }

    private Token token;

    public static TokenManager getInstance() {
        return INSTANCE;
    }

    private static File file(Context context) {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    public synchronized boolean isExist(Context context) {
        return file(context).exists();
    }

    public synchronized void save2File(Context context, String json) {
        try (OutputStream out = new FileOutputStream(file(context))) {
            out.write(json.getBytes("UTF-8"));
            // The cache is replaced only after the write succeeded and the text parsed. Either
            // exception is printed, and the cache keeps its old value.
            token = new Token(new JSONObject(json));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /** The kept token; an empty one when none was kept or the file can't be read. */
    public synchronized Token getToken(Context context) {
        // Once set, the cached token is returned without rereading the file; only save2File
        // replaces it.
        if (token == null) {
            JSONObject json = new JSONObject();
            File f = file(context);
            if (f.exists()) {
                try (InputStream in = new FileInputStream(f)) {
                    byte[] data = new byte[(int) f.length()];
                    int read = 0;
                    // Loops because read may return fewer bytes than asked. An early end of stream
                    // stops it, and only the bytes read are decoded, so a 40-byte file read as 16
                    // then 24 fills all 40.
                    while (read < data.length) {
                        int n = in.read(data, read, data.length - read);
                        if (n < 0) {
                            break;
                        }
                        read += n;
                    }
                    json = new JSONObject(new String(data, 0, read, "UTF-8"));
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
            token = new Token(json);
        }
        return token;
    }
}
