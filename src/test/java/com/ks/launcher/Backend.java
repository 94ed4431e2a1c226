package com.ks.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.login.data.api.MainLoginApiService;
import com.ks.kaishustory.network.KsApiManager;
import com.ks.kaishustory.utils.TokenUtil;

import apiserver.ApiServer;
import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** For tests that call the app's services: the API stand-in as the app's server, and the wait for an answer. */
public final class Backend {
    private Backend() {
    }

    /** Starts the stand-in once and points the app's host setting at it; fastjson as on a phone (no generated readers). */
    public static void start() throws Exception {
        if (ApiServer.get() == null) {
            ApiServer.start(0);
        }
        System.setProperty("ks.api.host", ApiServer.get().url());
        com.alibaba.fastjson.parser.ParserConfig.getGlobalInstance().setAsmEnable(false);
    }

    /** The first value of the app's Observable (delivered on the main thread), or its error. */
    public static <T> Object await(Observable<T> o) {
        AtomicReference<Object> out = new AtomicReference<>();
        o.subscribe(out::set, out::set);
        waitFor(() -> out.get() != null);
        return out.get();
    }

    /** Runs the main looper, real time passing for the app's network threads, until the condition holds (30 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper's clock on with real time, in 20 ms steps, for the app's delayed work and its other threads, until the condition holds (that long at most). */
    public static void waitWithClock(BooleanSupplier condition, long ms) {
        for (long t = 0; !condition.getAsBoolean(); t += 20) {
            if (t >= ms) {
                throw new AssertionError("not in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A request straight to the stand-in, as another device of the user's would make it: its result. */
    public static JSONObject call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.get().url() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("result");
        }
    }

    /** Signs in by SMS code through the app's login service, as the login page does. */
    public static void logIn(String mobile) {
        MainLoginApiService login = KsApiManager.getInstance().getProxy(MainLoginApiService.class);
        login.getValidateCode(mobile).blockingFirst();
        JSONObject body = new JSONObject();
        body.put("mobile", mobile);
        body.put("smsCode", ApiServer.get().smsCode(mobile));
        MasterUser user = login.loginByMobile(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                body.toJSONString())).blockingFirst().result();
        TokenUtil.putToken(user.getToken());
        LoginController.setLogined(user, true);
    }
}
