// Stand-in for the app's backend, which can't be had: the endpoints of the story machine part (the
// machine's welcome page, its home's channels, its nickname, binding a set-up machine to the account,
// whether one is bound).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The story machine part's endpoints, in the style of {@link Endpoints}. */
final class EndpointsRobot {
    /** user id -> the machine bound to it (its device entry, with the nickname given) */
    private static final Map<String, JSONObject> BOUND = new ConcurrentHashMap<>();

    private EndpointsRobot() {
    }

    static void register(ApiServer s) {
        final JSONObject d = s.data.getJSONObject("robot");

        s.route("GET", "/smartapi/smartdevice/welcomeinfo", r -> d.getJSONObject("welcome"));
        // the machine's home: its channels, in the order of the page's tiles
        s.route("GET", "/smartapi/smartdevice/channellist", r -> {
            JSONObject o = new JSONObject(true);
            o.put("list", d.getJSONArray("channels"));
            return o;
        });
        // an empty nickname asks for the bound machine's one, else sets it
        s.route("GET", "/smartapi/smartdevice/nickname", r -> {
            String user = r.str(null, "userid");
            JSONObject bound = user == null ? null : BOUND.get(user);
            if (bound == null) {
                return new ApiServer.Failure(3402, "未绑定听教机");
            }
            String nick = r.str(null, "nickname");
            if (nick != null) {
                bound.put("nickName", nick);
            }
            JSONObject o = new JSONObject(true);
            o.put("nickName", bound.getString("nickName"));
            return o;
        });
        // opt 1 binds the machine of deviceId to the user, 2 unbinds it
        s.route("POST", "/smartapi/smartdevice/bind", r -> {
            String user = r.str(null, "userid");
            if (user == null || user.isEmpty()) {
                return new ApiServer.Failure(1002, "请先登录");
            }
            JSONObject device = device(d, r.str("", "deviceId"));
            if (device == null) {
                return new ApiServer.Failure(3401, "设备不存在");
            }
            if (r.num(1, "opt") == 2) {
                BOUND.remove(user);
            } else {
                JSONObject bound = (JSONObject) device.clone();
                bound.put("deviceType", r.num(device.getIntValue("deviceType"), "deviceType"));
                bound.put("nickName", "");
                BOUND.put(user, bound);
            }
            return new JSONObject();
        });
        s.route("GET", "/smartapi/smartdevice/isbind", r -> {
            String user = r.str(null, "userid");
            JSONObject bound = user == null ? null : BOUND.get(user);
            JSONObject o = new JSONObject(true);
            o.put("bind", bound != null ? 1 : 0);
            o.put("deviceId", bound != null ? bound.getIntValue("deviceId") : 0);
            o.put("deviceType", bound != null ? bound.getIntValue("deviceType") : 0);
            o.put("wifiName", d.getString("wifiPrefix"));
            return o;
        });
    }

    private static JSONObject device(JSONObject d, String deviceId) {
        JSONArray devices = d.getJSONArray("devices");
        for (int i = 0; i < devices.size(); i++) {
            if (devices.getJSONObject(i).getString("deviceId").equals(deviceId)) {
                return devices.getJSONObject(i);
            }
        }
        return null;
    }
}
