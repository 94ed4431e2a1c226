// Stand-in for the app's backend, which can't be had: the endpoints of the game pages (the game
// centre's games, a player's strength) and of the behaviour log server (the access logs the app
// uploads, kept as posted).
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The game and analytics part's endpoints, in the style of {@link Endpoints}. */
public final class EndpointsRn {
    /** The behaviour events posted to the log server, oldest first. */
    private static final List<JSONObject> ACCESS_LOGS = Collections.synchronizedList(new ArrayList<>());

    private EndpointsRn() {
    }

    static void register(ApiServer s) {
        final JSONObject d = s.data.getJSONObject("rn");
        final ApiServer.State st = s.state;

        // the game centre: its games; a signed-in player's own line (stars, strength, the head
        // picture that the app sends)
        s.route("GET", "/cocos-task/v2.0/game/newList.gg", r -> {
            JSONObject o = (JSONObject) d.getJSONObject("eden").clone();
            String user = Endpoints.userOf(st, r);
            if (user != null) {
                JSONObject player = new JSONObject(true);
                player.put("userId", Integer.valueOf(user));
                player.put("starCount", st.stars.getOrDefault(user, 0));
                player.put("hp", d.getIntValue("hp"));
                player.put("headIcon", r.str("", "headicon"));
                o.put("taskUser", player);
            }
            return o;
        });
        s.route("GET", "/game-center/v1/hp", r -> {
            JSONObject o = new JSONObject(true);
            o.put("hp", Endpoints.userOf(st, r) == null ? 0 : d.getIntValue("hp"));
            return o;
        });
        // the behaviour log server: a list of events, kept
        s.route("POST", "/v1/pagelog/accesslogs", r -> {
            JSONArray events = JSON.parseArray(r.text);
            if (events == null) {
                return new ApiServer.Failure(400, "no events");
            }
            for (int i = 0; i < events.size(); i++) {
                ACCESS_LOGS.add(events.getJSONObject(i));
            }
            return new JSONObject();
        });
    }

    /** For tests in the same JVM: the behaviour events uploaded so far, oldest first. */
    public static List<JSONObject> accessLogs() {
        synchronized (ACCESS_LOGS) {
            return new ArrayList<>(ACCESS_LOGS);
        }
    }
}
