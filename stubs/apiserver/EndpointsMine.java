// Stand-in for the app's backend, which can't be had: the "mine" part's endpoints (messages, the
// profile, bound accounts, the cards and coupons summary, own albums and their picker, wake-up gifts, gift card claims).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The mine page's endpoints over the "mineData" key of the data set: the message box (notices
 * msgType "1", comments and likes "2", activities "3", newest first), read marks kept per account,
 * and the profile kept on the account that login made.
 */
final class EndpointsMine {
    private EndpointsMine() {
    }

    static void register(ApiServer s) {
        final JSONObject d = s.data;
        final ApiServer.State st = s.state;
        // owner -> ids of the messages read
        final java.util.Map<String, Set<Integer>> read = new ConcurrentHashMap<>();
        // owner -> what exchange codes gave: albums (MyBuyedItem) and coupons; the codes used
        final java.util.Map<String, List<JSONObject>> owned = st.owned;
        final java.util.Map<String, List<JSONObject>> got = st.coupons;
        final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
        // owner -> the albums it made ({ablumid, ablumname, storyids}), newest first
        final java.util.Map<String, List<JSONObject>> albums = new ConcurrentHashMap<>();
        final java.util.concurrent.atomic.AtomicInteger nextAlbum = new java.util.concurrent.atomic.AtomicInteger(50001);

        // ---- message box ----
        s.route("GET", "/userservice/message/myMessages", r -> {
            Set<Integer> seen = read.getOrDefault(Endpoints.owner(st, r), java.util.Collections.emptySet());
            JSONObject o = new JSONObject(true);
            o.put("notifyMessage", summary(messages(d, "1"), seen));
            o.put("dynamicMessage", summary(messages(d, "2"), seen));
            JSONObject activity = new JSONObject(true);
            List<JSONObject> activities = messages(d, "3");
            for (JSONObject m : activities) {
                m.put("readStatus", seen.contains(m.getIntValue("msgid")) ? 1 : 0);
            }
            activity.put("list", new JSONArray(new ArrayList<Object>(activities)));
            o.put("activityMessage", activity);
            return o;
        });
        s.route("GET", "/userservice/message/v2/list", r -> {
            List<JSONObject> all = messages(d, r.str("1", "msg_type"));
            Set<Integer> seen = read.computeIfAbsent(Endpoints.owner(st, r), k -> ConcurrentHashMap.newKeySet());
            JSONObject page = Endpoints.page(all, r.num(1, "page_no"), r.num(20, "page_size"));
            JSONObject info = new JSONObject(true);
            info.put("more", page.get("more"));
            info.put("list", page.get("list"));
            info.put("total_count", all.size());
            info.put("page_no", r.num(1, "page_no"));
            info.put("page_size", r.num(20, "page_size"));
            for (JSONObject m : all) {
                seen.add(m.getIntValue("msgid"));
            }
            JSONObject o = new JSONObject(true);
            o.put("msginfo", info);
            o.put("req_timestamp", r.str(String.valueOf(System.currentTimeMillis()), "req_timestamp"));
            return o;
        });
        s.route("GET", "/userservice/message/checkIsJump", r -> {
            int id = r.num(-1, "contentid");
            int type = r.num(0, "contenttype");
            boolean there = type == 4 ? Endpoints.story(d, id) != null
                    : type == 5 ? Endpoints.album(d, id) != null : type == 8 || type == 21
                    || type == 17 && Endpoints.objects(d.getJSONArray("storyComments")).stream().anyMatch(c -> c.getIntValue("storycommentid") == id)
                    // a camp post's praise or reply: its discussion (11, 12), clock-ins (13, 14), homework (15, 16) or question (19, 20)
                    || (type >= 11 && type <= 16 || type == 19 || type == 20) && EndpointsPublish.campPost(d, id) != null;
            JSONObject o = new JSONObject(true);
            o.put("jump", there);
            o.put("msg", there ? "" : "内容已下架");
            return o;
        });
        s.route("GET", "/userservice/message/clickActivityMessage", r -> {
            read.computeIfAbsent(Endpoints.owner(st, r), k -> ConcurrentHashMap.newKeySet()).add(r.num(0, "msgId"));
            return "ok";
        });

        // ---- customer service: the account's orders to pick one from (type 0 all, 1 virtual, 2 goods) ----
        s.route("GET", "/sobot/order/orderList", r -> {
            String user = Endpoints.userOf(st, r);
            int type = r.num(0, "type");
            List<JSONObject> mine = new ArrayList<>();
            synchronized (st.orders) {
                for (JSONObject o : st.orders.values()) {
                    boolean virtual = !"product".equals(o.getString("kind"));
                    if (user != null && user.equals(o.getString("userid")) && (type == 0 || virtual == (type == 1))) {
                        JSONObject detail = new JSONObject(true);
                        detail.put("title", "product".equals(o.getString("kind")) ? "商品 " + o.get("productid") : "会员");
                        detail.put("count", 1);
                        JSONObject order = new JSONObject(true);
                        order.put("orderNo", o.getString("orderno"));
                        order.put("payStatus", o.getBooleanValue("paid") ? "已支付" : "待支付");
                        order.put("virtualOrder", virtual);
                        order.put("orderDetails", new JSONArray(java.util.Collections.<Object>singletonList(detail)));
                        mine.add(0, order);
                    }
                }
            }
            JSONObject page = Endpoints.page(mine, r.num(1, "pageNo"), r.num(10, "pageSize"));
            JSONObject o = new JSONObject(true);
            o.put("hasMore", page.get("more"));
            o.put("list", page.get("list"));
            return o;
        });

        // ---- the child's achievement on the mine tab, from the account's listen history ----
        s.route("GET", "/userservice/achieve/mine", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            List<JSONObject> heard = heardIn(st.history.getOrDefault(user, java.util.Collections.<JSONObject>emptyList()), dayStart(29), Long.MAX_VALUE);
            int seconds = heardSeconds(d, heard);
            JSONObject achieve = new JSONObject(true);
            achieve.put("totalLoginDay", "1");
            achieve.put("day30StoryCount", String.valueOf(heard.size()));
            achieve.put("day30ListenMinutes", String.valueOf(seconds / 60));
            JSONObject o = new JSONObject();
            o.put("achieveMine", achieve);
            return o;
        });

        // ---- the child's achievement page: yesterday, the last 7 and 30 days (today included), each from
        // what of the listen history was heard in it ----
        s.route("GET", "/userservice/achieve/page", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            JSONObject achieve = new JSONObject(true);
            achieve.put("yesterday", achieveDay(d, st, user, dayStart(1), dayStart(0)));
            achieve.put("last7Day", achieveDay(d, st, user, dayStart(6), Long.MAX_VALUE));
            achieve.put("last30Day", achieveDay(d, st, user, dayStart(29), Long.MAX_VALUE));
            JSONObject o = new JSONObject();
            o.put("achieve", achieve);
            return o;
        });

        // ---- profile and bound accounts ----
        s.route("POST", "/userservice/user/update", r -> {
            JSONObject u = st.userById(Endpoints.userOf(st, r));
            if (u == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            u.put("nickname", r.str(u.getString("nickname"), "nickname"));
            u.put("sex", r.num(u.getIntValue("sex"), "sex"));
            u.put("birthday", r.str(u.getString("birthday"), "birthday"));
            return u;
        });
        // a new head image: the picture goes into the storage at the app's server address (kstory/headimgs/,
        // see EndpointsPublish), its address onto the account
        s.route("POST", "/userservice/headimg/update", r -> {
            JSONObject u = st.userById(Endpoints.userOf(st, r));
            if (u == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            u.put("headimgurl", r.str(u.getString("headimgurl"), "headimgurl"));
            return new JSONObject();
        });
        s.route("POST", "/userapi/user/checkChangeAccount", r -> {
            JSONObject u = st.userById(Endpoints.userOf(st, r));
            JSONArray accounts = new JSONArray();
            if (u != null) {
                JSONObject phone = new JSONObject(true);
                phone.put("loginType", 2);
                phone.put("loginTypeDesc", "mobile");
                // the number itself, which the account is kept under (the page masks it to show, and verifies it by code)
                for (java.util.Map.Entry<String, JSONObject> e : st.users.entrySet()) {
                    if (e.getValue() == u) {
                        phone.put("loginName", e.getKey());
                    }
                }
                accounts.add(phone);
            }
            JSONObject o = new JSONObject(true);
            o.put("accounts", accounts);
            o.put("changeAccountLimitDays", 30);
            o.put("allowChangeSurplusDays", 0);
            return o;
        });
        // a new phone for the account (bindType 2), with the code issued to it; one that another account holds is refused
        s.route("POST", "/userapi/user/changeAccount", r -> {
            JSONObject u = st.userById(Endpoints.userOf(st, r));
            String mobile = Endpoints.mobile(r.str(null, "bindAccount"));
            if (u == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            if (mobile == null || !r.str("", "smsCode").equals(st.smsCodes.get(mobile))) {
                return new ApiServer.Failure(3002, "验证码错误");
            }
            if (st.users.get(mobile) != null && st.users.get(mobile) != u) {
                return new ApiServer.Failure(1010, "该手机号已绑定其他账号");
            }
            st.smsCodes.remove(mobile);
            Endpoints.moveAccount(st, u, mobile);
            return new JSONObject();
        });
        // the cards and coupons page's summary: the friend cards to give (the data set's) and the account's
        // coupons (the data set's sign-up ones and those got by codes)
        s.route("GET", "/userapi/user/gift/myCardCoupon", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            JSONObject o = new JSONObject(true);
            for (String kind : new String[]{"vipCard", "storyCoupon", "mallCoupon"}) {
                int count = "vipCard".equals(kind) ? friendCards(d).size() : 0;
                for (JSONObject c : coupons(d, got, user)) {
                    count += kind.equals(c.getString("kind")) ? 1 : 0;
                }
                JSONObject c = new JSONObject(true);
                c.put("count", count);
                c.put("redDot", 0);
                o.put(kind, c);
            }
            return o;
        });
        // the friend cards of a status (0 giftable, 1 claimed, 2 expired): the data set's, to give (none is claimed here)
        s.route("GET", "/userapi/user/gift/myCardList", r -> {
            if (Endpoints.userOf(st, r) == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            JSONObject o = new JSONObject(true);
            o.put("list", r.num(0, "status", "cardStatus") == 0 ? friendCards(d) : new JSONArray());
            return o;
        });
        // the story coupons list, and the shop's (商城优惠券, its "more" named isMore): couponStatus 0 unused
        // (all the account's of that kind), 1 used and 2 expired (none kept)
        for (String[] kind : new String[][]{{"/userapi/user/gift/myCouponList", "storyCoupon", "hasMore"},
                {"/mall/get/coupon/list", "mallCoupon", "isMore"}}) {
            s.route("POST", kind[0], r -> {
                String user = Endpoints.userOf(st, r);
                if (user == null) {
                    return new ApiServer.Failure(4001, "请先登录");
                }
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject c : r.num(0, "couponStatus") == 0 ? coupons(d, got, user) : list) {
                    if (kind[1].equals(c.getString("kind"))) {
                        list.add(c);
                    }
                }
                JSONObject page = Endpoints.page(list, r.num(1, "pageNo"), r.num(10, "pageSize"));
                JSONObject o = new JSONObject(true);
                o.put("dataList", page.get("list"));
                o.put("totalCount", list.size());
                o.put(kind[2], page.get("more"));
                return o;
            });
        }

        // ---- exchange codes: a code of the data set, once; what it gives is kept on the account ----
        s.route("POST", "/recharge/card/exchange", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            String sn = r.str("", "sn");
            JSONObject code = null;
            for (JSONObject c : Endpoints.objects(d.getJSONObject("mineData").getJSONArray("exchangeCodes"))) {
                code = sn.equals(c.getString("sn")) ? c : code;
            }
            JSONObject o = new JSONObject(true);
            if (code == null || !usedCodes.add(sn)) {
                o.put("code", -1);
                o.put("msg", code == null ? "兑换码不存在，请核对后重新输入" : "该兑换码已被使用");
                // a plain map: its "code" stays in result, not repeated as the envelope's own code
                return new java.util.LinkedHashMap<>(o);
            }
            o.put("code", 1);
            o.put("exchangetype", code.getString("exchangetype"));
            if ("vip_card".equals(code.getString("exchangetype"))) {
                memberCard(d, st, user, code, o);
            } else if ("coupon".equals(code.getString("exchangetype"))) {
                JSONObject coupon = coupon(d, code.getIntValue("couponId"));
                got.computeIfAbsent(user, k -> java.util.Collections.synchronizedList(new ArrayList<>())).add(coupon);
                o.put("contentname", coupon.getString("couponName"));
                o.put("contenttype", "coupon");
            } else {
                JSONObject album = Endpoints.album(d, code.getIntValue("contentid"));
                owned.computeIfAbsent(user, k -> java.util.Collections.synchronizedList(new ArrayList<>())).add(0, boughtAlbum(album));
                o.put("contentname", album.getString("ablumname"));
                o.put("contenttype", "ablum");
                o.put("contentid", album.getIntValue("ablumid"));
                o.put("productid", album.getIntValue("ablumid"));
                o.put("cardtype", 1);
            }
            o.put("msg", "兑换成功");
            return o;
        });

        // ---- bought: what the account owns by its paid orders and by codes (content_type 1 albums, 3 courses and camps) ----
        s.route("GET", "/userservice/buyed/count", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            JSONObject o = new JSONObject(true);
            o.put("story_count", String.valueOf(bought(d, st, r, user, 1).size()));
            o.put("mama_count", String.valueOf(bought(d, st, r, user, 3).size()));
            o.put("pack_count", String.valueOf(st.packs.getOrDefault(user, java.util.Collections.emptyList()).size()));
            return o;
        });
        s.route("GET", "/userservice/product/list", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            return Endpoints.paged(bought(d, st, r, user, r.num(1, "content_type")), r.num(1, "page_no"), r.num(10, "page_size"));
        });
        s.route("GET", "/userservice/story/markUpdate", r -> new JSONObject());

        // ---- the account's own albums: created, renamed, stories added or set, deleted ----
        s.route("GET", "/userservice/ablum/custom/list", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject a : albums.getOrDefault(Endpoints.owner(st, r), java.util.Collections.emptyList())) {
                list.add(ownAlbum(d, a));
            }
            return Endpoints.paged(list, r.num(1, "page_no"), r.num(20, "page_size"));
        });
        s.route("GET", "/userservice/ablum/storylistv2", r -> {
            JSONObject a = ownAlbum(albums, Endpoints.owner(st, r), r.num(-1, "ablumid"));
            return a != null ? ownAlbum(d, a) : new ApiServer.Failure(3004, "专辑不存在");
        });
        s.route("GET", "/userservice/ablum/getautoname", r -> {
            JSONObject o = new JSONObject(true);
            o.put("ablumname", "我的专辑" + (albums.getOrDefault(Endpoints.owner(st, r), java.util.Collections.emptyList()).size() + 1));
            return o;
        });
        s.route("GET", "/userservice/ablum/nameexists", r -> {
            boolean exists = false;
            for (JSONObject a : albums.getOrDefault(Endpoints.owner(st, r), java.util.Collections.emptyList())) {
                exists |= a.getString("ablumname").equals(r.str("", "ablumname"));
            }
            JSONObject o = new JSONObject(true);
            o.put("nameexists", exists);
            return o;
        });
        s.route("POST", "/userservice/ablum/create", r -> {
            JSONObject a = new JSONObject(true);
            a.put("ablumid", nextAlbum.getAndIncrement());
            a.put("ablumname", r.str("我的专辑", "ablumname"));
            a.put("storyids", storyIds(r.body.getJSONArray("list")));
            albums.computeIfAbsent(Endpoints.owner(st, r), k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(0, a);
            return ownAlbum(d, a);
        });
        s.route("POST", "/userservice/ablum/update", r -> {
            JSONObject a = ownAlbum(albums, Endpoints.owner(st, r), r.num(-1, "ablumid"));
            if (a == null) {
                return new ApiServer.Failure(3004, "专辑不存在");
            }
            a.put("ablumname", r.str(a.getString("ablumname"), "ablumname"));
            if (r.body.getJSONArray("list") != null) {
                a.put("storyids", storyIds(r.body.getJSONArray("list")));
            }
            return ownAlbum(d, a);
        });
        s.route("POST", "/userservice/ablum/appendstory", r -> {
            JSONObject a = ownAlbum(albums, Endpoints.owner(st, r), r.num(-1, "ablumid"));
            if (a == null) {
                return new ApiServer.Failure(3004, "专辑不存在");
            }
            JSONArray ids = a.getJSONArray("storyids");
            for (Object id : storyIds(r.body.getJSONArray("list"))) {
                if (!ids.contains(id)) {
                    ids.add(0, id);
                }
            }
            return new JSONObject();
        });
        s.route("POST", "/userservice/ablum/delete", r -> {
            JSONObject a = ownAlbum(albums, Endpoints.owner(st, r), r.num(-1, "ablumid"));
            if (a == null) {
                return new ApiServer.Failure(3004, "专辑不存在");
            }
            albums.get(Endpoints.owner(st, r)).remove(a);
            return ownAlbum(d, a);
        });

        // ---- a paid gift card's claims: its order, how many were bought and claimed (the stand-in keeps no claims) ----
        s.route("GET", "/product/me/gift/order", r -> {
            JSONObject order = EndpointsPay.giftOrder(st, d.getJSONObject("pay"), Endpoints.userOf(st, r), r.str("", "orderid"));
            if (order == null) {
                return new ApiServer.Failure(3003, "订单不存在");
            }
            JSONObject receivers = Endpoints.page(new ArrayList<>(), r.num(1, "page_no"), r.num(10, "page_size"));
            JSONObject o = new JSONObject(true);
            o.put("orderno", order.getString("orderno"));
            o.put("usecount", 0);
            o.put("buyedcount", order.getIntValue("buyedcount"));
            o.put("receivers", receivers);
            return o;
        });

        // ---- liked stories, topics, albums and courses (what the player and the pages posted, newest first), the counts of each kind ----
        s.route("GET", "/userservice/favorite/count", r -> {
            List<JSONObject> stories = liked(d, st, r, "story:");
            JSONObject o = new JSONObject(true);
            o.put("story_count", String.valueOf(stories.size()));
            o.put("special_count", String.valueOf(likedSpecials(d, st, r).size()));
            o.put("ablum_count", String.valueOf(liked(d, st, r, "album:").size() + likedCourses(d, st, r).size()));
            o.put("mmwk_count", "0");
            return o;
        });
        s.route("GET", "/userservice/story/list", r -> likedPage(r, liked(d, st, r, "story:")));
        s.route("GET", "/userservice/ablum/favorite/list", r -> {
            List<JSONObject> likedAlbums = liked(d, st, r, "album:");
            likedAlbums.addAll(likedCourses(d, st, r));
            return likedPage(r, likedAlbums);
        });
        s.route("GET", "/userservice/special/list", r -> likedPage(r, likedSpecials(d, st, r)));
        s.route("GET", "/userservice/mmwk/list", r -> likedPage(r, new ArrayList<>()));

        // ---- the gift card shop: the member gift cards of the pay data, one group ----
        s.route("GET", "/product/gift/shop/index", r -> {
            List<JSONObject> cards = giftCards(d);
            int shows = d.getJSONObject("mineData").getIntValue("giftShopShows");
            JSONObject group = new JSONObject(true);
            group.put("title", d.getJSONObject("mineData").getString("giftShopTitle"));
            group.put("showmore", cards.size() > shows ? 1 : 0);
            group.put("list", new JSONArray(new ArrayList<Object>(cards.subList(0, Math.min(shows, cards.size())))));
            JSONArray groups = new JSONArray();
            groups.add(group);
            JSONObject o = new JSONObject();
            o.put("list", groups);
            return o;
        });

        // ---- the album picker's tag groups (the data set's tags, the first one checked) and a tag's stories ----
        s.route("GET", "/tagservice/group", r -> {
            JSONArray groups = new JSONArray();
            for (JSONObject g : Endpoints.objects(d.getJSONObject("mineData").getJSONArray("tagGroups"))) {
                JSONArray tags = new JSONArray();
                for (JSONObject t : Endpoints.objects(d.getJSONArray("tags"))) {
                    if (g.getJSONArray("tagids").contains(t.getIntValue("tagid"))) {
                        JSONObject tag = (JSONObject) t.clone();
                        tag.put("ischecked", groups.isEmpty() && tags.isEmpty());
                        tags.add(tag);
                    }
                }
                JSONObject group = new JSONObject(true);
                group.put("name", g.getString("name"));
                group.put("taglist", tags);
                groups.add(group);
            }
            JSONObject o = new JSONObject();
            o.put("list", groups);
            return o;
        });
        s.route("GET", "/tagservice/story/list", r -> tagged(d, r, "stories", "story", "storyid", "storylist"));
        s.route("GET", "/tagservice/album/page", r -> tagged(d, r, "albums", "ablum", "ablumid", "albumlist"));

        // ---- wake-up gifts: the data set's gifts, the one an account wears, its reminder, the wake-up hours ----
        final java.util.Map<String, Long> worn = new ConcurrentHashMap<>();
        // userId -> the gifts that its wake-up days gave
        final java.util.Map<String, Set<Long>> awarded = new ConcurrentHashMap<>();
        final Set<String> reminded = ConcurrentHashMap.newKeySet();
        s.route("GET", "/fm/wakeUp/giftPageList", r -> {
            List<JSONObject> gifts = wakeUpGifts(d, worn.get(r.str("", "userId")), awarded.get(r.str("", "userId")));
            int pageNo = r.num(0, "pageNum");
            int size = Math.max(1, r.num(12, "pageSize"));
            JSONObject o = new JSONObject(true);
            o.put("pageNum", pageNo);
            o.put("giftList", new JSONArray(new ArrayList<Object>(gifts.subList(Math.min(gifts.size(), pageNo * size),
                    Math.min(gifts.size(), (pageNo + 1) * size)))));
            return o;
        });
        s.route("GET", "/userservice/getGiftInfo", r -> {
            JSONObject o = new JSONObject();
            for (JSONObject g : wakeUpGifts(d, worn.get(r.str("", "userId")), awarded.get(r.str("", "userId")))) {
                if (g.getBooleanValue("adorn")) {
                    o.put("giftInfo", g);
                }
            }
            return o;
        });
        s.route("POST", "/userservice/gift/operate", r -> {
            if (r.num(0, "operate") == 1) {
                worn.put(r.str("", "userId"), (long) r.num(0, "giftId"));
            } else {
                worn.remove(r.str("", "userId"));
            }
            return new JSONObject();
        });
        s.route("GET", "/userservice/callEarly/subStatus", r -> reminded.contains(r.str("", "userId")));
        s.route("GET", "/userservice/callEarly/sub", r -> {
            if (Boolean.parseBoolean(r.str("false", "open"))) {
                reminded.add(r.str("", "userId"));
            } else {
                reminded.remove(r.str("", "userId"));
            }
            return new JSONObject();
        });

        registerWakeUpDays(s, awarded);
        registerUpdateReminders(s, owned);
        registerDeletions(s);

        // ---- K-coin charge records: the account's recharge orders (kind "recharge"), newest first ----
        s.route("GET", "/recharge/record/list", r -> {
            String user = Endpoints.userOf(st, r);
            List<JSONObject> records = new ArrayList<>();
            synchronized (st.orders) {
                for (JSONObject o : st.orders.values()) {
                    if (user != null && user.equals(o.getString("userid")) && "recharge".equals(o.getString("kind"))) {
                        JSONObject rec = new JSONObject(true);
                        rec.put("createtime", o.getLongValue("createtime"));
                        rec.put("orderno", o.getString("orderno"));
                        rec.put("paymoney", o.getString("price"));
                        rec.put("paytype", o.getIntValue("paytype"));
                        rec.put("paystatus", o.getBooleanValue("paid") ? 1 : 2);
                        records.add(0, rec);
                    }
                }
            }
            return Endpoints.paged(records, r.num(1, "page_no"), r.num(10, "page_size"));
        });
        registerGifts(s);
    }

    /** 已购's 礼包 tab (the gift packs' albums that the account took); the gift card shop's 更多; a friend card's share. */
    private static void registerGifts(ApiServer s) {
        final JSONObject d = s.data;
        final ApiServer.State st = s.state;
        // the gift card shop's 更多: all the gift cards (type 1 stories' cards: none), paged
        s.route("GET", "/product/gift/shop/more", r -> {
            JSONObject o = Endpoints.paged(r.num(2, "type") == 1 ? new ArrayList<>() : giftCards(d), r.num(1, "page_no"), r.num(10, "page_size"));
            return o;
        });
        // a friend card given: a share of it, kept for the account (the card stays to give until a friend takes it)
        final java.util.concurrent.atomic.AtomicInteger shares = new java.util.concurrent.atomic.AtomicInteger(5000);
        s.route("POST", "/userapi/user/gift/getShareInfo", r -> {
            if (Endpoints.userOf(st, r) == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            for (JSONObject c : Endpoints.objects(friendCards(d))) {
                if (c.getString("cardNo").equals(r.str("", "cardNo"))) {
                    JSONObject o = new JSONObject(true);
                    o.put("giftId", c.getIntValue("giftId"));
                    o.put("shareId", shares.incrementAndGet());
                    o.put("giftStatus", 1);
                    return o;
                }
            }
            return new ApiServer.Failure(3004, "卡片不存在");
        });
        // a member's gift (MemberGiftInfo): the data set's, to a member that has not taken it (taking it is a web page's)
        s.route("GET", "/userapi/user/gift/info", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            boolean member = st.members.getOrDefault(user, 0L) > System.currentTimeMillis();
            JSONObject o = new JSONObject(true);
            o.put("cardNum", friendCards(d).size());
            o.put("drawFlag", 0);
            o.put("giftFlag", member ? 1 : 0);
            o.put("giftStatus", member ? 1 : 0);
            o.put("giftInfo", d.getJSONObject("pay").getJSONObject("memberGift"));
            return o;
        });
        // whether the account follows the service account for a subscription's activity: one follows it in WeChat,
        // which the phone here doesn't have, so no account does
        s.route("GET", "/wxdialog/appsub/msg/checkSub", r -> Boolean.FALSE);
        s.route("GET", "/userservice/userPack/list", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            return Endpoints.paged(new ArrayList<>(st.packs.getOrDefault(user, java.util.Collections.emptyList())), r.num(1, "page_no"), r.num(10, "page_size"));
        });
    }

    /**
     * The wake-up days: the day an account finishes the morning call's five minutes in the data set's
     * window (media.station) is kept; the calendar of the month marks those days, the header counts
     * this week's (Monday to Sunday), the share card all of them. The third day of a week gives the first
     * wake-up gift that the account hasn't got, shown once by the gift dialog.
     */
    private static void registerWakeUpDays(ApiServer s, java.util.Map<String, Set<Long>> awarded) {
        final JSONObject d = s.data;
        final ApiServer.State st = s.state;
        final JSONObject station = d.getJSONObject("media").getJSONObject("station");
        final java.util.Map<String, JSONObject> unseen = new ConcurrentHashMap<>();
        s.route("GET", "/fm/wakeUp/finishDayTask", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            java.time.LocalDate today = java.time.LocalDate.now();
            java.time.LocalTime now = java.time.LocalTime.now();
            Set<String> days = st.wakeUpDays.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
            boolean counted = !now.isBefore(java.time.LocalTime.parse(station.getString("wakeUpBegin")))
                    && now.isBefore(java.time.LocalTime.parse(station.getString("wakeUpEnd"))) && days.add(today.toString());
            JSONObject o = new JSONObject(true);
            o.put("dayTaskComplete", days.contains(today.toString()));
            o.put("giveGiftComplete", false);
            if (counted && weekDays(days, today) == 3) {
                for (JSONObject g : wakeUpGifts(d, null, awarded.get(user))) {
                    if (!g.getBooleanValue("had") && !o.getBooleanValue("giveGiftComplete")) {
                        awarded.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet()).add(g.getLongValue("giftId"));
                        g.put("had", true);
                        o.put("giveGiftComplete", true);
                        o.put("giftInfo", g);
                        unseen.put(user, g);
                    }
                }
            }
            return o;
        });
        s.route("GET", "/fm/wakeUp/openGiveGiftCompleteDialogBox", r -> {
            JSONObject gift = unseen.remove(String.valueOf(Endpoints.userOf(st, r)));
            if (gift == null) {
                return null;
            }
            JSONObject o = new JSONObject(true);
            o.put("openGiveGiftCompleteDialogBox", true);
            o.put("giftInfo", gift);
            return o;
        });
        s.route("GET", "/fm/wakeUp/historyList", r -> {
            Set<String> days = st.wakeUpDays.getOrDefault(String.valueOf(Endpoints.userOf(st, r)), java.util.Collections.emptySet());
            java.time.LocalDate today = java.time.LocalDate.now();
            JSONArray month = new JSONArray();
            for (java.time.LocalDate day = today.withDayOfMonth(1); day.getMonth() == today.getMonth(); day = day.plusDays(1)) {
                JSONObject o = new JSONObject(true);
                o.put("dateStr", day.toString());
                o.put("week", day.getDayOfWeek().getValue() % 7 + 1);
                o.put("complete", days.contains(day.toString()));
                o.put("currentDay", day.equals(today));
                month.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("completeCount", weekDays(days, today));
            o.put("currentMonth", today.getMonthValue());
            o.put("historyList", month);
            o.put("wakeUpBeginTime", EndpointsMedia.millis(today, station.getString("wakeUpBegin")));
            o.put("wakeUpEndTime", EndpointsMedia.millis(today, station.getString("wakeUpEnd")));
            return o;
        });
        s.route("GET", "/fm/wakeUp/shareGift", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            JSONObject o = new JSONObject(true);
            o.put("historyCompleteCount", st.wakeUpDays.getOrDefault(user, java.util.Collections.emptySet()).size());
            o.put("shareTitle", d.getJSONObject("mineData").getString("wakeUpShareTitle"));
            o.put("storyQRCodeUrl", "{host}/img/wakeup-qrcode.png");
            return o;
        });
    }

    /** How many of these days ("yyyy-MM-dd") fall in the week (Monday to Sunday) of that day. */
    private static int weekDays(Set<String> days, java.time.LocalDate day) {
        java.time.LocalDate monday = day.minusDays(day.getDayOfWeek().getValue() - 1);
        int count = 0;
        for (int i = 0; i < 7; i++) {
            count += days.contains(monday.plusDays(i).toString()) ? 1 : 0;
        }
        return count;
    }

    /**
     * The update reminders of the bought albums (those that exchange codes gave the account): each album
     * with its reminder's id once the account turned it on.
     */
    private static void registerUpdateReminders(ApiServer s, java.util.Map<String, List<JSONObject>> owned) {
        final JSONObject d = s.data;
        final ApiServer.State st = s.state;
        // account -> the album ids whose updates it is reminded of
        final java.util.Map<String, Set<Integer>> reminders = new ConcurrentHashMap<>();
        s.route("GET", "/userservice/album/list", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            JSONArray albums = new JSONArray();
            for (JSONObject item : new ArrayList<>(owned.getOrDefault(user, java.util.Collections.emptyList()))) {
                JSONObject album = Endpoints.album(d, item.getIntValue("contentid"));
                if (album != null) {
                    JSONObject o = new JSONObject(true);
                    o.put("albumid", album.getIntValue("ablumid"));
                    o.put("albumname", album.getString("ablumname"));
                    o.put("subhead", album.getString("subhead"));
                    o.put("iconurl", album.getString("iconurl"));
                    o.put("albumtype", item.getIntValue("contenttype"));
                    boolean on = reminders.getOrDefault(user, java.util.Collections.emptySet()).contains(album.getIntValue("ablumid"));
                    o.put("subscribeid", on ? user + "-" + album.getIntValue("ablumid") : "");
                    albums.add(o);
                }
            }
            JSONObject o = new JSONObject();
            o.put("albumlist", albums);
            return o;
        });
        for (String path : new String[]{"/userservice/subscribe/add", "/userservice/subscribe/cancel"}) {
            s.route("POST", path, r -> {
                String user = Endpoints.userOf(st, r);
                if (user == null) {
                    return new ApiServer.Failure(4001, "请先登录");
                }
                Set<Integer> set = reminders.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
                if (path.endsWith("add")) {
                    set.add(r.num(-1, "albumId"));
                } else {
                    set.remove(r.num(-1, "albumId"));
                }
                return new JSONObject();
            });
        }
    }

    /** Liked stories deleted in a batch (storyids, or chooseAll of type "1": every story); albums or stories taken out of the listen history. */
    private static void registerDeletions(ApiServer s) {
        final JSONObject d = s.data;
        final ApiServer.State st = s.state;
        s.route("POST", "/userservice/favorite/story/batchDel", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            Set<String> liked = st.liked.getOrDefault(user, java.util.Collections.emptySet());
            JSONArray ids = r.body.getJSONArray("storyids");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                liked.remove("story:" + ids.getIntValue(i));
            }
            if (r.num(0, "chooseAll") == 1 && "1".equals(r.str("", "type"))) {
                liked.removeIf(k -> k.startsWith("story:"));
            }
            return new JSONObject();
        });
        for (String kind : new String[]{"album", "story"}) {
            s.route("POST", "/userservice/listenHistory/" + kind + "/delete", r -> {
                String owner = Endpoints.owner(st, r);
                JSONArray ids = r.body.getJSONArray("ids");
                List<JSONObject> history = st.history.getOrDefault(owner, new ArrayList<>());
                history.removeIf(h -> {
                    JSONObject story = Endpoints.story(d, h.getIntValue("storyId"));
                    int id = story == null ? -1 : "album".equals(kind) ? story.getIntValue("ablumid") : story.getIntValue("storyid");
                    return ids != null && ids.contains(String.valueOf(id));
                });
                return new JSONObject();
            });
        }
    }

    /** The topics the account liked ("special:"), newest first, as the liked topics' list reads them. */
    private static List<JSONObject> likedSpecials(JSONObject d, ApiServer.State st, ApiServer.Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (String k : likedKeys(st, r, "special:")) {
            for (JSONObject sp : Endpoints.objects(d.getJSONArray("specials"))) {
                if (("special:" + sp.getIntValue("id")).equals(k)) {
                    int count = 0;
                    for (JSONObject l : Endpoints.objects(sp.getJSONArray("layouts"))) {
                        count += l.getJSONArray("ids").size();
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("id", sp.getIntValue("id"));
                    o.put("name", sp.getString("name"));
                    o.put("subhead", sp.getString("subhead"));
                    o.put("coverurl", "{host}/img/special-" + sp.getIntValue("id") + ".png");
                    o.put("storycount", String.valueOf(count));
                    out.add(o);
                }
            }
        }
        return out;
    }

    /** The courses the account liked ("course:"), newest first, as albums with their course as product. */
    private static List<JSONObject> likedCourses(JSONObject d, ApiServer.State st, ApiServer.Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (String k : likedKeys(st, r, "course:")) {
            JSONObject course = Endpoints.course(d, Integer.parseInt(k.substring(7)));
            if (course != null) {
                course.put("contenttype", 7);
                course.put("unit", "元");
                JSONObject o = new JSONObject(true);
                o.put("ablumid", course.getIntValue("productid"));
                o.put("ablumname", course.getString("productname"));
                o.put("subhead", course.getString("contentdesc"));
                o.put("feetype", course.getString("feetype"));
                o.put("iconurl", course.getString("iconurl"));
                o.put("coverurl", course.getString("coverurl"));
                o.put("storycount", EndpointsCourse.lessons(d, course.getIntValue("productid")).size());
                o.put("alreadybuy", EndpointsCourse.bought(st, Endpoints.userOf(st, r), course.getIntValue("productid")) ? 1 : 0);
                o.put("product", course);
                out.add(o);
            }
        }
        return out;
    }

    private static List<String> likedKeys(ApiServer.State st, ApiServer.Request r, String kind) {
        List<String> keys = new ArrayList<>();
        for (String k : new ArrayList<>(st.liked.getOrDefault(Endpoints.owner(st, r), java.util.Collections.emptySet()))) {
            if (k.startsWith(kind)) {
                keys.add(0, k);
            }
        }
        return keys;
    }

    /** {key: a page of the data set's stories or albums with the asked tag, each wrapped as {contenttype, kind: item}}. */
    private static JSONObject tagged(JSONObject d, ApiServer.Request r, String items, String kind, String idKey, String key) {
        String tag = null;
        for (JSONObject t : Endpoints.objects(d.getJSONArray("tags"))) {
            tag = t.getIntValue("tagid") == r.num(-1, "tagid") ? t.getString("tagname") : tag;
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : Endpoints.objects(d.getJSONArray(items))) {
            if (tag != null && item.getJSONArray("tagnames").contains(tag)) {
                JSONObject w = new JSONObject(true);
                w.put("contenttype", kind);
                w.put(kind, "story".equals(kind) ? Endpoints.story(d, item.getIntValue(idKey)) : Endpoints.album(d, item.getIntValue(idKey)));
                found.add(w);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put(key, Endpoints.paged(found, r.num(1, "page_no"), r.num(20, "page_size")));
        return o;
    }

    /** The stories ("story:") or albums ("album:") the account liked, newest first. */
    private static List<JSONObject> liked(JSONObject d, ApiServer.State st, ApiServer.Request r, String kind) {
        List<String> keys = new ArrayList<>(st.liked.getOrDefault(Endpoints.owner(st, r), java.util.Collections.emptySet()));
        java.util.Collections.reverse(keys);
        List<JSONObject> out = new ArrayList<>();
        for (String k : keys) {
            if (k.startsWith(kind)) {
                int id = Integer.parseInt(k.substring(kind.length()));
                JSONObject o = kind.equals("story:") ? Endpoints.story(d, id) : Endpoints.album(d, id);
                if (o != null) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    /** One period of the achievement page, [from, to): the stories heard in it (each as many times as it was heard in it), their minutes and tags, the favourite. */
    private static JSONObject achieveDay(JSONObject d, ApiServer.State st, String user, long from, long to) {
        List<JSONObject> heard = heardIn(st.history.getOrDefault(user, java.util.Collections.<JSONObject>emptyList()), from, to);
        java.util.Map<Integer, Integer> times = new java.util.LinkedHashMap<>();
        java.util.Map<String, Integer> tags = new java.util.LinkedHashMap<>();
        int seconds = heardSeconds(d, heard);
        for (JSONObject h : heard) {
            JSONObject story = Endpoints.story(d, h.getIntValue("storyId"));
            if (story == null) {
                continue;
            }
            times.merge(story.getIntValue("storyid"), heardAt(h, from, to).size(), Integer::sum);
            JSONArray names = story.getJSONArray("tagnames");
            for (int i = 0; names != null && i < names.size(); i++) {
                tags.merge(names.getString(i), 1, Integer::sum);
            }
        }
        // the share of the other listeners who heard less
        int others = 0;
        int less = 0;
        for (java.util.Map.Entry<String, List<JSONObject>> e : st.history.entrySet()) {
            if (e.getKey().equals(user) || e.getKey().startsWith("device:")) {
                continue;
            }
            others++;
            less += heardSeconds(d, heardIn(e.getValue(), from, to)) < seconds ? 1 : 0;
        }
        JSONObject day = new JSONObject(true);
        day.put("listenMinutes", seconds / 60);
        day.put("listenStoryCount", times.size());
        // the days a story was heard on (a period with none is empty: the page shows 没有听过的内容 for it)
        day.put("loginDays", heardDays(heard, from, to));
        day.put("ratio", (others == 0 ? 0 : less * 100 / others) + "%");
        JSONArray tagList = new JSONArray();
        for (java.util.Map.Entry<String, Integer> t : tags.entrySet()) {
            JSONObject tag = new JSONObject(true);
            tag.put("tagName", t.getKey());
            tag.put("count", t.getValue());
            tagList.add(tag);
        }
        day.put("tags", tagList);
        Integer favourite = null;
        for (java.util.Map.Entry<Integer, Integer> t : times.entrySet()) {
            if (favourite == null || t.getValue() > times.get(favourite)) {
                favourite = t.getKey();
            }
        }
        if (favourite != null) {
            JSONObject story = Endpoints.story(d, favourite);
            JSONObject fav = new JSONObject(true);
            fav.put("storyName", story.getString("storyname"));
            fav.put("subHead", story.getString("subhead"));
            fav.put("coverUrl", story.getString("coverurl"));
            fav.put("listenCount", times.get(favourite));
            fav.put("storyId", favourite);
            fav.put("contentId", story.getIntValue("ablumid"));
            fav.put("feeType", story.getString("feetype"));
            day.put("favoriteStory", fav);
        }
        return day;
    }

    /** The start of the day that many days before today. */
    private static long dayStart(int daysAgo) {
        return java.time.LocalDate.now().minusDays(daysAgo).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The times in [from, to) at which a listen history's entry was heard. */
    private static List<Long> heardAt(JSONObject entry, long from, long to) {
        List<Long> out = new ArrayList<>();
        for (Object at : entry.getJSONArray("heardAt")) {
            if (((Number) at).longValue() >= from && ((Number) at).longValue() < to) {
                out.add(((Number) at).longValue());
            }
        }
        return out;
    }

    /** The entries of a listen history heard in [from, to). */
    private static List<JSONObject> heardIn(List<JSONObject> history, long from, long to) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (history) {
            for (JSONObject h : history) {
                if (!heardAt(h, from, to).isEmpty()) {
                    out.add(h);
                }
            }
        }
        return out;
    }

    /** How many days of [from, to) a story of these entries was heard on. */
    private static int heardDays(List<JSONObject> heard, long from, long to) {
        Set<java.time.LocalDate> days = new java.util.HashSet<>();
        for (JSONObject h : heard) {
            for (long at : heardAt(h, from, to)) {
                days.add(java.time.Instant.ofEpochMilli(at).atZone(java.time.ZoneId.systemDefault()).toLocalDate());
            }
        }
        return days.size();
    }

    /** The seconds of listening in a listen history: the heard stories' lengths. */
    private static int heardSeconds(JSONObject d, List<JSONObject> heard) {
        int seconds = 0;
        synchronized (heard) {
            for (JSONObject h : heard) {
                JSONObject story = Endpoints.story(d, h.getIntValue("storyId"));
                seconds += story == null ? 0 : story.getIntValue("duration");
            }
        }
        return seconds;
    }

    private static JSONObject likedPage(ApiServer.Request r, List<JSONObject> items) {
        return Endpoints.paged(items, r.num(1, "page_no"), r.num(10, "page_size"));
    }

    /** The data set's wake-up gifts (copies), the one worn marked adorn, those that wake-up days gave had. */
    private static List<JSONObject> wakeUpGifts(JSONObject d, Long worn, Set<Long> awarded) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : Endpoints.objects(d.getJSONObject("mineData").getJSONArray("wakeUpGifts"))) {
            JSONObject gift = (JSONObject) g.clone();
            gift.put("adorn", worn != null && worn == g.getLongValue("giftId"));
            gift.put("had", g.getBooleanValue("had") || awarded != null && awarded.contains(g.getLongValue("giftId")));
            out.add(gift);
        }
        return out;
    }

    /** An album as 已购 lists it (MyBuyedItem, content type 1). */
    private static JSONObject boughtAlbum(JSONObject album) {
        JSONObject item = Endpoints.albumProduct(album);
        item.put("lastupdatedesc", album.getString("lastupdatedesc"));
        JSONObject param = new JSONObject();
        param.put("ablumvalue", album);
        item.put("param", param);
        return item;
    }

    /**
     * The account's products of a bought list's content type (1 albums; 3 courses, camps and small
     * classes): its paid orders' products, newest first, then what codes gave.
     */
    private static List<JSONObject> bought(JSONObject d, ApiServer.State st, ApiServer.Request r, String user, int contentType) {
        List<JSONObject> orders;
        synchronized (st.orders) {
            orders = new ArrayList<>(st.orders.values());
        }
        java.util.Collections.reverse(orders);
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject order : orders) {
            if (order.getBooleanValue("paid") && "product".equals(order.getString("kind")) && user.equals(order.getString("userid"))) {
                JSONObject album = EndpointsHome.albumProduct(d, st, r, order.getIntValue("productid"));
                all.add(album != null ? boughtAlbum(Endpoints.album(d, album.getIntValue("ablumid")))
                        : EndpointsCourse.boughtItem(d, order.getIntValue("productid")));
            }
        }
        all.addAll(st.owned.getOrDefault(user, java.util.Collections.emptyList()));
        List<JSONObject> list = new ArrayList<>();
        Set<Integer> seen = new java.util.HashSet<>();
        for (JSONObject item : all) {
            if (item != null && (item.getIntValue("contenttype") == 1 ? 1 : 3) == contentType && seen.add(item.getIntValue("productid"))) {
                list.add(item);
            }
        }
        return list;
    }

    /** An album that owner made, or null. */
    private static JSONObject ownAlbum(java.util.Map<String, List<JSONObject>> albums, String owner, int id) {
        for (JSONObject a : albums.getOrDefault(owner, java.util.Collections.emptyList())) {
            if (a.getIntValue("ablumid") == id) {
                return a;
            }
        }
        return null;
    }

    /** An album made by an account as AblumBean: its stories from the data set, in its order; its icon the first story's, else its own cover. */
    private static JSONObject ownAlbum(JSONObject d, JSONObject a) {
        JSONArray stories = new JSONArray();
        for (Object id : a.getJSONArray("storyids")) {
            JSONObject story = Endpoints.story(d, (Integer) id);
            if (story != null) {
                stories.add(story);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("ablumid", a.getIntValue("ablumid"));
        o.put("ablumname", a.getString("ablumname"));
        o.put("ablumtype", 2);
        o.put("storycount", stories.size());
        o.put("iconurl", stories.isEmpty() ? "{host}/img/myalbum-" + a.getIntValue("ablumid") + ".png" : ((JSONObject) stories.get(0)).getString("iconurl"));
        o.put("list", stories);
        return o;
    }

    /** The story ids of a posted list of {storyid, repeatcount}. */
    private static JSONArray storyIds(JSONArray list) {
        JSONArray ids = new JSONArray();
        for (JSONObject item : Endpoints.objects(list)) {
            if (!ids.contains(item.getIntValue("storyid"))) {
                ids.add(item.getIntValue("storyid"));
            }
        }
        return ids;
    }

    /** The account's coupons: the data set's sign-up ones, then those its codes gave (copies). */
    static List<JSONObject> coupons(JSONObject d, java.util.Map<String, List<JSONObject>> got, String user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : Endpoints.objects(d.getJSONObject("mineData").getJSONArray("coupons"))) {
            if (c.getBooleanValue("signUp")) {
                out.add(coupon(d, c.getIntValue("couponId")));
            }
        }
        out.addAll(got.getOrDefault(user, java.util.Collections.emptyList()));
        return out;
    }

    /** An exchange code's membership card: the account is a member for the code's days more (ExchangeBean of a vip_card). */
    private static void memberCard(JSONObject d, ApiServer.State st, String user, JSONObject code, JSONObject o) {
        JSONObject card = null;
        for (JSONObject p : Endpoints.objects(d.getJSONObject("shop").getJSONArray("vipPackages"))) {
            card = p.getIntValue("cardBasicId") == code.getIntValue("cardBasicId") ? p : card;
        }
        long end = Math.max(System.currentTimeMillis(), st.members.getOrDefault(user, 0L)) + code.getIntValue("days") * 24L * 60 * 60 * 1000;
        st.members.put(user, end);
        o.put("contenttype", "vip_card");
        o.put("contentname", card.getString("cardTitle"));
        o.put("cardtype", card.getIntValue("cardType"));
        o.put("productid", card.getIntValue("productId"));
        o.put("expiretime", new java.text.SimpleDateFormat("yyyy年MM月dd日", java.util.Locale.ROOT).format(new java.util.Date(end)));
    }

    /** The gift cards (pay.giftCards) as the gift card shop lists them (CommonProductsBean, content type 15). */
    private static List<JSONObject> giftCards(JSONObject d) {
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject kind : Endpoints.objects(d.getJSONObject("pay").getJSONArray("giftCards"))) {
            JSONObject c = new JSONObject(true);
            c.put("productid", kind.getIntValue("productid"));
            c.put("productname", kind.getString("productname"));
            c.put("realityprice", kind.getDoubleValue("realityprice"));
            c.put("contenttype", 15);
            c.put("coverurl", "{host}/img/giftcover-" + kind.getJSONArray("giftFaceList").getJSONObject(0).getIntValue("faceId") + ".png");
            cards.add(c);
        }
        return cards;
    }

    /** The friend cards to give (FriendCardBean.ListItem), each to be given within its days from now. */
    private static JSONArray friendCards(JSONObject d) {
        JSONArray out = new JSONArray();
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy.MM.dd", java.util.Locale.ROOT);
        for (JSONObject c : Endpoints.objects(d.getJSONObject("mineData").getJSONArray("friendCards"))) {
            JSONObject o = new JSONObject(true);
            o.put("cardNo", "FC" + c.getIntValue("giftId"));
            o.put("giftId", c.getIntValue("giftId"));
            o.put("cardName", c.getString("cardName"));
            o.put("cardDateTime", day.format(new java.util.Date(System.currentTimeMillis() + c.getIntValue("days") * 24L * 60 * 60 * 1000)));
            out.add(o);
        }
        return out;
    }

    /** A coupon of the data set as MyCouponNewItem, valid from now for its days (dates as text). */
    static JSONObject coupon(JSONObject d, int id) {
        for (JSONObject c : Endpoints.objects(d.getJSONObject("mineData").getJSONArray("coupons"))) {
            if (c.getIntValue("couponId") == id) {
                JSONObject o = (JSONObject) c.clone();
                long now = System.currentTimeMillis();
                java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy.MM.dd", java.util.Locale.ROOT);
                o.put("effectiveStatus", 1);
                o.put("effectiveTime", day.format(new java.util.Date(now)));
                o.put("expireTime", day.format(new java.util.Date(now + c.getIntValue("days") * 24L * 60 * 60 * 1000)));
                return o;
            }
        }
        return null;
    }

    /** The messages of that type, newest first (copies). */
    private static List<JSONObject> messages(JSONObject d, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : Endpoints.objects(d.getJSONObject("mineData").getJSONArray("messages"))) {
            if (type.equals(m.getString("msgType"))) {
                out.add((JSONObject) m.clone());
            }
        }
        out.sort((a, b) -> Long.compare(b.getLongValue("sendtime"), a.getLongValue("sendtime")));
        return out;
    }

    /** {unread, msginfo: {list: [newest]}} for the message box's header. */
    private static JSONObject summary(List<JSONObject> list, Set<Integer> seen) {
        int unread = 0;
        for (JSONObject m : list) {
            if (!seen.contains(m.getIntValue("msgid"))) {
                unread++;
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("list", new JSONArray(new ArrayList<Object>(list.subList(0, Math.min(1, list.size())))));
        JSONObject o = new JSONObject(true);
        o.put("unread", unread);
        o.put("msginfo", info);
        return o;
    }
}
