/*
 * Sends an HttpRequest and returns an HttpResponse. It first tries a MiLink channel when
 * MilinkCommandMapper has a command for the URL, and otherwise, or as a fallback, uses a plain
 * HttpURLConnection. The public execute variants all go through _httpDownload, which checks
 * connectivity and then calls downloadFile to pick the transport; openConnection2 and
 * applyRequestSettings build the connection with carrier WAP rewrites, a proxy, timeouts and
 * headers. Failures return null and leave a numeric code in the shared static lastErrorCode, which
 * _httpDownload resets to -1 on every call. The static MilinkManager.transferAttempted flag
 * persists across calls and changes the path that later redirect-following requests take.
 */
package com.xiaomi.hy.dj.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.mi.milink.sdk.aidl.PacketData;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.xiaomi.hy.dj.channel.MilinkCommandMapper;
import com.xiaomi.hy.dj.channel.MilinkManager;
import com.xiaomi.hy.dj.net.util.NameValuePair;
import com.xiaomi.hy.dj.pb.HttpTransfer;
import com.xiaomi.hy.dj.stat.StatReporter;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public final class HttpUtils {
    public static final String TAG = "hydjjar-HttpUtils";

    /**
     * Shared by all threads and calls. -1 means nothing was recorded. _httpDownload sets 59 or 60
     * for network state, downloadFile sets 55 to 58 for connection stages, and a non-200 HTTP
     * status is stored as that status, for example 404.
     */
    public static int lastErrorCode = -1;

    public static final int HTTP_ERROR_CODE = 2001;

    /**
     * Used as the connect timeout whenever a caller passes a negative connect timeout.
     */
    public static final int DEFAULT_TIMEOUT_MS = 15000;

    /**
     * Passing -1 for all timeouts selects the defaults: connect 15000 ms, read
     * request.getTimeout(), and -1 handed unchanged to the MiLink transfer.
     */
    public static HttpResponse execute(Context context, HttpRequest request) {
        return _httpDownload(context, request, false, -1, -1, -1);
    }

    public static HttpResponse executeWithTimeouts(Context context, HttpRequest request, int connectTimeout, int readTimeout, int transferTimeout) {
        return _httpDownload(context, request, false, connectTimeout, readTimeout, transferTimeout);
    }

    /**
     * The gzip flag only sets the Content-Encoding header value and is forwarded to MiLink; the
     * body is sent as given, without being compressed here.
     */
    public static HttpResponse executeWithHost(Context context, HttpRequest request, boolean gzip) {
        return _httpDownload(context, request, gzip, -1, -1, -1);
    }

    public static HttpResponse executeWithHostAndTimeouts(Context context, HttpRequest request, boolean gzip, int connectTimeout, int readTimeout) {
        return _httpDownload(context, request, gzip, connectTimeout, readTimeout, -1);
    }

    /**
     * Returns a response only when its status is exactly 200; every other outcome is null, with
     * the cause left in lastErrorCode.
     */
    public static HttpResponse _httpDownload(Context context, HttpRequest request, boolean gzip, int connectTimeout, int readTimeout, int transferTimeout) {
        int errorCode;
        lastErrorCode = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the result is 59; with one present but not connected, it is 60;
        // only a connected network reaches downloadFile.
        if (connectivityManager.getActiveNetworkInfo() == null) {
            errorCode = 59;
        } else {
            if (!connectivityManager.getActiveNetworkInfo().isConnected()) {
                errorCode = 60;
            } else {
                HttpResponse response = downloadFile(context, request, gzip, connectTimeout, readTimeout, transferTimeout);
                if (response == null) {
                    NetworkUtils2.isNetworkAvailable(context);
                }
                // MiLink can return a response with any status, so non-200 ones are dropped here.
                // For example, a MiLink 404 yields null while lastErrorCode stays -1.
                if ((response == null) || (response.statusCode != 200)) {
                    return null;
                }
                return response;
            }
        }
        lastErrorCode = errorCode;
        return null;
    }

    /**
     * Any exception is printed and swallowed, so the caller gets null if the failure came before
     * the connection existed, or a partly configured connection otherwise.
     */
    public static HttpURLConnection openConnection2(Context context, HttpRequest request, boolean useOnlineHost, boolean isMobile, boolean gzip, int connectTimeout, int readTimeout) {
        HttpURLConnection httpURLConnection = null;
        try {
            // On a mobile network behind a CMWAP or UNIWAP gateway, plain-http URLs are rewritten
            // to the gateway address; request.url keeps the real host for X-Online-Host.
            String url = request.url;
            if ((isMobile) && (!request.url.startsWith("https")) && ((NetworkUtils2.isCmWap(context)) || (NetworkUtils2.isUniWap(context))) && (useOnlineHost)) {
                url = toIntranetUrl(request.url);
            }
            Proxy proxy = null;
            if ((isMobile) && (NetworkUtils2.isCtWap(context))) {
                InetSocketAddress address = new InetSocketAddress("10.0.0.200", 80);
                proxy = new Proxy(Proxy.Type.HTTP, address);
            }
            // A non-empty body makes a POST and an empty or null body makes a GET. For a POST the
            // body is written here, so the request goes out before downloadFile calls connect().
            if ((request.body != null) && (request.body.length > 0)) {
                httpURLConnection = proxy == null ? (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection())
                        : (HttpURLConnection) NBSInstrumentation.openConnectionWithProxy(new URL(url).openConnection(proxy));
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", request.contentType);
                httpURLConnection.setRequestProperty("Content-Encoding", (gzip ? "gzip" : ""));
                // The fixed length must be set before getOutputStream, and it must equal the byte
                // count written below, or the stream rejects the write.
                httpURLConnection.setFixedLengthStreamingMode(request.body.length);
                httpURLConnection.setDoOutput(true);
                // Timeouts and headers must be applied before getOutputStream opens the
                // connection, because they cannot be changed afterwards.
                applyRequestSettings(useOnlineHost, request, httpURLConnection, connectTimeout, readTimeout);

                BufferedOutputStream outputStream = new BufferedOutputStream(httpURLConnection.getOutputStream());
                outputStream.write(request.body);
                outputStream.flush();
                outputStream.close();
            } else {
                httpURLConnection = proxy == null ? (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection())
                        : (HttpURLConnection) NBSInstrumentation.openConnectionWithProxy(new URL(url).openConnection(proxy));
                httpURLConnection.setRequestMethod("GET");
                applyRequestSettings(useOnlineHost, request, httpURLConnection, connectTimeout, readTimeout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpURLConnection;
    }

    // Requests run on worker threads, so the toast is made on the main thread.
    private static void showToast(Context context, String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        });
    }

    /**
     * A negative timeout selects a default; zero is passed through, and HttpURLConnection treats
     * zero as no timeout.
     */
    private static void applyRequestSettings(boolean useOnlineHost, HttpRequest request, HttpURLConnection connection, int connectTimeout, int readTimeout) {
        if (connectTimeout < 0) {
            connectTimeout = DEFAULT_TIMEOUT_MS;
        }
        if (readTimeout < 0) {
            readTimeout = request.getTimeout();
        }
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);

        if (useOnlineHost) {
            // Carries the real host from request.url, since the URL actually opened may have been
            // rewritten to the gateway address.
            connection.setRequestProperty("X-Online-Host", getHost2(request.url));
        }

        // Caller headers are applied last, so one with the same name replaces Content-Type or
        // X-Online-Host set earlier.
        if (request.headers != null)
            for (NameValuePair<String, String> header : request.headers) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
    }

    /**
     * URI.create throws IllegalArgumentException on a malformed URL, and getHost returns null when
     * the URL has no host part.
     */
    public static String getHost2(String url) {
        return URI.create(url).getHost();
    }

    /**
     * Tries MiLink when a command exists for the URL and the redirect fallback has not been armed,
     * then falls back to HttpURLConnection. Returns null on failure with lastErrorCode set, except
     * that some MiLink failures leave it unchanged.
     */
    private static HttpResponse downloadFile(Context context, HttpRequest request, boolean gzip, int connectTimeout, int readTimeout, int transferTimeout) {
        boolean milinkTried = false;
        boolean useOnlineHost = NetworkUtils2.shouldUseOnlineHost(context);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return null;
        }
        HttpResponse response = new HttpResponse();
        String url = request.url;
        // This lookup only decides whether the 701 stat is reported; the transport choice repeats
        // the lookup below.
        if (!TextUtils.isEmpty(MilinkCommandMapper.getCommand(url))) {
            StatReporter.getInstance().report(701);
            Log.e(TAG, "_httpDownloadFile: have right to use milink transfer");
        } else {
            Log.e(TAG, "_httpDownloadFile: none right to use milink transfer");
        }
        // Once any earlier call has tried MiLink, requests with followRedirect skip MiLink
        // entirely and go straight to HTTP.
        if ((MilinkManager.transferAttempted) && (request.followRedirect)) {
            Log.e(TAG, "_httpDownloadFile: HttpUtils requestUrl:" + url);
        } else {
            if (TextUtils.isEmpty(MilinkCommandMapper.getCommand(url))) {
                // No command is mapped for this URL, so the channel mode is reset and the request
                // continues to HTTP.
                MilinkManager.getInstance().clientAdapter.initUseChannelMode();
                Log.e(TAG, "_httpDownloadFile: HttpUtils requestUrl=" + url);
            } else {
                Log.e(TAG, "HYDJ:_httpDownloadFile: begin to query with milink");
                milinkTried = true;
                try {
                    // milinkTried is already true here, so even an unavailable manager ends in the
                    // fallback decision below rather than going straight to HTTP.
                    if (MilinkManager.getInstance().isAvailable()) {
                        long startTime = System.currentTimeMillis();
                        StatReporter.getInstance().report(807);
                        PacketData packetData = MilinkManager.getInstance().sendRequest(url, request, gzip, transferTimeout);
                        long endTime = System.currentTimeMillis();
                        // 1 and 2 only drive the 3060 stat report; the transfer result is handled
                        // the same either way.
                        int status = NetworkUtils2.isNetworkAvailable(context) ? 1 : 2;
                        if (status == 2) {
                            Log.e(TAG, "network status unavailable!");
                            StatReporter.getInstance().report(3060);
                        }
                        if (packetData != null) {
                            Log.e(TAG, "_httpDownloadFile: packet data is not null");
                            int busiCode = packetData.getBusiCode();
                            int mnsCode = packetData.getMnsCode();
                            // These three busiCode values skip parsing the payload and fall
                            // through to the fallback decision after the optional toast.
                            if ((busiCode == 515) || (busiCode == 519) || (busiCode == 520)) {
                                Log.e(TAG, "_httpDownloadFile: here means ret.busicode=515|519|520");
                                StatReporter.getInstance().report(801);
                                if (!request.followRedirect) {
                                    showToast(context,
                                            "transfer busCode:" + busiCode + ",mnsCode:" + mnsCode);
                                }
                            } else {
                                // parseFrom throws on malformed bytes; that IOException is caught
                                // below, sets 56, and then joins the same fallback path.
                                HttpTransfer.ResponseInfo responseInfo = HttpTransfer.ResponseInfo.parseFrom(packetData.getData());
                                if (responseInfo != null) {
                                    int code = responseInfo.getCode();
                                    response.statusCode = code;
                                    if (code == 200) {
                                        Log.e(TAG, "milink_ret.url====" + url);
                                        Log.e(TAG, "milink_ret.data====" + responseInfo.getBody());
                                        response.body = responseInfo.getBodyBytes().toByteArray();
                                    } else {
                                        Log.e(TAG, "_httpDownloadFile: walk here to show that code!=200 ");
                                        Log.e(TAG, "milink responseCode:" + code);
                                    }
                                    StatReporter.getInstance().report(804);
                                    // Any parsed MiLink code is returned here, including non-200
                                    // ones, and HTTP is not tried for this request.
                                    return response;
                                }
                                if (!request.followRedirect) {
                                    showToast(context,
                                            "transfer busCode:" + busiCode + ",mnsCode:" + mnsCode);
                                }
                                Log.e(TAG,
                                        "transfer busCode:" + packetData.getBusiCode() + ",mnsCode:" + packetData.getMnsCode());
                                StatReporter.getInstance().report(801);
                                StatReporter.getInstance().report(811);
                            }
                        } else {
                            Log.e(TAG, "_httpDownloadFile: HttpUtils transfer packetData is null ");
                        }
                    } else {
                        MilinkManager.getInstance().clientAdapter.initUseChannelMode();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    lastErrorCode = 56;
                }
            }
            // Reached only after MiLink failed. The global flag is set so later redirect-following
            // requests bypass MiLink. This request falls back to HTTP only when followRedirect is
            // set and otherwise returns null.
            if (milinkTried) {
                MilinkManager.transferAttempted = true;
                if (request.getFollowRedirect()) {
                    StatReporter.getInstance().report(809);
                } else {
                    Log.e(TAG, "_httpDownloadFile: walk here to show that ret is null");
                    return null;
                }
            }
        }
        // Any non-Wi-Fi type, not only cellular, counts as mobile for the WAP rewrite and proxy
        // rules.
        boolean isMobile = true;
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            isMobile = false;
        }
        HttpURLConnection connection;
        try {
            try {
                connection = openConnection2(context, request, useOnlineHost, isMobile, gzip, connectTimeout, readTimeout);
                connection.connect();
            } catch (ProtocolException e) {
                // ProtocolException is a subclass of IOException, so it must be caught first to
                // get its own code, 55, instead of 56.
                lastErrorCode = 55;
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                lastErrorCode = 56;
                e.printStackTrace();
                return null;
            }
            if (connection == null) {
                lastErrorCode = 58;
                Log.e(TAG, "_httpDownloadFile: ret is null because huc is null");
                return null;
            }
            int code = connection.getResponseCode();
            String content = "";
            // Every non-200 status, including other 2xx and 3xx codes, ends in null with
            // lastErrorCode set to that status.
            if (code != 200) {
                lastErrorCode = connection.getResponseCode();
                Log.e(TAG, "_httpDownloadFile:HttpUtils response code:" + lastErrorCode);
                if (lastErrorCode == 403 || lastErrorCode == 400) {
                    InputStream errorStream = null;
                    try {
                        StringBuilder headerBuilder = new StringBuilder();
                        if (connection != null) {
                            if (connection.getContent() != null) {
                                errorStream = connection.getInputStream();
                                BufferedReader errorReader = new BufferedReader(new InputStreamReader(errorStream));
                                String line;
                                while ((line = errorReader.readLine()) != null) {
                                    content = content + line + "\n";
                                }
                                errorReader.close();
                            }
                            Map<String, List<String>> headerFields = connection.getHeaderFields();
                            if ((headerFields != null) && (headerFields.size() > 0))
                                for (Map.Entry<String, List<String>> entry : headerFields.entrySet())
                                    headerBuilder.append(entry.getValue().toString());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (errorStream != null)
                            errorStream.close();
                    }
                }
                Log.e(TAG, "_httpDownloadFile: http return is null here ");
                return null;
            }
            Log.e(TAG, "HttpUtils http Response Code: " + code);
            // The status is read again from the connection, which returns the cached 200 checked
            // above.
            response.statusCode = connection.getResponseCode();
            Log.e(TAG, "_httpDownloadFile: response code=" + code);

            InputStream inputStream = null;
            try {
                inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;

                // The body is read as text line by line and rejoined with "\n", so "a\r\nb"
                // becomes "a\nb\n" and a trailing newline is always added.
                while ((line = reader.readLine()) != null) {
                    content = content + line + "\n";
                }
                reader.close();

                // getBytes uses the platform default charset, and so does the reader above, so
                // text round-trips only when the server used that charset too.
                response.body = content.getBytes();
            } catch (IOException e) {
                lastErrorCode = 56;
                e.printStackTrace();
                return null;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            // The 806 stat marks an HTTP success reached after a MiLink attempt in this same call.
            if (milinkTried)
                StatReporter.getInstance().report(806);
            Log.e(TAG, "_httpDownloadFile: here http return code is " + response.statusCode);
            return response;
        } catch (Exception e) {
            // Runtime failures outside the inner handlers, such as a failed getResponseCode, end
            // here with 57.
            lastErrorCode = 57;
            e.printStackTrace();
            Log.e(TAG, "_httpDownloadFile: here means exception and no return or return null");
            return null;
        }
    }

    // Routes the request through the 10.0.0.172 WAP gateway, keeping port, path and query
    private static final String toIntranetUrl(String url) {
        // A URL that already contains the gateway address is returned unchanged, so rewriting
        // twice gives the same result.
        if (url.indexOf("http://10.0.0.172") >= 0) {
            return url;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("http://10.0.0.172");
        URI uri = URI.create(url);
        if (uri.getPort() != -1) {
            buffer.append(":" + uri.getPort());
        }
        // Only port, path and query are kept; the scheme, host and any fragment are dropped, with
        // the host carried by X-Online-Host instead.
        buffer.append(uri.getPath());
        if (uri.getQuery() != null) {
            buffer.append('?');
            buffer.append(uri.getQuery());
        }
        return buffer.toString();
    }

}
