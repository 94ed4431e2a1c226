// Stand-in for the app's backend, which can't be had: the publish part's endpoints (the object
// storage's uploads, a camp's clock-in and homework posts and their lists; one's read-along works
// are EndpointsMedia's).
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

        // the object storage at the app's server address: the file is kept by what the server reads of
        // its key (the client sends an address given by IP as "//kstory/dir/name", whose first segment
        // the HTTP server takes for a host)
        final Map<String, Integer> files = new ConcurrentHashMap<>();
        for (String dir : new String[]{"comments-image", "comments-video", "comments-audio", "bandu/zuopin"}) {
            s.route("PUT", "/" + dir + "/{}", r -> {
                files.put(r.path, r.text.length());
                return new JSONObject();
            });
        }

        // a camp's posts (clock-ins 2, homework 3, discussion 1): the
        // data set's, then what is posted; a clock-in itself (comment type 0) is kept but not listed
        final List<JSONObject> posted = Collections.synchronizedList(new ArrayList<>());
        s.route("GET", "/comments/camp/commentList", r -> {
            String user = Endpoints.userOf(st, r);
            int contentType = r.num(0, "contentType");
            // show type 1 and 2: only the user's own (只看我的, 我的作业)
            boolean mine = r.num(0, "showType") == 1 || r.num(0, "showType") == 2;
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject c : posts(d, pub, posted)) {
                if (c.getIntValue("campId") == r.num(-1, "campId") && c.getIntValue("contentType") == contentType
                        && c.getIntValue("commentType") > 0 && (!mine || c.getString("userId").equals(user))) {
                    items.add(c);
                }
            }
            JSONObject page = Endpoints.paged(items, r.num(1, "pageNo"), r.num(10, "pageSize"));
            JSONObject o = new JSONObject(true);
            o.put("pageinfo", page);
            // the list's bean is an envelope of its own, which the app reads inside the result
            JSONObject inner = new JSONObject(true);
            inner.put("pageinfo", page);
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
            c.put("auditStatus", 2);
            c.put("delStatus", 2);
            c.put("praiseStatus", 2);
            c.put("createTime", System.currentTimeMillis());
            posted.add(0, c);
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

    /** The camp's clock-in set-up for today: signStatus 1 (open), 2 once the user has clocked in (content type 2) today. */
    private static JSONObject signConf(JSONObject pub, List<JSONObject> posted, String user, int campId) {
        for (JSONObject c : Endpoints.objects(pub.getJSONArray("camps"))) {
            if (c.getIntValue("campId") != campId) {
                continue;
            }
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            boolean done = false;
            synchronized (posted) {
                for (JSONObject p : posted) {
                    done |= p.getIntValue("campId") == campId && p.getIntValue("contentType") == 2 && p.getString("userId").equals(user)
                            && today.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(p.getLongValue("createTime"))));
                }
            }
            JSONObject o = (JSONObject) c.clone();
            o.put("date", today);
            o.put("signStatus", done ? 2 : 1);
            return o;
        }
        return null;
    }
}
