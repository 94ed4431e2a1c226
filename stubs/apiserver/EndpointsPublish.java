// Stand-in for the app's backend, which can't be had: the publish part's endpoints (the object
// storage, which keeps and serves the uploads; a camp's clock-in and homework posts and their lists;
// one's read-along works are EndpointsMedia's).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The publish part's endpoints, in the style of {@link Endpoints}. The data set's "publish" key
 * holds each camp's clock-in set-up and the posts and works already there; what the app uploads
 * and posts is kept and listed back with them, the newest first.
 */
final class EndpointsPublish {
    private EndpointsPublish() {
    }

    static void register(ApiServer s) {
        final JSONObject d = s.data;
        final ApiServer.State st = s.state;
        final JSONObject pub = d.getJSONObject("publish");

        // the object storage at the app's server address: the file is kept by its key (the client sends
        // an address given by IP as "/kstory/dir/name") and served there (the app's ks.api.cdn.host, else
        // this server); a head image goes under headimgs/
        final Map<String, byte[]> files = new ConcurrentHashMap<>();
        for (String dir : new String[]{"comments-image", "comments-video", "comments-audio", "bandu/zuopin", "headimgs"}) {
            s.route("PUT", "/kstory/" + dir + "/{}", r -> {
                files.put(r.path, r.bytes);
                return new JSONObject();
            });
            s.route("GET", "/kstory/" + dir + "/{}", r -> files.containsKey(r.path) ? files.get(r.path)
                    : new ApiServer.Failure(404, "no such file"));
        }

        // a camp's posts (clock-ins 2, homework 3, discussion 1, questions 4): the
        // data set's, then what is posted; a clock-in itself (comment type 0) is kept but not listed.
        // What the accounts do to them is kept and shown on each: praises, replies, a teacher's choice
        final List<JSONObject> posted = Collections.synchronizedList(new ArrayList<>());
        final Done done = new Done();
        s.route("GET", "/comments/camp/commentList", r -> {
            String user = Endpoints.userOf(st, r);
            int contentType = r.num(0, "contentType");
            // show type 1 and 2: only the user's own (只看我的, 我的作业)
            boolean mine = r.num(0, "showType") == 1 || r.num(0, "showType") == 2;
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject c : posts(d, pub, posted)) {
                if (c.getIntValue("campId") == r.num(-1, "campId") && c.getIntValue("contentType") == contentType
                        && c.getIntValue("commentType") > 0 && (!mine || c.getString("userId").equals(user))) {
                    items.add(done.shown(c, user));
                }
            }
            JSONObject page = Endpoints.paged(items, r.num(1, "pageNo"), r.num(10, "pageSize"));
            JSONObject o = new JSONObject(true);
            o.put("pageinfo", page);
            // the list's bean is an envelope of its own, which the app reads inside the result
            JSONObject inner = new JSONObject(true);
            inner.put("pageinfo", page);
            // on a homework list's first page, the user's own latest homework of the list's camp and lesson (我的作业),
            // beside the page as it is; the discussion's and clock-ins' lists would show that row as 本期讨论 / 本期打卡,
            // beside the same post
            JSONObject own = null;
            for (JSONObject c : posts(d, pub, posted)) {
                if (user != null && contentType == 3 && r.num(1, "pageNo") == 1 && c.getIntValue("campId") == r.num(-1, "campId")
                        && c.getLongValue("contentId") == r.num(-1, "contentId") && c.getIntValue("contentType") == contentType
                        && c.getIntValue("commentType") > 0 && c.getString("userId").equals(user)
                        && (own == null || c.getLongValue("createTime") > own.getLongValue("createTime"))) {
                    own = c;
                }
            }
            if (own != null) {
                o.put("currentInfo", done.shown(own, user));
                inner.put("currentInfo", o.get("currentInfo"));
            }
            o.put("result", inner);
            return o;
        });
        s.route("POST", "/comments/camp/addComment", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            if (r.num(1, "commentType") > 0 && r.str("", "comment").trim().isEmpty() && r.str("", "commentUrl").isEmpty()) {
                return new ApiServer.Failure(4002, "内容不能为空");
            }
            JSONObject c = new JSONObject(true);
            c.put("commentId", 9100 + posted.size() + 1);
            c.put("campId", r.num(0, "campId"));
            c.put("stageId", r.num(0, "stageId"));
            c.put("contentId", r.num(0, "contentId"));
            c.put("contentType", r.num(0, "contentType"));
            c.put("contentName", r.str("", "contentName"));
            c.put("commentType", r.num(0, "commentType"));
            c.put("comment", r.str("", "comment"));
            // a text post has no media address (the lists take an empty one for the voice playing now)
            if (!r.str("", "commentUrl").isEmpty()) {
                c.put("commentUrl", r.str("", "commentUrl"));
            }
            c.put("videoCover", r.str("", "videoCover"));
            c.put("duration", r.num(0, "duration"));
            c.put("userId", user);
            c.put("nickname", r.str("", "nickname"));
            c.put("headImgUrl", r.str("", "headImgUrl"));
            // approved (2) as the data set says for homework, else under review (1); other posts approved
            c.put("auditStatus", c.getIntValue("contentType") != 3 || pub.getBooleanValue("approveHomeworkAtOnce") ? 2 : 1);
            c.put("delStatus", 2);
            c.put("praiseStatus", 2);
            c.put("createTime", System.currentTimeMillis());
            posted.add(0, c);
            if (c.getIntValue("contentType") == 2) {
                // a clock-in: the days in a row that the user has clocked in, up to today
                java.util.Set<String> days = clockInDays(posted, user, c.getIntValue("campId"));
                int run = 0;
                while (days.contains(day(System.currentTimeMillis() - run * 24L * 60 * 60 * 1000))) {
                    run++;
                }
                c.put("signTime", run);
            }
            // the clock-in's answer holds it as campComment, the editor's as itself
            JSONObject o = (JSONObject) c.clone();
            o.put("campComment", c);
            return o;
        });
        s.route("POST", "/comments/camp/delComment", r -> {
            String user = Endpoints.userOf(st, r);
            synchronized (posted) {
                posted.removeIf(c -> c.getIntValue("commentId") == r.num(-1, "commentId") && c.getString("userId").equals(user));
            }
            return new JSONObject();
        });

        // an edit of one's post: the clock-in's guide fills the clock-in with its text and media, which lists it
        s.route("POST", "/comments/camp/updateComment", r -> {
            String user = Endpoints.userOf(st, r);
            JSONObject c = null;
            synchronized (posted) {
                for (JSONObject p : posted) {
                    c = p.getIntValue("commentId") == r.num(-1, "commentId") && p.getString("userId").equals(user) ? p : c;
                }
            }
            if (c == null) {
                return new ApiServer.Failure(3004, "评论不存在");
            }
            if (r.str("", "comment").trim().isEmpty() && r.str("", "commentUrl").isEmpty()) {
                return new ApiServer.Failure(4002, "内容不能为空");
            }
            c.put("commentType", r.num(1, "commentType"));
            c.put("comment", r.str("", "comment"));
            if (!r.str("", "commentUrl").isEmpty()) {
                c.put("commentUrl", r.str("", "commentUrl"));
            }
            c.put("videoCover", r.str("", "videoCover"));
            c.put("duration", r.num(0, "duration"));
            return done.shown(c, user);
        });
        // a post's 赞 (praise type 1; another takes it back)
        s.route("POST", "/comments/camp/praise", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            java.util.Set<String> by = done.praised.computeIfAbsent(r.num(-1, "commentId"), k -> ConcurrentHashMap.newKeySet());
            if (r.num(1, "praiseType") == 1) {
                by.add(user);
            } else {
                by.remove(user);
            }
            return new JSONObject();
        });
        // a reply to a post or to a reply under it (CommentAddnfo: the reply as the list shows it)
        s.route("POST", "/comments/camp/addCommentReply", r -> {
            String user = Endpoints.userOf(st, r);
            JSONObject c = post(posts(d, pub, posted), r.num(-1, "commentId"));
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            if (c == null) {
                return new ApiServer.Failure(3004, "评论不存在");
            }
            if (r.str("", "comment").trim().isEmpty()) {
                return new ApiServer.Failure(4002, "内容不能为空");
            }
            JSONObject g = EndpointsCourse.stage(d, c.getIntValue("stageId"), c.getIntValue("campId"));
            JSONObject reply = new JSONObject(true);
            reply.put("replyId", done.nextReply.incrementAndGet());
            reply.put("commentId", c.getIntValue("commentId"));
            reply.put("replyUserId", Long.parseLong(user));
            reply.put("replyNickname", r.str("", "replyNickname"));
            reply.put("replyUserType", EndpointsCourse.role(st, user, g));
            if (!r.str("", "originUserId").isEmpty()) {
                reply.put("originUserId", r.str("", "originUserId"));
                reply.put("originNickname", r.str("", "originNickname"));
                reply.put("originUserType", EndpointsCourse.role(st, r.str("", "originUserId"), g));
                reply.put("originReplyId", r.str("", "originReplyId"));
            }
            reply.put("comment", r.str("", "comment"));
            reply.put("commentType", r.num(1, "commentType"));
            reply.put("duration", r.num(0, "duration"));
            reply.put("createTime", System.currentTimeMillis());
            reply.put("delStatus", 1);
            done.replies.computeIfAbsent(c.getIntValue("commentId"), k -> Collections.synchronizedList(new ArrayList<>())).add(reply);
            JSONObject o = new JSONObject(true);
            o.put("replyid", reply.getLongValue("replyId"));
            o.put("reply", reply);
            return o;
        });
        // one's own reply taken back
        s.route("POST", "/comments/camp/delCommentReply", r -> {
            String user = Endpoints.userOf(st, r);
            List<JSONObject> replies = done.replies.getOrDefault(r.num(-1, "commentId"), Collections.emptyList());
            synchronized (replies) {
                return replies.removeIf(p -> p.getLongValue("replyId") == r.num(-1, "replyId") && String.valueOf(p.getLongValue("replyUserId")).equals(user))
                        ? new JSONObject() : new ApiServer.Failure(3004, "回复不存在");
            }
        });
        // a teacher of the post's stage chooses a homework (praise type 1) or takes the choice back
        s.route("POST", "/comments/camp/boutique", r -> {
            JSONObject c = post(posts(d, pub, posted), r.num(-1, "commentId"));
            if (c == null) {
                return new ApiServer.Failure(3004, "评论不存在");
            }
            if (EndpointsCourse.role(st, Endpoints.userOf(st, r), EndpointsCourse.stage(d, c.getIntValue("stageId"), c.getIntValue("campId"))) == 0) {
                return new ApiServer.Failure(4003, "只有老师可以精选作业");
            }
            done.chosen.put(c.getIntValue("commentId"), r.num(0, "praiseType") == 1);
            return new JSONObject();
        });
        // a camp page's 精选作业 (ChoiceCommentBean): its chosen homework
        s.route("GET", "/comments/camp/choiceTaskList", r -> {
            String user = Endpoints.userOf(st, r);
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject c : posts(d, pub, posted)) {
                if (c.getIntValue("campId") == r.num(-1, "campId") && c.getIntValue("contentType") == 3 && done.chosen(c)) {
                    items.add(done.shown(c, user));
                }
            }
            return Endpoints.paged(items, r.num(1, "pageNo"), r.num(10, "pageSize"));
        });
        // the summary's 作业 (type 0) or 提问 (type 1): a stage's open lessons, with their homework or questions counted
        s.route("GET", "/comments/camp/getStageCourseTask", r -> {
            JSONObject g = EndpointsCourse.stage(d, r.num(-1, "stageId"), -1);
            JSONArray rows = new JSONArray();
            for (JSONObject l : Endpoints.objects(g == null ? null : g.getJSONArray("lessons"))) {
                if (l.getIntValue("startStatus") != 1) {
                    continue;
                }
                JSONObject o = new JSONObject(true);
                o.put("courseId", l.getLongValue("courseId"));
                o.put("courseName", l.getString("storyName"));
                o.put("taskCount", posts(d, pub, posted).stream().filter(c -> c.getIntValue("contentType") == (r.num(0, "type") == 1 ? 4 : 3)
                        && c.getIntValue("commentType") > 0 && c.getLongValue("contentId") == l.getLongValue("courseId")).count());
                rows.add(o);
            }
            return rows;
        });
        // the camp's teacher area, as the summary page shows it: a stage's discussion, clock-ins, homework and questions counted
        s.route("GET", "/comments/camp/teacherArea", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject o : EndpointsCourse.summaryRows(d, r.num(-1, "campId"))) {
                int[] count = new int[5];
                for (JSONObject c : posts(d, pub, posted)) {
                    int type = c.getIntValue("contentType");
                    if (c.getIntValue("campId") == o.getIntValue("campId") && c.getIntValue("stageId") == o.getIntValue("id")
                            && type > 0 && type < count.length && (type == 2 || c.getIntValue("commentType") > 0)) {
                        count[type]++;
                    }
                }
                o.put("discussCount", count[1]);
                o.put("signCount", count[2]);
                o.put("taskCount", count[3]);
                o.put("questionCount", count[4]);
                rows.add(o);
            }
            return rows;
        });
        // a camp message's post: where it is (MessageSkipData), for the message to open its discussion, clock-ins or lesson
        s.route("GET", "/comments/camp/getCampByCommentId", r -> {
            JSONObject c = post(posts(d, pub, posted), r.num(-1, "commentId"));
            if (c == null) {
                return new ApiServer.Failure(3004, "评论不存在");
            }
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"campId", "stageId", "contentType", "contentId"}) {
                o.put(k, c.getLongValue(k));
            }
            return o;
        });

        // a camp's clock-in: its set-up for today, and whether the user has clocked in
        s.route("GET", "/campservice/camp/signordiscuss/head.gg", r -> {
            JSONObject conf = signConf(pub, posted, Endpoints.userOf(st, r), r.num(-1, "campId"));
            if (conf == null) {
                return new ApiServer.Failure(3004, "训练营不存在");
            }
            JSONObject info = new JSONObject(true);
            info.put("campId", conf.getIntValue("campId"));
            info.put("productId", conf.getIntValue("productId"));
            info.put("campTitle", conf.getString("campTitle"));
            info.put("iconUrl", "{host}/img/camp-" + conf.getIntValue("productId") + ".png");
            // a discussion's head (type 2) shows the camp's subtitle, a clock-in's its call to clock in
            info.put("discussion", r.num(0, "type") == 2 ? EndpointsCourse.campSubtitle(d, conf.getIntValue("campId")) : conf.getString("signDesc"));
            info.put("campSignConfVo", conf);
            JSONObject o = new JSONObject(true);
            o.put("signOrDicussHeaderInfo", info);
            return o;
        });
        s.route("GET", "/campservice/sign/info.gg", r -> {
            JSONObject conf = signConf(pub, posted, Endpoints.userOf(st, r), r.num(-1, "campId"));
            if (conf == null) {
                return new ApiServer.Failure(3004, "训练营不存在");
            }
            JSONObject o = new JSONObject(true);
            o.put("campSignConf", conf);
            return o;
        });

        // a bought camp's lesson with its homework and clock-in (CourseDetail): only for a user who bought the camp
        final List<String> punched = Collections.synchronizedList(new ArrayList<>());
        s.route("GET", "/campservice/camp/course/detail.gg", r -> {
            // the course part's lesson page (only for a buyer), with the lesson's homework and clock-in
            Object page = EndpointsCourse.lessonPage(d, st, r);
            if (!(page instanceof JSONObject)) {
                return page;
            }
            String user = Endpoints.userOf(st, r);
            long courseId = r.num(-1, "courseId");
            JSONObject detail = ((JSONObject) page).getJSONObject("courseDetail");
            for (JSONObject c : Endpoints.objects(pub.getJSONArray("lessons"))) {
                if (c.getLongValue("courseId") == courseId) {
                    detail.putAll(c);
                }
            }
            boolean submitted = false;
            for (JSONObject p : posts(d, pub, posted)) {
                submitted |= p.getIntValue("contentType") == 3 && p.getLongValue("contentId") == courseId
                        && p.getString("userId").equals(user);
            }
            // 0 may submit, 3 submitted and may submit again
            detail.put("isSubmitTask", submitted ? 3 : 0);
            detail.put("punchStatus", punched.contains(user + "@" + courseId) ? 2 : 1);
            return page;
        });
        s.route("POST", "/campservice/sign/punch", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            punched.add(user + "@" + r.num(0, "courseId"));
            return new JSONObject();
        });

        // the account's orders of products (the mine part's order list, MyOrderBeanData), the newest
        // first: a paid one has its pay number; a paid camp sent with materials, ordered with an
        // address, has its parcel's number (the data set's course parcels, by product)
        s.route("GET", "/userservice/order/list", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            List<JSONObject> orders = new ArrayList<>();
            synchronized (st.orders) {
                for (JSONObject order : st.orders.values()) {
                    JSONObject product = orderProduct(d, order.getIntValue("productid"));
                    if (user.equals(order.getString("userid")) && "product".equals(order.getString("kind")) && product != null) {
                        orders.add(0, listedOrder(d, order, product));
                    }
                }
            }
            JSONObject page = Endpoints.page(orders, r.num(1, "page_no"), r.num(10, "page_size"));
            page.put("page_no", r.num(1, "page_no"));
            return page;
        });

        // an unpaid order of the account's products cancelled (its "取消" in the order list): it leaves the orders
        s.route("POST", "/userservice/order/cancel", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            String orderno = r.str("", "orderno");
            synchronized (st.orders) {
                JSONObject order = st.orders.get(orderno);
                if (order == null || !user.equals(order.getString("userid")) || !"product".equals(order.getString("kind"))
                        || order.getBooleanValue("paid")) {
                    return new ApiServer.Failure(3003, "订单不存在或已支付");
                }
                st.orders.remove(orderno);
            }
            ApiServer.log("order " + orderno + " cancelled");
            return new JSONObject();
        });
    }

    /** An order as the order list's row reads it (MyOrderBeanData.OrderBean). */
    private static JSONObject listedOrder(JSONObject d, JSONObject order, JSONObject product) {
        boolean paid = order.getBooleanValue("paid");
        JSONObject o = new JSONObject(true);
        o.put("orderno", order.getString("orderno"));
        o.put("orderid", order.getString("orderno"));
        o.put("createtime", order.getLongValue("createtime"));
        o.put("actualprice", product.getDoubleValue("realityprice"));
        o.put("totalprice", product.getDoubleValue("realityprice"));
        o.put("paystatus", paid ? 2 : 1);
        if (paid) {
            o.put("payorderno", "PAY" + order.getString("orderno"));
            JSONObject course = d.getJSONObject("course");
            for (JSONObject p : Endpoints.objects(course == null ? null : course.getJSONArray("parcels"))) {
                if (p.getIntValue("productId") == order.getIntValue("productid") && !order.getString("addrid").isEmpty()) {
                    o.put("expressno", p.getString("logisticsNumber"));
                }
            }
        }
        JSONArray products = new JSONArray();
        products.add(product);
        o.put("products", products);
        return o;
    }

    /** The product of an order (CommonProductsBean): a camp, a course or a gift card of the data set, or null. */
    static JSONObject orderProduct(JSONObject d, int productId) {
        JSONObject o = new JSONObject(true);
        o.put("productid", productId);
        JSONObject course = d.getJSONObject("course");
        for (JSONObject c : Endpoints.objects(course == null ? null : course.getJSONArray("camps"))) {
            if (c.getIntValue("productId") == productId) {
                o.put("productname", c.getString("title"));
                o.put("contenttype", c.getIntValue("contentType"));
                o.put("campId", c.getIntValue("campId"));
                o.put("realityprice", c.getDoubleValue("realityPrice"));
                o.put("iconurl", "{host}/img/camp-" + productId + ".png");
                return o;
            }
        }
        JSONObject c = Endpoints.course(d, productId);
        if (c != null) {
            o.put("productname", c.getString("productname"));
            o.put("realityprice", c.getDoubleValue("realityprice"));
            o.put("iconurl", c.getString("iconurl"));
            return o;
        }
        for (JSONObject g : Endpoints.objects(d.getJSONObject("pay").getJSONArray("giftCards"))) {
            if (g.getIntValue("productid") == productId) {
                o.put("productname", g.getString("productname"));
                o.put("realityprice", g.getDoubleValue("realityprice"));
                return o;
            }
        }
        return null;
    }

    /** What the accounts do to the camps' posts: praises and replies (by comment id), a teacher's choices. */
    private static final class Done {
        final Map<Integer, java.util.Set<String>> praised = new ConcurrentHashMap<>();
        final Map<Integer, List<JSONObject>> replies = new ConcurrentHashMap<>();
        final Map<Integer, Boolean> chosen = new ConcurrentHashMap<>();
        final java.util.concurrent.atomic.AtomicLong nextReply = new java.util.concurrent.atomic.AtomicLong(9500);

        /** Chosen by a teacher, else as the data set has it. */
        boolean chosen(JSONObject c) {
            return chosen.getOrDefault(c.getIntValue("commentId"), c.getIntValue("isBoutique") == 1);
        }

        /** A post as that user's list shows it (a copy): its praises (1 praised by the user, else 2), its replies, whether it is chosen. */
        JSONObject shown(JSONObject c, String user) {
            JSONObject o = (JSONObject) c.clone();
            java.util.Set<String> by = praised.getOrDefault(c.getIntValue("commentId"), Collections.emptySet());
            o.put("praiseCount", c.getIntValue("praiseCount") + by.size());
            o.put("praiseStatus", by.contains(user) ? 1 : 2);
            List<JSONObject> list = replies.getOrDefault(c.getIntValue("commentId"), Collections.emptyList());
            synchronized (list) {
                o.put("replyList", new JSONArray(new ArrayList<Object>(list)));
            }
            o.put("isBoutique", chosen(c) ? 1 : 0);
            return o;
        }
    }

    /** The post of that comment id among these, or null. */
    private static JSONObject post(List<JSONObject> posts, int commentId) {
        for (JSONObject c : posts) {
            if (c.getIntValue("commentId") == commentId) {
                return c;
            }
        }
        return null;
    }

    /** The data set's camp post (or stage comment) of that comment id, or null: what a camp message names. */
    static JSONObject campPost(JSONObject d, int commentId) {
        return post(posts(d, d.getJSONObject("publish"), Collections.emptyList()), commentId);
    }

    /** The posted ones, then the data set's and the course stages' comments. */
    private static List<JSONObject> posts(JSONObject d, JSONObject pub, List<JSONObject> posted) {
        List<JSONObject> all;
        synchronized (posted) {
            all = new ArrayList<>(posted);
        }
        all.addAll(Endpoints.objects(pub.getJSONArray("posts")));
        all.addAll(EndpointsCourse.stageComments(d));
        return all;
    }

    /**
     * The camp's clock-in set-up for today: signStatus 1 (open), 2 once the user has clocked in (content type 2) today;
     * totalCount the days the user has clocked in.
     */
    private static JSONObject signConf(JSONObject pub, List<JSONObject> posted, String user, int campId) {
        for (JSONObject c : Endpoints.objects(pub.getJSONArray("camps"))) {
            if (c.getIntValue("campId") != campId) {
                continue;
            }
            java.util.Set<String> days = clockInDays(posted, user, campId);
            JSONObject o = (JSONObject) c.clone();
            o.put("date", day(System.currentTimeMillis()));
            o.put("signStatus", days.contains(day(System.currentTimeMillis())) ? 2 : 1);
            o.put("totalCount", days.size());
            return o;
        }
        return null;
    }

    /** The days (yyyy-MM-dd) on which the user has clocked in (posted content type 2) in the camp. */
    private static java.util.Set<String> clockInDays(List<JSONObject> posted, String user, int campId) {
        java.util.Set<String> days = new java.util.TreeSet<>();
        synchronized (posted) {
            for (JSONObject p : posted) {
                if (p.getIntValue("campId") == campId && p.getIntValue("contentType") == 2 && p.getString("userId").equals(user)) {
                    days.add(day(p.getLongValue("createTime")));
                }
            }
        }
        return days;
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
