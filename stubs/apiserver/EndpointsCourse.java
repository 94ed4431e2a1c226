// Stand-in for the app's backend, which can't be had: the course part's endpoints (course tab's
// "more" pages, training camps, the user's bought camps).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The course part's endpoints, in the style of {@link Endpoints}. Camps come from the data set's
 * "course" key; a camp counts as bought only for a user with a paid order of its productId (only
 * a test's ApiServer.setPaid pays).
 */
final class EndpointsCourse {
    private EndpointsCourse() {
    }

    static void register(ApiServer s) {
        final JSONObject d = s.data;
        final ApiServer.State st = s.state;

        // a course tab layout's "more" page: its items, paged
        s.route("GET", "/homeservice/mmwk/home/layout/more", r -> {
            int layoutId = r.num(-1, "layoutid");
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject l : Endpoints.objects(d.getJSONArray("courseLayouts"))) {
                if (l.getIntValue("layoutid") == layoutId) {
                    for (Object id : l.getJSONArray("ids")) {
                        JSONObject item = courseItem(d, ((Number) id).intValue());
                        if (item != null) {
                            items.add(item);
                        }
                    }
                }
            }
            JSONObject o = Endpoints.page(items, r.num(1, "page_no"), r.num(10, "page_size"));
            o.put("total_count", items.size());
            o.put("page_no", r.num(1, "page_no"));
            o.put("page_size", r.num(10, "page_size"));
            return o;
        });

        // a course's page (NewProductDetailBean): the course as a series of micro-course lessons (content type 7)
        s.route("GET", "/product/detail", r -> {
            JSONObject product = courseProduct(d, st, r);
            if (product == null) {
                return new ApiServer.Failure(3004, "商品不存在");
            }
            JSONObject intro = new JSONObject(true);
            intro.put("layout", 1);
            intro.put("title", "课程介绍");
            intro.put("content", product.getString("contentdesc"));
            JSONArray layers = new JSONArray();
            layers.add(intro);
            JSONObject o = new JSONObject(true);
            o.put("product", product);
            o.put("desclayerlist", layers);
            return o;
        });

        // a course's lessons (ProdocutListBean33: one plain list); a lesson with audition time is free to play
        s.route("GET", "/product/detail/storylist", r -> {
            JSONObject product = courseProduct(d, st, r);
            if (product == null) {
                return new ApiServer.Failure(3004, "商品不存在");
            }
            JSONArray lessons = new JSONArray();
            JSONObject course = d.getJSONObject("course");
            for (JSONObject l : Endpoints.objects(course == null ? null : course.getJSONArray("lessons"))) {
                if (l.getIntValue("productid") == product.getIntValue("productid")) {
                    JSONObject o = (JSONObject) l.clone();
                    o.remove("productid");
                    o.put("alreadybuy", product.getIntValue("alreadybuy"));
                    o.put("feetype", product.getString("feetype"));
                    o.put("iconurl", product.getString("iconurl"));
                    lessons.add(o);
                }
            }
            JSONObject info = new JSONObject(true);
            info.put("list", lessons);
            JSONObject list = new JSONObject(true);
            list.put("info", info);
            list.put("more", false);
            JSONObject o = new JSONObject(true);
            o.put("product", product);
            o.put("productlistvalue", list);
            return o;
        });

        // a training camp's page (TrainingCampDetailBean)
        s.route("GET", "/campservice/camp/product.gg", r -> {
            JSONObject camp = camp(d, r.num(-1, "productId"));
            if (camp == null) {
                return new ApiServer.Failure(3004, "训练营不存在");
            }
            String user = Endpoints.userOf(st, r);
            boolean bought = bought(st, user, camp.getIntValue("productId"));
            JSONObject info = (JSONObject) camp.clone();
            info.remove("layouts");
            info.remove("stages");
            info.remove("hasVideo");
            info.put("isAlreadyBuy", bought ? 1 : 0);
            info.put("iconUrl", "{host}/img/camp-" + camp.getIntValue("productId") + ".png");
            info.put("coverUrl", "{host}/img/camp-" + camp.getIntValue("productId") + ".png");
            info.put("systemTime", System.currentTimeMillis());
            JSONArray layouts = new JSONArray();
            for (JSONObject l : Endpoints.objects(camp.getJSONArray("layouts"))) {
                JSONObject o = (JSONObject) l.clone();
                o.put("campId", camp.getIntValue("campId"));
                layouts.add(o);
            }
            JSONArray stages = new JSONArray();
            for (JSONObject g : Endpoints.objects(camp.getJSONArray("stages"))) {
                JSONObject o = (JSONObject) g.clone();
                o.put("campId", camp.getIntValue("campId"));
                o.put("productId", camp.getIntValue("productId"));
                o.put("campIconUrl", info.getString("iconUrl"));
                stages.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("hasVideo", camp.getIntValue("hasVideo"));
            o.put("campProductInfo", info);
            o.put("campLayoutList", layouts);
            o.put("campStages", stages);
            if (bought) {
                JSONObject buy = new JSONObject(true);
                buy.put("productId", camp.getIntValue("productId"));
                buy.put("userType", 0);
                buy.put("stageId", stages.isEmpty() ? 0 : stages.getJSONObject(0).getIntValue("stageId"));
                o.put("alreadyBuyInfo", buy);
            }
            return o;
        });

        // the user's bought camps (UserCourseData)
        s.route("GET", "/campservice/camp/getMyCampList", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject camp : Endpoints.objects(camps(d))) {
                if (bought(st, user, camp.getIntValue("productId"))) {
                    JSONObject o = new JSONObject(true);
                    o.put("productId", camp.getIntValue("productId"));
                    o.put("campId", camp.getIntValue("campId"));
                    o.put("title", camp.getString("title"));
                    o.put("campType", camp.getIntValue("campType"));
                    o.put("iconUrl", "{host}/img/camp-" + camp.getIntValue("productId") + ".png");
                    o.put("totalCourseNum", camp.getIntValue("totalStage"));
                    mine.add(o);
                }
            }
            return Endpoints.page(mine, r.num(1, "pageNo"), r.num(10, "pageSize"));
        });
    }

    private static JSONArray camps(JSONObject d) {
        JSONObject course = d.getJSONObject("course");
        return course == null ? null : course.getJSONArray("camps");
    }

    private static JSONObject camp(JSONObject d, int productId) {
        for (JSONObject c : Endpoints.objects(camps(d))) {
            if (c.getIntValue("productId") == productId) {
                return c;
            }
        }
        return null;
    }

    /** A course tab item (QinziLayoutItem) for that course id, or null. */
    private static JSONObject courseItem(JSONObject d, int id) {
        JSONObject product = Endpoints.course(d, id);
        if (product == null) {
            return null;
        }
        JSONObject item = new JSONObject(true);
        for (JSONObject c : Endpoints.objects(d.getJSONArray("courses"))) {
            if (c.getIntValue("productid") == id) {
                item.put("contenttype", c.getString("contenttype"));
            }
        }
        item.put("contentid", id);
        item.put("coverurl", product.getString("coverurl"));
        item.put("product", product);
        return item;
    }

    /** A course's lesson as a story (the player plays it by its story id), or null. */
    static JSONObject lesson(JSONObject d, int storyId) {
        JSONObject course = d.getJSONObject("course");
        for (JSONObject l : Endpoints.objects(course == null ? null : course.getJSONArray("lessons"))) {
            if (l.getIntValue("storyid") == storyId) {
                JSONObject o = (JSONObject) l.clone();
                o.put("coverurl", "{host}/img/course-" + l.getIntValue("productid") + ".png");
                o.put("iconurl", "{host}/img/course-" + l.getIntValue("productid") + ".png");
                return o;
            }
        }
        return null;
    }

    /** The course named by the request's productid, as the product pages read it, or null. */
    private static JSONObject courseProduct(JSONObject d, ApiServer.State st, ApiServer.Request r) {
        int id = r.num(-1, "productid");
        JSONObject product = Endpoints.course(d, id);
        if (product == null) {
            return null;
        }
        product.put("contenttype", 7);
        product.put("sellway", 1);
        product.put("alreadybuy", bought(st, Endpoints.userOf(st, r), id) ? 1 : 0);
        return product;
    }

    private static boolean bought(ApiServer.State st, String user, int productId) {
        if (user == null) {
            return false;
        }
        synchronized (st.orders) {
            for (JSONObject order : st.orders.values()) {
                if (order.getBooleanValue("paid") && user.equals(order.getString("userid"))
                        && order.getIntValue("productid") == productId) {
                    return true;
                }
            }
        }
        return false;
    }
}
