// Stand-in for the app's backend, which can't be had: the endpoints of the story machine part (the
// machine's welcome page, its home's channels, its nickname, binding a set-up machine to the account,
// whether one is bound; each channel's page and stories, the albums to play on demand (a paid one's
// product and stories), what the bound machine plays, its channel's stories and the links to play a
// channel or an album on it, the stories on the machine, the account's want-to-listen albums, whether
// an album is bought, hot words, skills, alarm rings, the sleep settings, the firmware version).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import storymachine.StoryMachine;

/** The story machine part's endpoints, in the style of {@link Endpoints}. */
final class EndpointsRobot {
    /** user id -> the machine bound to it (its device entry, with the nickname given) */
    private static final Map<String, JSONObject> BOUND = new ConcurrentHashMap<>();
    /** user id -> the sleep settings set (count, moreid) */
    private static final Map<String, JSONObject> SLEEPY = new ConcurrentHashMap<>();
    /** user id -> the stories of the user's own sleep list (我的哄睡): the data set's until added to or deleted from */
    private static final Map<String, List<Integer>> MY_SLEEPY = new ConcurrentHashMap<>();
    /** users who unbound the machine that the data set binds to them */
    private static final Set<String> UNBOUND = ConcurrentHashMap.newKeySet();

    private EndpointsRobot() {
    }

    static void register(ApiServer s) {
        final JSONObject d = s.data.getJSONObject("robot");
        final JSONObject all = s.data;

        s.route("GET", "/smartapi/smartdevice/welcomeinfo", r -> d.getJSONObject("welcome"));
        // the machine's home: its channels, in the order of the page's tiles
        s.route("GET", "/smartapi/smartdevice/channellist", r -> {
            JSONObject o = new JSONObject(true);
            o.put("list", d.getJSONArray("channels"));
            return o;
        });
        // an empty nickname asks for the bound machine's one, else sets it
        s.route("GET", "/smartapi/smartdevice/nickname", r -> {
            JSONObject bound = bound(s, d, r.str(null, "userid"));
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
                UNBOUND.add(user);
            } else {
                UNBOUND.remove(user);
                JSONObject bound = (JSONObject) device.clone();
                bound.put("deviceType", r.num(device.getIntValue("deviceType"), "deviceType"));
                bound.put("nickName", "");
                BOUND.put(user, bound);
            }
            return new JSONObject();
        });
        s.route("GET", "/smartapi/smartdevice/isbind", r -> {
            JSONObject bound = bound(s, d, r.str(null, "userid"));
            JSONObject o = new JSONObject(true);
            o.put("bind", bound != null ? 1 : 0);
            o.put("deviceId", bound != null ? bound.getString("deviceId") : "");
            o.put("deviceType", bound != null ? bound.getIntValue("deviceType") : 0);
            o.put("wifiName", d.getString("wifiPrefix"));
            return o;
        });

        // ---- a channel's page and its stories (the channel of the home's tiles) ----
        // with an album (albumid), the album as the channel's page, a paid one with its product's id
        s.route("GET", "/smartapi/smartdevice/channeldetail", r -> {
            JSONObject c = channel(d, r.num(-1, "channel"));
            JSONObject a = Endpoints.album(all, r.num(-1, "albumid"));
            if (c == null && a == null) {
                return new ApiServer.Failure(3403, "频道不存在");
            }
            JSONObject o = new JSONObject(true);
            o.put("id", r.num(-1, "channel"));
            o.put("coverurl", a != null ? a.getString("coverurl") : c.getString("icon"));
            o.put("albumname", a != null ? a.getString("ablumname") : c.getString("channelName"));
            o.put("albumicon", a != null ? a.getString("iconurl") : c.getString("icon"));
            o.put("lastIndex", 0);
            o.put("lastName", "");
            if (a != null && a.getJSONObject("product") != null) {
                o.put("productId", a.getJSONObject("product").getIntValue("productid"));
            }
            return o;
        });
        // the channel's stories; the sleep channel's tab 2 (我的哄睡): the account's own sleep list
        s.route("GET", "/smartapi/smartdevice/channelstorylist", r -> {
            String user = Endpoints.userOf(s.state, r);
            List<JSONObject> stories = stories(all, "2".equals(r.str("", "tab")) && user != null
                    ? new JSONArray(new ArrayList<>(mySleepy(d, user)))
                    : d.getJSONObject("channelStories").getJSONArray(r.str("", "channel")));
            JSONObject o = Endpoints.page(stories, r.num(1, "page_no"), 20);
            o.put("storycount", stories.size());
            o.put("totalCount", stories.size()); // the sleep channel's header reads its count under this name
            return o;
        });
        // stories added to the account's sleep list (those not in it yet, at its end), and one deleted from it
        s.route("POST", "/smartapi/smartdevice/myalbum", r -> {
            String user = Endpoints.userOf(s.state, r);
            if (user == null) {
                return new ApiServer.Failure(1002, "请先登录");
            }
            JSONArray ids = r.body.getJSONArray("storyids");
            if (ids == null || ids.isEmpty()) {
                return new ApiServer.Failure(3404, "请选择故事");
            }
            List<Integer> mine = mySleepy(d, user);
            synchronized (mine) {
                for (int i = 0; i < ids.size(); i++) {
                    if (Endpoints.story(all, ids.getIntValue(i)) != null && !mine.contains(ids.getIntValue(i))) {
                        mine.add(ids.getIntValue(i));
                    }
                }
            }
            return new JSONObject();
        });
        s.route("GET", "/smartapi/smartdevice/myalbumdel", r -> {
            String user = Endpoints.userOf(s.state, r);
            if (user == null) {
                return new ApiServer.Failure(1002, "请先登录");
            }
            if (!mySleepy(d, user).remove(Integer.valueOf(r.num(-1, "storyid")))) {
                return new ApiServer.Failure(3405, "故事不在哄睡列表中");
            }
            return new JSONObject();
        });
        // small knowledge: the channel's stories by day, one a day
        s.route("GET", "/smartapi/smartdevice/channelxgslist", r -> {
            List<JSONObject> stories = stories(all, d.getJSONObject("channelStories").getJSONArray(r.str("", "channel")));
            com.alibaba.fastjson.JSONArray days = new com.alibaba.fastjson.JSONArray();
            for (int i = 0; i < stories.size(); i++) {
                JSONObject one = new JSONObject(true);
                one.put("contenttype", "story");
                one.put("story", stories.get(i));
                one.put("dataIndex", i + 1);
                JSONObject day = new JSONObject(true);
                day.put("grouptitle", "第" + (i + 1) + "天");
                day.put("saletime", "");
                day.put("list", new com.alibaba.fastjson.JSONArray().fluentAdd(one));
                days.add(day);
            }
            JSONObject o = new JSONObject(true);
            o.put("totalCount", stories.size());
            o.put("list", days);
            return o;
        });
        // the stories on the machine itself (of the caller's bound machine)
        s.route("GET", "/smartapi/smartdevice/native/playlist", r -> {
            if (bound(s, d, Endpoints.userOf(s.state, r)) == null) {
                return new ApiServer.Failure(3402, "未绑定听教机");
            }
            List<JSONObject> stories = stories(all, d.getJSONArray("localStories"));
            JSONObject o = Endpoints.page(stories, 1, stories.size());
            o.put("total_count", stories.size());
            o.put("totalCount", stories.size());
            return o;
        });

        // 想听: the account's want-to-listen albums (kept by the home part), the newest first, a paid one
        // with its product, under the cover of the home's fifth tile (想听)
        s.route("GET", "/smartapi/smartdevice/wantlistenlist", r -> {
            String user = Endpoints.userOf(s.state, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            List<JSONObject> albums = new ArrayList<>();
            for (String key : new ArrayList<>(s.state.wanted.getOrDefault(user, java.util.Collections.emptySet()))) {
                JSONObject album = key.startsWith("album:") ? Endpoints.album(all, Integer.parseInt(key.substring(6))) : null;
                if (album == null) {
                    continue;
                }
                if (!"00".equals(album.getString("feetype"))) {
                    album.put("product", Endpoints.albumProduct(album));
                }
                albums.add(0, album);
            }
            JSONObject o = new JSONObject(true);
            o.put("coverUrl", d.getJSONArray("channels").getJSONObject(4).getString("icon"));
            o.put("totalCount", albums.size());
            o.put("list", albums);
            return o;
        });

        // ---- on demand: albums ----
        s.route("GET", "/smartapi/smartdevice/demandmain", r -> {
            com.alibaba.fastjson.JSONArray groups = new com.alibaba.fastjson.JSONArray();
            for (JSONObject g : Endpoints.objects(d.getJSONArray("dibbling"))) {
                com.alibaba.fastjson.JSONArray items = new com.alibaba.fastjson.JSONArray();
                for (Object id : g.getJSONArray("albums")) {
                    JSONObject a = Endpoints.album(all, (Integer) id);
                    JSONObject item = new JSONObject(true);
                    item.put("contentid", a.getIntValue("ablumid"));
                    item.put("contenttype", "album");
                    item.put("contentname", a.getString("ablumname"));
                    item.put("iconurl", a.getString("iconurl"));
                    item.put("feetype", a.getString("feetype"));
                    items.add(item);
                }
                groups.add(new JSONObject(true).fluentPut("title", g.getString("title")).fluentPut("list", items));
            }
            return new JSONObject().fluentPut("list", groups);
        });
        s.route("GET", "/smartapi/smartdevice/demanddetail", r -> {
            JSONObject a = Endpoints.album(all, r.num(-1, "albumid"));
            if (a == null) {
                return new ApiServer.Failure(3004, "专辑不存在");
            }
            JSONObject o = new JSONObject(true);
            o.put("albumId", a.getIntValue("ablumid"));
            o.put("albumName", a.getString("ablumname"));
            o.put("albumicon", a.getString("iconurl"));
            o.put("coveralbumurl", a.getString("coverurl"));
            o.put("feetype", a.getString("feetype"));
            if (a.getJSONObject("product") != null) {
                o.put("productid", a.getJSONObject("product").getIntValue("productid"));
            }
            return o;
        });
        // a paid album's page: its product (bought or not) and its stories, in one list
        s.route("GET", "/smartapi/smartdevice/detail/storylist", r -> {
            JSONObject product = EndpointsHome.albumProduct(all, s.state, r, r.num(-1, "productid"));
            if (product == null) {
                return new ApiServer.Failure(3004, "商品不存在");
            }
            JSONObject list = new JSONObject(true);
            list.put("info", new JSONObject(true).fluentPut("list", EndpointsHome.productStories(all, s.state, r, product)));
            list.put("more", false);
            JSONObject o = new JSONObject(true);
            o.put("product", product);
            o.put("productlistvalue", list);
            return o;
        });
        s.route("GET", "/smartapi/smartdevice/ablumStoryList", r -> {
            JSONObject a = Endpoints.album(all, r.num(-1, "ablumId"));
            if (a == null) {
                return new ApiServer.Failure(3004, "专辑不存在");
            }
            return a;
        });

        // bought: the album asked (albumid), else the album of the story asked (storyid; -1 for the one not
        // asked), as an exchange code gave it to the account or a paid order of its product ("1"), else "0"
        s.route("GET", "/smartapi/smartdevice/alreadybuy", r -> {
            String user = Endpoints.userOf(s.state, r);
            JSONObject story = Endpoints.story(all, r.num(-1, "storyid"));
            JSONObject album = Endpoints.album(all, story != null ? story.getIntValue("ablumid") : r.num(-1, "albumid"));
            if (album == null) {
                return new ApiServer.Failure(3004, "专辑不存在");
            }
            boolean bought = false;
            for (JSONObject item : new ArrayList<>(s.state.owned.getOrDefault(String.valueOf(user), java.util.Collections.emptyList()))) {
                bought |= item.getIntValue("contentid") == album.getIntValue("ablumid");
            }
            synchronized (s.state.orders) {
                for (JSONObject order : s.state.orders.values()) {
                    bought |= order.getBooleanValue("paid") && order.getString("userid").equals(user)
                            && order.getIntValue("productid") == album.getIntValue("ablumid");
                }
            }
            return new JSONObject().fluentPut("alreadyBuy", bought ? "1" : "0");
        });

        // ---- playing on the bound machine: the links to play, what it plays ----
        // a channel from its index-th story (1 first; -1: where it is), the channel's stories queued
        s.route("GET", "/smartapi/smartdevice/channelurldata", r -> {
            com.alibaba.fastjson.JSONArray ids = d.getJSONObject("channelStories").getJSONArray(r.str("", "id"));
            if (ids == null || ids.isEmpty()) {
                return new ApiServer.Failure(3403, "频道不存在");
            }
            int index = Math.min(Math.max(r.num(1, "index"), 1), ids.size());
            return playLink("channel-" + r.str("", "id"), ids.getString(index - 1), ids);
        });
        s.route("GET", "/smartapi/smartdevice/albumurldata", r -> {
            JSONObject a = Endpoints.album(all, r.num(-1, "albumid"));
            int storyId = r.num(-1, "storyid");
            if (a == null && storyId > 0 && Endpoints.story(all, storyId) != null) {
                a = Endpoints.album(all, Endpoints.story(all, storyId).getIntValue("ablumid"));
            }
            if (a == null) {
                return new ApiServer.Failure(3004, "专辑不存在");
            }
            com.alibaba.fastjson.JSONArray ids = new com.alibaba.fastjson.JSONArray();
            for (JSONObject story : Endpoints.objects(a.getJSONArray("list"))) {
                ids.add(story.getString("storyid"));
            }
            return playLink(a.getString("ablumid"), storyId > 0 ? String.valueOf(storyId) : ids.getString(0), ids);
        });
        // the stories of the channel that the bound machine plays, each with its place (the player's list)
        s.route("GET", "/smartapi/smartdevice/channelplaylist", r -> {
            JSONObject bound = bound(s, d, r.str(null, "userid"));
            StoryMachine machine = bound == null ? null : StoryMachine.reach(bound.getString("deviceId"));
            String from = machine == null ? null : machine.playingAlbumId();
            JSONObject channel = from != null && from.startsWith("channel-") ? channel(d, Integer.parseInt(from.substring(8))) : null;
            if (channel == null) {
                return new ApiServer.Failure(3404, "听教机没有在播放频道");
            }
            com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
            for (JSONObject story : stories(all, d.getJSONObject("channelStories").getJSONArray(channel.getString("id")))) {
                JSONObject item = new JSONObject(true);
                item.put("storyId", story.getIntValue("storyid"));
                item.put("storyName", story.getString("storyname"));
                item.put("iconUrl", story.getString("iconurl"));
                item.put("channelId", channel.getIntValue("id"));
                item.put("index", story.getIntValue("robotIndex"));
                list.add(item);
            }
            return new JSONObject().fluentPut("list", list);
        });
        s.route("GET", "/smartapi/smartdevice/playerinfo", r -> {
            JSONObject bound = bound(s, d, r.str(null, "userid"));
            StoryMachine machine = bound == null ? null : StoryMachine.reach(bound.getString("deviceId"));
            String media = machine == null ? null : machine.playingMediaId();
            JSONObject story = media == null ? null : Endpoints.story(all, Integer.parseInt(media));
            if (story == null) {
                return new ApiServer.Failure(3404, "听教机没有在播放");
            }
            JSONObject o = new JSONObject(true);
            o.put("storyId", story.getIntValue("storyid"));
            o.put("storyName", story.getString("storyname"));
            o.put("coverUrl", story.getString("coverurl"));
            o.put("albumId", story.getIntValue("ablumid"));
            o.put("albumName", story.getString("ablumname"));
            String from = machine.playingAlbumId();
            JSONObject channel = from != null && from.startsWith("channel-") ? channel(d, Integer.parseInt(from.substring(8))) : null;
            o.put("channelId", channel != null ? channel.getIntValue("id") : 0);
            o.put("channelName", channel != null ? channel.getString("channelName") : null);
            return o;
        });

        s.route("GET", "/storysearch/hotwords", r -> {
            com.alibaba.fastjson.JSONArray words = new com.alibaba.fastjson.JSONArray();
            for (JSONObject a : Endpoints.objects(all.getJSONArray("albums"))) {
                words.add(new JSONObject().fluentPut("name", a.getString("ablumname")));
            }
            return new JSONObject().fluentPut("list", words);
        });
        s.route("GET", "/smartapi/smartdevice/skilllist", r -> new JSONObject().fluentPut("list", d.getJSONArray("skills")));
        s.route("GET", "/smartapi/smartdevice/ringlist", r -> new JSONObject().fluentPut("list", d.getJSONArray("rings")));
        s.route("GET", "/smartapi/smartdevice/version", r -> new JSONObject().fluentPut("version", d.getString("version")));
        // the sleep settings: how many stories before sleep and what plays after them; set when given
        s.route("GET", "/smartapi/smartdevice/hongshuicontrol", r -> {
            String user = r.str(null, "userid");
            if (bound(s, d, user) == null) {
                return new ApiServer.Failure(3402, "未绑定听教机");
            }
            JSONObject set = SLEEPY.computeIfAbsent(user, k -> new JSONObject(true).fluentPut("count", 2).fluentPut("moreid", 1));
            if (r.num(0, "count") > 0) {
                set.put("count", r.num(0, "count"));
            }
            if (r.num(0, "moreid") > 0) {
                set.put("moreid", r.num(0, "moreid"));
            }
            JSONObject o = (JSONObject) d.getJSONObject("sleepy").clone();
            o.put("count", set.getIntValue("count"));
            for (JSONObject more : Endpoints.objects(o.getJSONArray("moreList"))) {
                if (more.getIntValue("moreId") == set.getIntValue("moreid")) {
                    o.put("more", more.getString("moreName"));
                }
            }
            return o;
        });
    }

    /** What the machine is told to play: the first media and the queue (extra: the ids, comma-separated). */
    private static JSONObject playLink(String albumId, String mediaId, com.alibaba.fastjson.JSONArray ids) {
        JSONObject o = new JSONObject(true);
        o.put("domain", "story");
        o.put("albumId", albumId);
        o.put("mediaId", mediaId);
        o.put("extra", String.join(",", ids.toJavaList(String.class)));
        return o;
    }

    private static JSONObject channel(JSONObject d, int id) {
        for (JSONObject c : Endpoints.objects(d.getJSONArray("channels"))) {
            if (c.getIntValue("id") == id) {
                return c;
            }
        }
        return null;
    }

    /** The stories of those ids, each with its place in the channel (robotIndex, from 1). */
    private static List<JSONObject> stories(JSONObject all, com.alibaba.fastjson.JSONArray ids) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            out.add(Endpoints.story(all, ids.getIntValue(i)).fluentPut("robotIndex", i + 1));
        }
        return out;
    }

    /** The user's own sleep list (story ids), the data set's at first. */
    private static List<Integer> mySleepy(JSONObject d, String user) {
        return MY_SLEEPY.computeIfAbsent(user, k -> java.util.Collections.synchronizedList(
                new ArrayList<>(d.getJSONArray("mySleepy").toJavaList(Integer.class))));
    }

    /** The machine bound to the user: bound here, or by the data set to the user's mobile (until unbound). */
    static JSONObject bound(ApiServer s, JSONObject d, String user) {
        if (user == null || BOUND.containsKey(user) || UNBOUND.contains(user)) {
            return user == null ? null : BOUND.get(user);
        }
        for (Map.Entry<String, JSONObject> u : s.state.users.entrySet()) {
            if (!user.equals(u.getValue().getString("userid"))) {
                continue;
            }
            for (int i = 0; i < d.getJSONArray("bound").size(); i++) {
                JSONObject b = d.getJSONArray("bound").getJSONObject(i);
                if (u.getKey().equals(b.getString("mobile"))) {
                    JSONObject bound = (JSONObject) device(d, b.getString("deviceId")).clone();
                    bound.put("nickName", b.getString("nickName"));
                    BOUND.put(user, bound);
                    return bound;
                }
            }
        }
        return null;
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
