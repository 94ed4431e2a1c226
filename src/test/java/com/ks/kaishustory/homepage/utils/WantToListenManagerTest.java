/*
 * Puts album 202 on the want-to-listen list and takes it off again through WantToListenManager,
 * with ApiServer as the backend, for a logged-in user. logIn gets an SMS code, reads the issued
 * code from ApiServer, logs in and stores the token and user, so the manager's requests carry the
 * account. Each call's callback appends to a list, and the test waits on that list's size before
 * making the next call, so the entries come in call order.
 */
package com.ks.kaishustory.homepage.utils;

import static com.ks.launcher.Backend.call;
import static com.ks.launcher.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ks.launcher.Backend;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.KsApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.utils.TokenUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/** An album put on and taken off the want-to-listen list, read back from the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = KsApplication.class)
public class WantToListenManagerTest {

    /**
     * Runs before each test: the manager's requests need the stored token and logged-in state.
     */
    @Before
    public void logIn() throws Exception {
        Backend.start();
        // a user who has logged in by SMS code
        call("GET", "loginservice/getsmscode?mobile=13800000021", null);
        String code = ApiServer.get().smsCode("13800000021");
        JSONObject user = call("POST", "userapi/user/mobile/login", "{\"mobile\":\"13800000021\",\"smsCode\":\"" + code + "\"}");
        TokenUtil.putToken(user.getString("token"));
        LoginController.setLogined(JSON.toJavaObject(user, MasterUser.class), true);
    }

    @Test
    public void albumIsWantedThenNoLonger() throws Exception {
        WantToListenManager manager = WantToListenManager.getInstance();
        List<Boolean> status = new ArrayList<>();
        List<String> done = new ArrayList<>();

        // Every query's answer is appended to status, so the final list is the four answers in the
        // order they were asked.
        manager.queryDesiredStatus(false, 202, status::add);
        waitFor(() -> status.size() == 1);
        manager.addDesirToList(false, 202, () -> done.add("added"));
        waitFor(() -> done.size() == 1);
        manager.queryDesiredStatus(false, 202, status::add);
        waitFor(() -> status.size() == 2);
        // Album 203 is never added, so this answer shows that adding 202 marked no other album.
        manager.queryDesiredStatus(false, 203, status::add);
        waitFor(() -> status.size() == 3);
        manager.removDesirFromList(false, 202, () -> done.add("removed"));
        waitFor(() -> done.size() == 2);
        manager.queryDesiredStatus(false, 202, status::add);
        waitFor(() -> status.size() == 4);

        // 202: not wanted, wanted, then not; 203 never
        assertEquals("[false, true, false, false]", status.toString());
    }
}
