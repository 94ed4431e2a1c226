// Stand-in for the app's backend, which can't be had: the endpoints of the media part (a story's
// download link and the audio that it names, a story's reading notes, the radio station).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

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

        // a story's download link (STSInfo): for a signed-in user, a free story's plain voice url,
        // also as the secrecy link (the stand-in encrypts nothing; the app encrypts what it stores)
        s.route("GET", "/hls/key/sts", r -> {
            if (Endpoints.userOf(st, r) == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            JSONObject story = Endpoints.story(d, r.num(-1, "contentId"));
            if (story == null) {
                return new ApiServer.Failure(3004, "故事不存在");
            }
            if ("01".equals(story.getString("feetype"))) {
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
        // the user's wake-up days this month: what the app reports is not kept, so none yet
        s.route("GET", "/fm/wakeUp/historyList", r -> {
            LocalDate today = LocalDate.now();
            JSONObject o = new JSONObject(true);
            o.put("completeCount", 0);
            o.put("currentMonth", today.getMonthValue());
            o.put("historyList", new JSONArray());
            o.put("wakeUpBeginTime", millis(today, station.getString("wakeUpBegin")));
            o.put("wakeUpEndTime", millis(today, station.getString("wakeUpEnd")));
            return o;
        });
        s.route("GET", "/fm/wakeUp/openGiveGiftCompleteDialogBox", r -> null);
        s.route("GET", "/fm/listen/storyList", r -> EndpointsHome.paged(
                storyList(d, station.getJSONArray("listen")), r.num(1, "page_no"), r.num(10, "page_size")));
        s.route("GET", "/fm/coaxSleep/show", r -> {
            JSONObject o = new JSONObject();
            o.put("tagButtons", new JSONArray());
            return o;
        });
        s.route("GET", "/fm/coaxSleep/storyList", r -> EndpointsHome.paged(
                storyList(d, station.getJSONArray("coaxSleep")), r.num(1, "page_no"), r.num(10, "page_size")));

        // the audio of a play or download link: a second of silent MP3 frames
        s.route("GET", "/audio/{}", r -> silence());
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

    private static long millis(LocalDate day, String hhmm) {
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
}
