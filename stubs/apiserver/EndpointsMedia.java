// Stand-in for the app's backend, which can't be had: the endpoints of the media part (a story's
// download link and the audio that it names, a story's reading notes, the radio station, a story's
// read-along and its works).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The media part's endpoints, in the style of {@link Endpoints}. */
final class EndpointsMedia {
    /** One MPEG-1 Layer III frame header: 128 kbit/s, 44.1 kHz, no CRC, no padding. */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0x00};
    private static final int FRAME_BYTES = 417;
    /** About a second of frames. */
    private static final int FRAMES = 39;

    private EndpointsMedia() {
    }

    static void register(ApiServer s) {
        final JSONObject d = s.data;
        final ApiServer.State st = s.state;

        // a story's download link (STSInfo): for a signed-in user, a free story's plain voice url (a paid one's
        // when the account may hear its album), also as the secrecy link (the stand-in encrypts nothing; the app
        // encrypts what it stores)
        s.route("GET", "/hls/key/sts", r -> {
            if (Endpoints.userOf(st, r) == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            JSONObject story = Endpoints.story(d, r.num(-1, "contentId"));
            if (story == null) {
                return new ApiServer.Failure(3004, "故事不存在");
            }
            if ("01".equals(story.getString("feetype")) && !EndpointsHome.albumOpen(d, st, r, story.getIntValue("ablumid"))) {
                return new ApiServer.Failure(3006, "购买后才能下载");
            }
            JSONObject info = new JSONObject(true);
            info.put("voiceUrl", "{host}/audio/story-" + story.getIntValue("storyid") + ".mp3");
            info.put("secrecyUrl", info.getString("voiceUrl"));
            JSONObject o = new JSONObject();
            o.put("stsInfo", info);
            return o;
        });
        // the stories of a finished download, for their pictures (StoryDownLoadBean)
        s.route("POST", "/storyservice/download", r -> {
            JSONArray stories = new JSONArray();
            JSONArray ids = r.body.getJSONArray("storyIdList");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                JSONObject story = Endpoints.story(d, ids.getIntValue(i));
                if (story != null) {
                    stories.add(story);
                }
            }
            JSONObject o = new JSONObject();
            o.put("storyList", stories);
            return o;
        });
        // a story's reading notes (AudioArticledBean): the article, its story and author
        s.route("GET", "/storyservice/article", r -> {
            JSONObject a = findArticle(d, "articleid", r.num(-1, "articleid"));
            if (a == null) {
                return new ApiServer.Failure(3007, "文稿不存在");
            }
            JSONObject article = (JSONObject) a.clone();
            article.remove("author");
            article.put("iconurl", "{host}/img/article-" + a.getIntValue("articleid") + ".png");
            JSONObject author = (JSONObject) a.getJSONObject("author").clone();
            author.put("headimgurl", "{host}/img/author-" + a.getIntValue("articleid") + ".png");
            JSONObject o = new JSONObject(true);
            o.put("article", article);
            o.put("story", Endpoints.story(d, a.getIntValue("storyid")));
            o.put("author", author);
            o.put("imglist", new JSONArray());
            return o;
        });
        // the reading notes' promotion banner: nothing to show
        s.route("GET", "/promote/article", r -> null);

        // ---- the radio station: three channels of the data set's stories; the wake-up window
        // and the channel of the hour (WAKE_UP, SLEEP, else the listening channel) ----
        final JSONObject station = d.getJSONObject("media").getJSONObject("station");
        s.route("GET", "/fm/wakeUp/currentTimeRegion", r -> {
            String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
            boolean wakeUp = now.compareTo(station.getString("wakeUpBegin")) >= 0 && now.compareTo(station.getString("wakeUpEnd")) < 0;
            boolean sleep = now.compareTo(station.getString("sleepFrom")) >= 0 || now.compareTo(station.getString("wakeUpBegin")) < 0;
            JSONObject o = new JSONObject(true);
            o.put("wakeUpBeginTime", station.getString("wakeUpBegin"));
            o.put("wakeUpEndTime", station.getString("wakeUpEnd"));
            o.put("fmRegion", wakeUp ? "WAKE_UP" : sleep ? "SLEEP" : "LISTEN");
            return o;
        });
        s.route("GET", "/fm/wakeUp/storyList", r -> {
            JSONObject o = new JSONObject(true);
            o.put("currentTime", System.currentTimeMillis());
            o.put("storyList", stories(d, station.getJSONArray("wakeUp")));
            o.put("columnList", new JSONArray());
            o.put("tryStoryList", new JSONArray());
            return o;
        });
        // the user's wake-up days: see EndpointsMine (they give the wake-up gifts)
        s.route("GET", "/fm/listen/storyList", r -> Endpoints.paged(
                storyList(d, station.getJSONArray("listen")), r.num(1, "page_no"), r.num(10, "page_size")));
        s.route("GET", "/fm/coaxSleep/show", r -> {
            JSONObject o = new JSONObject();
            o.put("tagButtons", coaxSleepTabs(station));
            return o;
        });
        s.route("GET", "/fm/coaxSleep/storyList", r -> Endpoints.paged(
                storyList(d, station.getJSONArray("coaxSleep")), r.num(1, "page_no"), r.num(10, "page_size")));

        // the audio of a play or download link: a second of silent MP3 frames
        s.route("GET", "/audio/{}", r -> silence());
        registerCoaxSleepAlbums(s);

        // ---- a story's read-along: its versions, the files of a version (the voices as silence,
        // the lines to read as a lyrics file), the works recorded of it; what a user records and
        // uploads is kept and listed back, the newest first ----
        final List<JSONObject> works = Collections.synchronizedList(new ArrayList<>());
        // recordid -> the accounts that like the work
        final java.util.Map<Integer, java.util.Set<String>> likes = new java.util.concurrent.ConcurrentHashMap<>();
        s.route("GET", "/bandu/details", r -> {
            JSONObject b = findBandu(d, r.num(-1, "banduid"));
            if (b == null) {
                return new ApiServer.Failure(3008, "伴读不存在");
            }
            JSONObject o = new JSONObject(true);
            o.put("bandu", bandu(b, works(b, works, null).size()));
            o.put("userinfo", st.userById(Endpoints.userOf(st, r)));
            return o;
        });
        // "<banduid>-<voicetype>-bg.mp3", "-ori.mp3" (silence) and "<banduid>-<voicetype>.lrc"
        s.route("GET", "/bandu/voice/{}", r -> {
            String name = r.lastSegment();
            JSONObject b = name.endsWith(".lrc") ? findBandu(d, Integer.parseInt(name.substring(0, name.indexOf('-')))) : null;
            if (b == null) {
                return silence();
            }
            StringBuilder lrc = new StringBuilder();
            for (JSONObject line : Endpoints.objects(b.getJSONArray("lines"))) {
                int ms = line.getIntValue("ms");
                lrc.append(String.format(Locale.ROOT, "[%02d:%02d.%02d]%s%n", ms / 60000, ms / 1000 % 60, ms % 1000 / 10, line.getString("text")));
            }
            return lrc.toString().getBytes(StandardCharsets.UTF_8);
        });
        // the works of a read-along that their makers made public
        s.route("GET", "/bandu/activity/record/more", r -> {
            JSONObject b = findBandu(d, r.num(-1, "banduid"));
            if (b == null) {
                return new ApiServer.Failure(3008, "伴读不存在");
            }
            List<JSONObject> items = works(b, works, null);
            items.replaceAll(w -> withLikes(w, likes, Endpoints.userOf(st, r)));
            JSONObject list = Endpoints.page(items, r.num(1, "page_no"), r.num(10, "page_size"));
            list.put("title", "全部作品");
            JSONObject o = new JSONObject(true);
            o.put("bandu", bandu(b, items.size()));
            o.put("hotrecordlist", list);
            return o;
        });
        // one's own works (WorksItemData), public or not
        s.route("GET", "/bandu/user/record/list", r -> {
            String user = Endpoints.userOf(st, r);
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject b : Endpoints.objects(d.getJSONObject("media").getJSONArray("bandu"))) {
                for (JSONObject w : works(b, works, user)) {
                    JSONObject item = withLikes(w, likes, user);
                    item.put("banduid", b.getIntValue("banduid"));
                    item.put("banduname", b.getString("name"));
                    item.put("iconurl", "{host}/img/bandu-" + b.getIntValue("banduid") + ".png");
                    items.add(item);
                }
            }
            items.sort((a, c) -> Long.compare(c.getLongValue("createtime"), a.getLongValue("createtime")));
            return Endpoints.paged(items, r.num(1, "page_no"), r.num(10, "page_size"));
        });
        // a recorded work uploaded (its file is at the object storage's address)
        s.route("POST", "/bandu/record", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            if (findBandu(d, r.num(-1, "banduid")) == null) {
                return new ApiServer.Failure(3008, "伴读不存在");
            }
            JSONObject w = new JSONObject(true);
            synchronized (works) {
                w.put("recordid", 9300 + works.size() + 1);
                w.put("userid", user);
                w.put("banduid", r.num(0, "banduid"));
                w.put("type", r.num(1, "type"));
                w.put("voicetype", r.num(0, "voicetype"));
                w.put("voiceurl", r.str("", "voiceurl"));
                w.put("duration", r.num(0, "duration"));
                w.put("score", r.str("0", "score"));
                w.put("ranking", r.str("0", "ranking"));
                w.put("headimgurl", r.str("", "headimgurl"));
                w.put("nickname", r.str("", "nickname"));
                w.put("headimgurl2", r.str("", "headimgurl2"));
                w.put("nickname2", r.str("", "nickname2"));
                w.put("open", r.num(0, "open"));
                w.put("createtime", System.currentTimeMillis());
                w.put("likestotal", 0);
                works.add(0, w);
            }
            JSONObject o = new JSONObject(true);
            o.put("recordid", w.getIntValue("recordid"));
            return o;
        });
        // one's own work removed
        s.route("POST", "/bandu/user/record/remove", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            if (!works.removeIf(w -> w.getIntValue("recordid") == r.num(-1, "recordid") && user.equals(w.getString("userid")))) {
                return new ApiServer.Failure(3009, "作品不存在");
            }
            return new JSONObject();
        });
        // a work's page (WorksDetailInfoBean)
        s.route("GET", "/bandu/record", r -> {
            for (JSONObject b : Endpoints.objects(d.getJSONObject("media").getJSONArray("bandu"))) {
                for (JSONObject w : all(b, works)) {
                    if (w.getIntValue("recordid") == r.num(-1, "recordid")) {
                        JSONObject bandu = new JSONObject(true);
                        bandu.put("name", b.getString("name"));
                        bandu.put("iconurl", "{host}/img/bandu-" + b.getIntValue("banduid") + ".png");
                        JSONObject userinfo = new JSONObject(true);
                        userinfo.put("userid", w.getString("userid"));
                        userinfo.put("headimgurl", w.getString("headimgurl"));
                        JSONObject record = withLikes(w, likes, Endpoints.userOf(st, r));
                        userinfo.put("likesstatus", record.getIntValue("likes"));
                        JSONObject o = new JSONObject(true);
                        o.put("bandu", bandu);
                        o.put("record", record);
                        o.put("userinfo", userinfo);
                        o.put("likeslist", likers(st, likes.getOrDefault(w.getIntValue("recordid"), Collections.emptySet())));
                        return o;
                    }
                }
            }
            return new ApiServer.Failure(3009, "作品不存在");
        });
        registerLikesAndDownloads(s, works, likes);
    }

    /**
     * A work's 赞: the same call likes and unlikes it for the account (likesstatus 1 or 0); the like's
     * message to the work's maker is taken. A product's download list: a course's lessons, else an
     * album's stories, as an album.
     */
    private static void registerLikesAndDownloads(ApiServer s, List<JSONObject> works, java.util.Map<Integer, java.util.Set<String>> likes) {
        final JSONObject d = s.data;
        final ApiServer.State st = s.state;
        s.route("POST", "/bandu/record/likes", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            int id = r.num(-1, "recordid");
            boolean found = false;
            for (JSONObject b : Endpoints.objects(d.getJSONObject("media").getJSONArray("bandu"))) {
                for (JSONObject w : all(b, works)) {
                    found |= w.getIntValue("recordid") == id;
                }
            }
            if (!found) {
                return new ApiServer.Failure(3009, "作品不存在");
            }
            java.util.Set<String> by = likes.computeIfAbsent(id, k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
            JSONObject o = new JSONObject(true);
            o.put("likesstatus", by.remove(user) ? 0 : by.add(user) ? 1 : 0);
            return o;
        });
        s.route("POST", "/userservice/message/thumbsup/send", r -> Endpoints.userOf(st, r) == null
                ? new ApiServer.Failure(4001, "请先登录") : new JSONObject());
        s.route("GET", "/product/download/storyList", r -> {
            int id = r.num(-1, "productId");
            JSONObject course = Endpoints.course(d, id);
            if (course == null) {
                JSONObject album = Endpoints.album(d, id);
                return album != null ? album : new ApiServer.Failure(3005, "商品不存在");
            }
            JSONObject o = new JSONObject(true);
            o.put("ablumid", id);
            o.put("ablumname", course.getString("productname"));
            o.put("iconurl", course.getString("iconurl"));
            o.put("coverurl", course.getString("coverurl"));
            JSONArray lessons = EndpointsCourse.lessons(d, id);
            o.put("storycount", lessons.size());
            o.put("list", lessons);
            return o;
        });
    }

    /** A copy of a work with its likes: likestotal (the data set's and the accounts'), likes 1 if that account likes it. */
    private static JSONObject withLikes(JSONObject w, java.util.Map<Integer, java.util.Set<String>> likes, String user) {
        java.util.Set<String> by = likes.getOrDefault(w.getIntValue("recordid"), Collections.emptySet());
        JSONObject o = (JSONObject) w.clone();
        o.put("likestotal", w.getIntValue("likestotal") + by.size());
        o.put("likes", user != null && by.contains(user) ? 1 : 0);
        return o;
    }

    /** The accounts that like a work, as its page lists them (WorksUserInfo). */
    private static JSONArray likers(ApiServer.State st, java.util.Set<String> by) {
        JSONArray out = new JSONArray();
        for (String id : by) {
            JSONObject u = st.userById(id);
            JSONObject o = new JSONObject(true);
            o.put("userid", id);
            o.put("headimgurl", u == null ? "" : u.getString("headimgurl"));
            out.add(o);
        }
        return out;
    }

    private static JSONObject findBandu(JSONObject d, int id) {
        for (JSONObject b : Endpoints.objects(d.getJSONObject("media").getJSONArray("bandu"))) {
            if (b.getIntValue("banduid") == id) {
                return b;
            }
        }
        return null;
    }

    /** The read-along as BanduBean: each version with its files' addresses. */
    private static JSONObject bandu(JSONObject b, int recordTotal) {
        int id = b.getIntValue("banduid");
        JSONObject o = new JSONObject(true);
        o.put("banduid", id);
        o.put("name", b.getString("name"));
        o.put("subhead", b.getString("subhead"));
        o.put("iconurl", "{host}/img/bandu-" + id + ".png");
        o.put("startimgurl", "{host}/img/bandu-" + id + ".png");
        o.put("btniconurl", "{host}/img/bandu-button-" + id + ".png");
        o.put("recordtotal", recordTotal);
        JSONArray voices = new JSONArray();
        for (JSONObject v : Endpoints.objects(b.getJSONArray("voices"))) {
            JSONObject voice = (JSONObject) v.clone();
            String file = "{host}/bandu/voice/" + id + "-" + v.getIntValue("voicetype");
            voice.put("bgvoiceurl", file + "-bg.mp3");
            voice.put("orivoiceurl", file + "-ori.mp3");
            voice.put("kscurl", file + ".lrc");
            voices.add(voice);
        }
        o.put("voices", voices);
        return o;
    }

    /**
     * The works of a read-along, the newest first (each with its version's name): those uploaded,
     * then the data set's; a user's own (public or not), else the public ones.
     */
    private static List<JSONObject> works(JSONObject b, List<JSONObject> uploaded, String user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject w : all(b, uploaded)) {
            if (user != null ? user.equals(w.getString("userid")) : !w.containsKey("open") || w.getIntValue("open") == 1) {
                out.add(w);
            }
        }
        return out;
    }

    /** Every work of a read-along, uploaded ones first, each with its version's name. */
    private static List<JSONObject> all(JSONObject b, List<JSONObject> uploaded) {
        List<JSONObject> all;
        synchronized (uploaded) {
            all = new ArrayList<>(uploaded);
        }
        all.addAll(Endpoints.objects(b.getJSONArray("works")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject w : all) {
            if (w.containsKey("banduid") && w.getIntValue("banduid") != b.getIntValue("banduid")) {
                continue;
            }
            JSONObject o = (JSONObject) w.clone();
            o.putIfAbsent("voiceurl", "{host}/bandu/voice/work-" + w.getIntValue("recordid") + ".mp3");
            for (JSONObject v : Endpoints.objects(b.getJSONArray("voices"))) {
                if (v.getIntValue("voicetype") == w.getIntValue("voicetype")) {
                    o.put("voicetypename", v.getString("name"));
                }
            }
            out.add(o);
        }
        return out;
    }

    private static List<JSONObject> storyList(JSONObject d, JSONArray ids) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            JSONObject story = Endpoints.story(d, ids.getIntValue(i));
            if (story != null) {
                out.add(story);
            }
        }
        return out;
    }

    private static JSONArray stories(JSONObject d, JSONArray ids) {
        return new JSONArray(new ArrayList<Object>(storyList(d, ids)));
    }

    /** That day's time (HH:mm) in millis. */
    static long millis(LocalDate day, String hhmm) {
        return day.atTime(LocalTime.parse(hhmm)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The article that a story names (PlayingArticle: its id and name), or null. */
    static JSONObject articleOf(JSONObject d, int storyId) {
        JSONObject a = findArticle(d, "storyid", storyId);
        if (a == null) {
            return null;
        }
        JSONObject o = new JSONObject(true);
        o.put("articleid", a.getIntValue("articleid"));
        o.put("articlename", a.getString("articlename"));
        return o;
    }

    private static JSONObject findArticle(JSONObject d, String key, int id) {
        for (JSONObject a : Endpoints.objects(d.getJSONObject("media").getJSONArray("articles"))) {
            if (a.getIntValue(key) == id) {
                return a;
            }
        }
        return null;
    }

    /** MP3 frames whose side information is all zero: they decode to silence. */
    static byte[] silence() {
        byte[] out = new byte[FRAME_BYTES * FRAMES];
        for (int i = 0; i < FRAMES; i++) {
            System.arraycopy(FRAME_HEADER, 0, out, i * FRAME_BYTES, FRAME_HEADER.length);
        }
        return out;
    }

    /** 哄睡's tabs (CSBottomTabBean) as the data set's station names them, each with its icon. */
    private static JSONArray coaxSleepTabs(JSONObject station) {
        JSONArray tabs = new JSONArray();
        for (JSONObject t : Endpoints.objects(station.getJSONArray("coaxSleepTabs"))) {
            JSONObject o = (JSONObject) t.clone();
            o.put("contentImgUrl", "{host}/img/coax-tab-" + tabs.size() + ".png");
            tabs.add(o);
        }
        return tabs;
    }

    /** An album tab of 哄睡: the album's stories, paged (StoryAblumRecommendDataV230.storylist). */
    private static void registerCoaxSleepAlbums(ApiServer s) {
        final JSONObject d = s.data;
        s.route("GET", "/fm/coaxSleep/album/storyList", r -> {
            JSONObject album = Endpoints.album(d, r.num(-1, "album_id"));
            if (album == null) {
                return new ApiServer.Failure(3005, "专辑不存在");
            }
            JSONObject o = new JSONObject(true);
            o.put("storylist", Endpoints.paged(Endpoints.objects(album.getJSONArray("list")), r.num(1, "page_no"), r.num(20, "page_size")));
            return o;
        });
    }
}
