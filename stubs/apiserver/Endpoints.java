// Stand-in for the app's backend, which can't be had: the table of the endpoints it answers.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * The endpoints, one line each: method and path (as the app's Retrofit services write them) to
 * what it answers from the data set and the request. Field names are those of the app's beans.
 */
final class Endpoints {
    /** errcode for "nothing to show" (a popup, a new version): the app takes it as a plain failure. */
    static final int NO_CONTENT = 2005;
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final Random RANDOM = new Random();

    private Endpoints() {
    }

    static void register(ApiServer s) {
        final JSONObject d = s.data;
        final ApiServer.State st = s.state;
        EndpointsMine.register(s);
        EndpointsRobot.register(s);
        EndpointsShop.register(s);
        EndpointsCourse.register(s);
        EndpointsHome.register(s);
        EndpointsLogin.register(s);
        EndpointsRn.register(s);
        EndpointsMedia.register(s);
        EndpointsPublish.register(s);

        // ---- start-up: configuration, token, device ----
        s.route("GET", "/appconfig", r -> d.getJSONObject("config"));
        s.route("GET", "/appconfig/protocol", r -> list("appProtocol", d.getJSONArray("protocol")));
        s.route("POST", "/userapi/appinit/initialize", r -> {
            String token = newToken(st, "");
            JSONObject o = new JSONObject(true);
            o.put("token", token);
            o.put("deviceid", r.str("dev-" + UUID.randomUUID(), "phoneDeviceCode", "deviceid"));
            o.put("sessioncode", UUID.randomUUID().toString());
            o.put("refreshToken", refreshToken(st, ""));
            return o;
        });
        s.route("POST", "/userapi/generateToken", r -> {
            String user = st.userById(r.str(null, "userId", "userid")) != null ? r.str(null, "userId", "userid") : "";
            return tokenPair(st, user);
        });
        s.route("POST", "/userapi/refreshToken", r -> {
            String user = st.refreshTokens.remove(r.str("", "refreshToken"));
            return user != null ? tokenPair(st, user) : new ApiServer.Failure(1002, "登录已过期，请重新登录");
        });
        s.route("POST", "/userapi/refreshOldToken", r -> {
            String user = st.tokens.get(r.str("", "token"));
            return user != null ? tokenPair(st, user) : new ApiServer.Failure(1002, "登录已过期，请重新登录");
        });
        s.route("POST", "/userapi/logout", r -> {
            if (r.token != null) {
                st.tokens.remove(r.token);
            }
            return new JSONObject();
        });
        s.route("GET", "/userapi/device/queryUserLoginTips", r -> {
            String user = userOf(st, r);
            JSONObject o = new JSONObject(true);
            o.put("firstLogin", user == null);
            o.put("loginTip", user == null ? "" : "上次使用手机号登录");
            return o;
        });
        s.route("POST", "/userapi/appinit/android/device/report", r -> new JSONObject());
        s.route("POST", "/appinitservice/idrelation", r -> new JSONObject());
        s.route("GET", "/adver/startpage", r -> list("list", banners(d, "start")));
        s.route("POST", "/appinitservice/generate/newversion", r -> {
            JSONObject latest = d.getJSONObject("appVersion");
            return latest.getIntValue("versioncode") > r.num(0, "versioncode") ? latest : null;
        });

        // ---- main tabs' frame ----
        s.route("POST", "/userapi/user/queryLoginStatus", r -> userOf(st, r) != null
                ? new JSONObject() : new ApiServer.Failure(1002, "登录已过期，请重新登录"));
        s.route("GET", "/homeservice/themes", r -> list("icons", d.getJSONArray("themes")));
        s.route("GET", "/userservice/unite/reddot/show", r -> {
            JSONObject o = new JSONObject(true);
            o.put("coupon", flag(false));
            o.put("wantToListen", flag(false));
            o.put("wkcolumn", flag(false));
            return o;
        });
        s.route("GET", "/userservice/message/getMessageCount", r -> {
            JSONObject o = new JSONObject();
            o.put("allCounts", d.getJSONArray("messages").size());
            return o;
        });
        s.route("GET", "/vip/renew/remind", r -> {
            String user = userOf(st, r);
            Long end = user == null ? null : st.members.get(user);
            JSONObject o = new JSONObject(true);
            boolean soon = end != null && end - System.currentTimeMillis() < 7 * DAY;
            o.put("isRenewRemind", soon);
            if (soon) {
                o.put("windowTitle", "会员即将到期");
                o.put("windowDesc", "续费后可继续畅听");
                o.put("renewName", "续费会员");
            }
            return o;
        });
        s.route("GET", "/userservice/newUserPack/list", r -> EndpointsHome.newUserGift(d, st, r));
        s.route("GET", "/homeservice/ufo/{}", r -> list("list", banners(d, r.lastSegment())));

        // ---- home tab ----
        s.route("GET", "/homeservice/layoutGroup", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject g : objects(d.getJSONArray("layoutGroups"))) {
                JSONObject o = new JSONObject(true);
                o.put("groupId", g.getIntValue("groupId"));
                o.put("groupType", g.getIntValue("groupType"));
                o.put("master", g.getBooleanValue("master"));
                JSONObject title = new JSONObject();
                title.put("groupTitle", g.getString("title"));
                JSONObject top = new JSONObject();
                top.put("topBgColor", g.getString("topBgColor"));
                o.put("groupTitleConfig", title);
                o.put("groupTopConfig", top);
                o.put("groupLayoutConfig", new JSONObject());
                out.add(o);
            }
            return out;
        });
        s.route("GET", "/homeservice/layout", r -> {
            int group = r.num(-1, "groupId");
            List<JSONObject> layouts = new ArrayList<>();
            java.util.Set<Integer> closed = st.closedLayouts.getOrDefault(owner(st, r), Collections.emptySet());
            for (JSONObject l : objects(d.getJSONArray("homeLayouts"))) {
                if ((group <= 0 || l.getIntValue("groupId") == group) && !closed.contains(l.getIntValue("layoutid"))
                        && EndpointsHome.shows(d, st, r, l)) {
                    layouts.add(homeLayout(d, l));
                }
            }
            return page(layouts, r.num(1, "pageNo"), r.num(10, "pageSize"));
        });
        s.route("GET", "/homeservice/firstshow", r -> {
            // a new user's first play list: the stories of the album that the data set names
            JSONObject album = album(d, d.getIntValue("firstShowAlbum"));
            if (album == null) {
                return null;
            }
            JSONArray items = new JSONArray();
            for (JSONObject story : objects(album.getJSONArray("list"))) {
                JSONObject item = new JSONObject();
                item.put("story", story);
                items.add(item);
            }
            JSONObject o = list("list", items);
            o.put("album", album);
            return o;
        });
        s.route("GET", "/homeservice/adver/list", r -> list("list", banners(d, "home")));
        s.route("GET", "/homeservice/adver/popup", r -> {
            JSONArray b = banners(d, "popup");
            return b.isEmpty() ? null : b.get(0);
        });
        s.route("GET", "/homeservice/nav/list", r -> list("list", nav(d, "home")));

        // ---- course tab ----
        s.route("GET", "/homeservice/wk/adver/list", r -> list("banner_list", banners(d, "course")));
        s.route("GET", "/homeservice/mmwk/nav/list", r -> list("list", nav(d, "course")));
        s.route("GET", "/homeservice/mmwk/quickRuKou/list", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject q : objects(d.getJSONArray("quickEntrances"))) {
                JSONObject o = (JSONObject) q.clone();
                o.put("iconUrl", "{host}/img/entrance-" + out.size() + ".png");
                out.add(o);
            }
            return out;
        });
        s.route("GET", "/homeservice/mmwk/home/layout", r -> {
            List<JSONObject> layouts = new ArrayList<>();
            for (JSONObject l : objects(d.getJSONArray("courseLayouts"))) {
                layouts.add(courseLayout(d, l));
            }
            JSONObject o = page(layouts, r.num(1, "page_no"), r.num(10, "page_size"));
            o.put("timestamp", System.currentTimeMillis());
            return o;
        });
        s.route("GET", "/homeservice/mmwk/home/layout/content", r -> {
            // the layouts after the one named
            int after = r.num(-1, "layoutid");
            List<JSONObject> items = new ArrayList<>();
            boolean seen = after <= 0;
            for (JSONObject l : objects(d.getJSONArray("courseLayouts"))) {
                if (seen) {
                    items.addAll(objects(courseLayout(d, l).getJSONArray("content")));
                }
                seen |= l.getIntValue("layoutid") == after;
            }
            return paged(items, r.num(1, "page_no"), r.num(10, "page_size"));
        });

        // ---- shop tab ----
        s.route("POST", "/mall/request/mall/ufo/info", r -> {
            String where = r.str("1", "showLocation");
            int product = r.num(0, "productId");
            for (JSONObject u : objects(d.getJSONArray("mallUfo"))) {
                if (where.equals(u.getString("showLocation")) && (product <= 0 || product == u.getIntValue("productId"))) {
                    JSONObject o = (JSONObject) u.clone();
                    o.put("status", 1);
                    o.put("imgUrl", "{host}/img/ufo-" + u.getIntValue("ufoId") + ".png");
                    return o;
                }
            }
            return null;
        });

        // ---- mine tab ----
        s.route("GET", "/userservice/getUserWindow", r -> {
            JSONObject o = new JSONObject();
            // the seventh day's pack: the data set's new user's gift is a plain pack (newUserPack/list), none such
            o.put("showSevenPack", 0);
            return o;
        });
        s.route("GET", "/vip/content/show", r -> {
            JSONObject o = new JSONObject(true);
            o.put("type", 1);
            o.put("openText", d.getJSONObject("mine").getString("openText"));
            return o;
        });
        s.route("GET", "/userapi/userStudy/plan/enter", r -> {
            JSONObject o = (JSONObject) d.getJSONObject("mine").getJSONObject("groupUpCenter").clone();
            o.put("iconUrl", "{host}/img/groupup.png");
            return o;
        });
        s.route("GET", "/userservice/alreadyTodaySign", r -> {
            JSONObject o = new JSONObject();
            o.put("todayNotSigned", true);
            return o;
        });
        s.route("GET", "/userapi/user/getAccountInfo", r -> {
            JSONObject u = st.userById(userOf(st, r));
            return u != null ? u : new ApiServer.Failure(4001, "请先登录");
        });
        s.route("GET", "/userservice/user/index", r -> {
            String user = userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            JSONObject o = new JSONObject(true);
            o.put("uid", user);
            o.put("uniso_kb_count", 0);
            o.put("skipVo", d.getJSONObject("mine").getJSONObject("skipVo"));
            return o;
        });
        s.route("GET", "/userapi/vip/vipCenter/advertise", r -> list("list", new JSONArray()));
        s.route("GET", "/vip/basicInfo", r -> {
            String user = userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            Long end = st.members.get(user);
            long now = System.currentTimeMillis();
            JSONObject vip = new JSONObject(true);
            vip.put("userId", Integer.parseInt(user));
            vip.put("vipStatus", end != null ? 1 : 0);
            vip.put("serviceTime", now);
            vip.put("expireTime", end != null ? end : 0L);
            vip.put("remainTime", end != null ? (int) ((end - now) / DAY) : 0);
            vip.put("cardType", end != null ? 1 : 0);
            JSONObject o = new JSONObject();
            o.put("userVip", vip);
            return o;
        });

        // ---- listen history: kept per account (or device) and read back ----
        s.route("POST", "/ubd/listenHistory/batch/save", r -> {
            JSONArray items = r.body.getJSONArray("historys");
            if (items != null) {
                for (JSONObject h : objects(items)) {
                    remember(st, historyOwner(st, r, h.getString("userId")), h);
                }
            }
            return new JSONObject();
        });
        s.route("POST", "/ubd/listenHistory/save", r -> {
            remember(st, historyOwner(st, r, r.str(null, "userId", "userid")), r.body);
            return new JSONObject();
        });
        s.route("GET", "/userservice/listenHistory/story/list", r -> {
            List<JSONObject> stories = new ArrayList<>();
            for (JSONObject h : history(st, historyOwner(st, r, null))) {
                JSONObject story = story(d, h.getIntValue("storyId"));
                if (story != null) {
                    story.put("playtime", h.getLongValue("playTime"));
                    stories.add(story);
                }
            }
            return page(stories, r.num(1, "pageNo"), r.num(20, "pageSize"));
        });
        s.route("GET", "/userservice/listenHistory/count", r -> {
            List<JSONObject> h = history(st, historyOwner(st, r, null));
            java.util.Set<Integer> albums = new java.util.HashSet<>();
            for (JSONObject e : h) {
                JSONObject story = story(d, e.getIntValue("storyId"));
                if (story != null) {
                    albums.add(story.getIntValue("ablumid"));
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("storyCount", h.size());
            o.put("albumCount", albums.size());
            o.put("courseCount", 0);
            return o;
        });

        // ---- login by SMS code ----
        s.route("GET", "/loginservice/getsmscode", r -> {
            String mobile = mobile(r.str(null, "mobile"));
            if (mobile == null) {
                return new ApiServer.Failure(3001, "手机号不正确");
            }
            // a scripted run (tools/start) can't read the log: -Dapiserver.smsCode fixes the code it issues
            String code = System.getProperty("apiserver.smsCode", String.format("%04d", RANDOM.nextInt(10000)));
            st.smsCodes.put(mobile, code);
            ApiServer.log("SMS code for " + mobile + ": " + code);
            // sent: no message (the bind page takes a message as the reason why none was sent)
            JSONObject sent = new JSONObject();
            sent.put("errmsg", "");
            return sent;
        });
        s.route("POST", "/loginservice/smscode/verify", r -> {
            String mobile = mobile(r.str(null, "mobile"));
            String code = r.str(null, "smsCode", "code");
            return mobile != null && code != null && code.equals(st.smsCodes.get(mobile))
                    ? new JSONObject() : new ApiServer.Failure(3002, "验证码错误");
        });
        s.route("POST", "/userapi/user/mobile/login", r -> {
            String mobile = mobile(r.str(null, "mobile"));
            String code = r.str(null, "smsCode", "code");
            if (mobile == null || code == null || !code.equals(st.smsCodes.get(mobile))) {
                return new ApiServer.Failure(3002, "验证码错误");
            }
            st.smsCodes.remove(mobile);
            JSONObject user = st.users.get(mobile);
            if (user == null) {
                user = new JSONObject(true);
                user.put("userid", st.newUserId());
                user.put("nickname", "小听众" + mobile.substring(mobile.length() - 4));
                user.put("headimgurl", "{host}/img/user-" + mobile.substring(mobile.length() - 4) + ".png");
                user.put("mobile", masked(mobile));
                user.put("birthday", r.str("", "birthday"));
                user.put("sex", r.num(2, "sex"));
                user.put("regDateTime", String.valueOf(System.currentTimeMillis()));
                st.users.put(mobile, user);
                heardBefore(d, st, mobile, user.getString("userid"));
            }
            user.put("token", newToken(st, user.getString("userid")));
            user.put("refreshToken", refreshToken(st, user.getString("userid")));
            return user;
        });

        // ---- orders and payment: answered unpaid; only ApiServer.setPaid (a test) pays ----
        s.route("POST", "/order/vip/buy", r -> order(st, r, "vip"));
        s.route("POST", "/userservice/order/place", r -> order(st, r, "product"));
        s.route("POST", "/userservice/order/paystatus", r -> EndpointsPay.albumOrder(d, st, r, payStatus(st, r)));
        s.route("POST", "/recharge/payorder/paystatus", r -> payStatus(st, r));

        // ---- look-ups by id ----
        s.route("GET", "/storyservice/story/findbyid", r -> {
            JSONObject story = story(d, r.num(-1, "id"));
            return story != null ? story : new ApiServer.Failure(3004, "故事不存在");
        });
        EndpointsPay.register(s); // last: its /order/vip/buy adds each pay way's parameters to order()
    }

    // ---- the data set as the app's beans ----

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                out.add(array.getJSONObject(i));
            }
        }
        return out;
    }

    static JSONObject story(JSONObject d, int id) {
        for (JSONObject s : objects(d.getJSONArray("stories"))) {
            if (s.getIntValue("storyid") == id) {
                JSONObject o = (JSONObject) s.clone();
                o.put("coverurl", "{host}/img/story-" + id + ".png");
                o.put("iconurl", "{host}/img/story-" + id + ".png");
                JSONObject album = findAlbum(d, s.getIntValue("ablumid"));
                if (album != null) {
                    o.put("ablumname", album.getString("ablumname"));
                }
                JSONObject article = EndpointsMedia.articleOf(d, id);
                if (article != null) {
                    o.put("article", article);
                }
                return o;
            }
        }
        return EndpointsCourse.lesson(d, id);
    }

    private static JSONObject findAlbum(JSONObject d, int id) {
        for (JSONObject a : objects(d.getJSONArray("albums"))) {
            if (a.getIntValue("ablumid") == id) {
                return a;
            }
        }
        return null;
    }

    static JSONObject album(JSONObject d, int id) {
        JSONObject a = findAlbum(d, id);
        if (a == null) {
            return null;
        }
        JSONObject o = (JSONObject) a.clone();
        JSONArray stories = new JSONArray();
        for (JSONObject s : objects(d.getJSONArray("stories"))) {
            if (s.getIntValue("ablumid") == id) {
                stories.add(story(d, s.getIntValue("storyid")));
            }
        }
        o.put("storycount", stories.size());
        o.put("list", stories);
        o.put("coverurl", "{host}/img/album-" + id + ".png");
        o.put("iconurl", "{host}/img/album-" + id + ".png");
        return o;
    }

    /** An album as a product row (CommonProductsBean): its id, name and icon, content type 1. */
    static JSONObject albumProduct(JSONObject album) {
        JSONObject o = new JSONObject(true);
        o.put("productid", album.getIntValue("ablumid"));
        o.put("productname", album.getString("ablumname"));
        o.put("contentid", album.getIntValue("ablumid"));
        o.put("contenttype", 1);
        o.put("iconurl", album.getString("iconurl"));
        return o;
    }

    static JSONObject course(JSONObject d, int id) {
        for (JSONObject c : objects(d.getJSONArray("courses"))) {
            if (c.getIntValue("productid") == id) {
                JSONObject o = (JSONObject) c.clone();
                o.remove("contenttype");
                o.put("iconurl", "{host}/img/course-" + id + ".png");
                o.put("coverurl", "{host}/img/course-" + id + ".png");
                return o;
            }
        }
        return null;
    }

    private static JSONObject homeLayout(JSONObject d, JSONObject l) {
        JSONObject o = new JSONObject(true);
        o.put("layoutid", l.getIntValue("layoutid"));
        o.put("layout", l.getIntValue("layout"));
        o.put("title", l.getString("title"));
        o.put("showmore", l.getIntValue("showmore"));
        String type = l.getString("contenttype");
        JSONArray content = new JSONArray();
        // a row without ids has its content from /homeservice/layout/content (EndpointsHome.layoutContent)
        for (Object id : l.containsKey("ids") ? l.getJSONArray("ids") : new JSONArray()) {
            int n = ((Number) id).intValue();
            JSONObject item = new JSONObject(true);
            item.put("contenttype", type);
            item.put("contentid", n);
            JSONObject target = "ablum".equals(type) ? album(d, n) : story(d, n);
            if (target == null) {
                continue;
            }
            item.put(type, target);
            item.put("title", "ablum".equals(type) ? target.getString("ablumname") : target.getString("storyname"));
            content.add(item);
        }
        o.put("content", content);
        o.put("shownumber", content.size());
        return o;
    }

    private static JSONObject courseLayout(JSONObject d, JSONObject l) {
        JSONObject o = new JSONObject(true);
        o.put("layoutid", l.getIntValue("layoutid"));
        o.put("layout", l.getIntValue("layout"));
        o.put("title", l.getString("title"));
        o.put("showmore", l.getIntValue("showmore"));
        JSONArray content = new JSONArray();
        for (Object id : l.getJSONArray("ids")) {
            int n = ((Number) id).intValue();
            JSONObject product = course(d, n);
            if (product == null) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("contenttype", courseType(d, n));
            item.put("contentid", n);
            item.put("coverurl", product.getString("coverurl"));
            item.put("product", product);
            content.add(item);
        }
        o.put("content", content);
        o.put("shownumber", content.size());
        return o;
    }

    private static String courseType(JSONObject d, int id) {
        for (JSONObject c : objects(d.getJSONArray("courses"))) {
            if (c.getIntValue("productid") == id) {
                return c.getString("contenttype");
            }
        }
        return null;
    }

    /** The banners of that position, as AdBanner, in force now. */
    static JSONArray banners(JSONObject d, String position) {
        JSONArray out = new JSONArray();
        long now = System.currentTimeMillis();
        List<JSONObject> all = objects(d.getJSONArray("banners"));
        all.addAll(objects(d.getJSONArray("ufo")));
        for (JSONObject b : all) {
            if (!position.equals(b.getString("position"))) {
                continue;
            }
            JSONObject o = (JSONObject) b.clone();
            o.remove("position");
            o.put("imgurl", "{host}/img/banner-" + b.getIntValue("adid") + ".png");
            o.put("name", b.getString("title"));
            o.put("starttime", now - DAY);
            o.put("endtime", now + DAY * Math.max(1, b.getIntValue("daysValid")));
            out.add(o);
        }
        return out;
    }

    private static JSONArray nav(JSONObject d, String position) {
        JSONArray out = new JSONArray();
        int i = 0;
        for (JSONObject n : objects(d.getJSONArray("nav"))) {
            if (position.equals(n.getString("position"))) {
                JSONObject o = (JSONObject) n.clone();
                o.remove("position");
                o.put("iconurl", "{host}/img/nav-" + position + "-" + (i++) + ".png");
                out.add(o);
            }
        }
        return out;
    }

    private static JSONObject list(String name, JSONArray items) {
        JSONObject o = new JSONObject(true);
        o.put(name, items);
        return o;
    }

    private static JSONObject flag(boolean show) {
        JSONObject o = new JSONObject();
        o.put("showflag", show ? 1 : 0);
        return o;
    }

    /** Page pageNo (from 1) of pageSize items: {list, more}. */
    static JSONObject page(List<JSONObject> items, int pageNo, int pageSize) {
        pageNo = Math.max(1, pageNo);
        pageSize = pageSize <= 0 ? 10 : pageSize;
        int from = Math.min(items.size(), (pageNo - 1) * pageSize);
        int to = Math.min(items.size(), from + pageSize);
        JSONObject o = new JSONObject(true);
        o.put("list", new JSONArray(new ArrayList<Object>(items.subList(from, to))));
        o.put("more", to < items.size());
        return o;
    }

    /** A page as the app's *BeanData: list, more, total_count, page_no, page_size. */
    static JSONObject paged(List<JSONObject> items, int pageNo, int pageSize) {
        JSONObject o = page(items, pageNo, pageSize);
        o.put("total_count", items.size());
        o.put("page_no", Math.max(1, pageNo));
        o.put("page_size", pageSize);
        return o;
    }

    // ---- accounts, tokens, history, orders ----

    private static String newToken(ApiServer.State st, String userId) {
        String token = "tk-" + UUID.randomUUID();
        st.tokens.put(token, userId);
        return token;
    }

    /** "r.<expiry millis>.<random>": the app reads the expiry from the second part. */
    private static String refreshToken(ApiServer.State st, String userId) {
        String token = "r." + (System.currentTimeMillis() + 30 * DAY) + "." + UUID.randomUUID().toString().substring(0, 8);
        st.refreshTokens.put(token, userId);
        return token;
    }

    static JSONObject tokenPair(ApiServer.State st, String userId) {
        JSONObject o = new JSONObject(true);
        o.put("token", newToken(st, userId));
        o.put("refreshToken", refreshToken(st, userId));
        return o;
    }

    /** The account that the request's token belongs to, or null. */
    static String userOf(ApiServer.State st, ApiServer.Request r) {
        String user = r.token == null ? null : st.tokens.get(r.token);
        return user == null || user.isEmpty() ? null : user;
    }

    /** The account of the request, else its device token: who owns what the app posts. */
    static String owner(ApiServer.State st, ApiServer.Request r) {
        String user = userOf(st, r);
        return user != null ? user : "device:" + r.token;
    }

    private static String historyOwner(ApiServer.State st, ApiServer.Request r, String posted) {
        String user = userOf(st, r);
        if (user != null) {
            return user;
        }
        return r.token != null ? "device:" + r.token : "device:" + (posted != null ? posted : "");
    }

    private static List<JSONObject> history(ApiServer.State st, String owner) {
        List<JSONObject> h = st.history.get(owner);
        return h == null ? Collections.<JSONObject>emptyList() : new ArrayList<>(h);
    }

    private static void remember(ApiServer.State st, String owner, JSONObject entry) {
        if (entry == null || entry.getString("storyId") == null) {
            return;
        }
        List<JSONObject> h = st.history.computeIfAbsent(owner, k -> Collections.synchronizedList(new ArrayList<>()));
        synchronized (h) {
            // when the story was heard (heardAt: each report's time, the earlier ones kept from the entry it replaces)
            JSONArray heardAt = new JSONArray();
            for (JSONObject e : h) {
                if (entry.getString("storyId").equals(e.getString("storyId")) && e.getJSONArray("heardAt") != null) {
                    heardAt.addAll(e.getJSONArray("heardAt"));
                }
            }
            heardAt.add(System.currentTimeMillis());
            entry.put("heardAt", heardAt);
            h.removeIf(e -> entry.getString("storyId").equals(e.getString("storyId")));
            h.add(0, entry);
        }
    }

    /** The listen history that the data set gives the account (mineData.listens: a story heard that many times, that day's evening). */
    private static void heardBefore(JSONObject d, ApiServer.State st, String mobile, String userId) {
        for (JSONObject l : objects(d.getJSONObject("mineData").getJSONArray("listens"))) {
            if (mobile.equals(l.getString("mobile"))) {
                JSONArray heardAt = new JSONArray();
                for (int i = 0; i < l.getIntValue("times"); i++) {
                    heardAt.add(java.time.LocalDate.now().minusDays(l.getIntValue("daysAgo")).atTime(20, i)
                            .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
                }
                JSONObject entry = new JSONObject(true);
                entry.put("storyId", l.getString("storyId"));
                entry.put("playTime", story(d, l.getIntValue("storyId")).getIntValue("duration"));
                entry.put("heardAt", heardAt);
                st.history.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<>())).add(entry);
            }
        }
    }

    /** A phone number as the account shows it: its first three and last four digits. */
    static String masked(String mobile) {
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /** The account kept under that number from now on, and under no other (a phone bound or changed). */
    static void moveAccount(ApiServer.State st, JSONObject user, String mobile) {
        st.users.values().remove(user);
        user.put("mobile", masked(mobile));
        st.users.put(mobile, user);
    }

    /** A mobile number as digits: sent plain or Base64-encoded; null if not a number. */
    static String mobile(String sent) {
        if (sent == null) {
            return null;
        }
        String m = sent.trim();
        if (!m.matches("\\d{6,15}")) {
            try {
                m = new String(Base64.getDecoder().decode(m), StandardCharsets.UTF_8).trim();
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return m.matches("\\d{6,15}") ? m : null;
    }

    static Object order(ApiServer.State st, ApiServer.Request r, String kind) {
        String user = userOf(st, r);
        if (user == null) {
            return new ApiServer.Failure(4001, "请先登录");
        }
        String orderNo = st.newOrderNo();
        JSONObject order = new JSONObject(true);
        order.put("orderno", orderNo);
        order.put("kind", kind);
        order.put("userid", user);
        order.put("productid", r.num(0, "productid", "productId"));
        order.put("addrid", r.str("", "addrid"));
        order.put("createtime", System.currentTimeMillis());
        order.put("paid", false);
        st.orders.put(orderNo, order);
        ApiServer.log("order " + orderNo + " (" + kind + ", product " + order.get("productid") + ") placed, unpaid");
        JSONObject param = new JSONObject(true);
        param.put("orderno", orderNo);
        param.put("productid", order.get("productid"));
        param.put("datafrom", r.num(0, "datafrom"));
        JSONObject o = new JSONObject();
        o.put("clientparam", param);
        return o;
    }

    private static Object payStatus(ApiServer.State st, ApiServer.Request r) {
        JSONObject order = st.orders.get(r.str("", "orderno"));
        if (order == null) {
            return new ApiServer.Failure(3003, "订单不存在");
        }
        JSONObject o = new JSONObject(true);
        o.put("paystatus", order.getBooleanValue("paid") ? 2 : 0);
        o.put("productid", order.getIntValue("productid"));
        return o;
    }
}
