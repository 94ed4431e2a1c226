/*
 * Sends a gzip-compressed, form-encoded body over HTTPS and reports only the status code. The
 * connection is opened through the NBS instrumentation wrapper and is disconnected in the finally
 * block whenever it was opened.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.network.http;

import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

@NBSInstrumented
public final class HttpPoster {
  // Posts the gzip-compressed body and returns the response code; 0 if nothing was sent or the request failed.
  public static int postGzipForStatus(String urlCon, String parsms) {
    HttpsURLConnection connection = null;
    int code = 0;
    try {
      URL url;
      url = new URL(urlCon);
      connection = (HttpsURLConnection) NBSInstrumentation.openConnection(url.openConnection());

      connection.setRequestProperty("Accept-Encoding", "gzip");
      connection.setRequestProperty("Content-Encoding", "gzip");
      connection.setRequestProperty("Content-Type",
          "application/x-www-form-urlencoded; charset=UTF-8");
      connection.setRequestProperty("Connection", "close");
      connection.setUseCaches(false);
      // Both timeouts are 60000 ms, so each wait is limited to one minute.
      connection.setReadTimeout(60000);
      connection.setConnectTimeout(60000);
      connection.setDoInput(true);
      connection.setDoOutput(true);
      // A null or empty body skips the write and the status read, leaving code at 0.
      if (!TextUtils.isEmpty(parsms)) {
        byte[] realPostParams = parsms.getBytes("utf-8");
        GZIPOutputStream gzipout=new GZIPOutputStream(connection.getOutputStream());
        gzipout.write(realPostParams);
        gzipout.flush();
        // Closing writes the gzip trailer, so it must come before getResponseCode or the server
        // gets an incomplete stream.
        gzipout.close();
        code = connection.getResponseCode();
      }
    } catch (Exception e) {
      Log.w("NetworkUtils", "postWithoutResbody: ", e);
    } finally {
      if (connection != null) {
        try {
          // Draining the response stream, when a body was sent, before disconnecting; an exception
          // here is only printed, so disconnect still runs.
          if (!TextUtils.isEmpty(parsms)) connection.getInputStream().close();
        } catch (IOException e) {
          e.printStackTrace();
        }
        connection.disconnect();
      }
    }

    return code;
  }
}
