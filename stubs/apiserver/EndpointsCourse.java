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
            return Endpoints.paged(items, r.num(1, "page_no"), r.num(10, "page_size"));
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
            // its chosen comments' floor, where the data set holds comments on it (the app asks them by the product's id)
            for (JSONObject c : Endpoints.objects(d.getJSONObject("shop").getJSONArray("comments"))) {
                if (c.getIntValue("productid") == product.getIntValue("productid")) {
                    JSONObject comments = new JSONObject(true);
                    comments.put("layout", 3);
                    comments.put("title", "精选留言");
                    layers.add(comments);
                    break;
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("product", product);
            o.put("desclayerlist", layers);
            return o;
        });

        // a course's lessons (ProdocutListBean33: one plain list); a lesson with audition time is free to play;
        // a product with the data set's modules (an album's groups) also has them as its groups, else none
        s.route("GET", "/product/detail/storylist", r -> {
            JSONObject product = courseProduct(d, st, r);
            if (product == null) {
                return new ApiServer.Failure(3004, "商品不存在");
            }
            JSONArray lessons = EndpointsHome.productStories(d, st, r, product);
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
            JSONArray modules = new JSONArray();
            for (JSONObject m : Endpoints.objects(product.getJSONArray("modules"))) {
                JSONArray stories = new JSONArray();
                for (JSONObject l : Endpoints.objects(lessons)) {
                    if (m.getJSONArray("storyids").contains(l.getIntValue("storyid"))) {
                        stories.add(l);
                    }
                }
                JSONObject module = new JSONObject(true);
                module.put("moduleid", m.getIntValue("moduleid"));
                module.put("modulename", m.getString("modulename"));
                module.put("loadstorycount", stories.size());
                module.put("prestorycount", m.getIntValue("prestorycount"));
                module.put("isexpect", 0);
                module.put("list", stories);
                modules.add(module);
            }
            JSONObject o = new JSONObject(true);
            o.put("product", product);
            o.put("productlistvalue", list);
            o.put("modulelistvalue", modules);
            return o;
        });

        // a story as a course (MultiCourseResult, the course page from a comment's 查看课程): the story, its
        // introduction floor and, where the data set holds comments on it, its comments' floor
        s.route("GET", "/storyservice/story/layout/detail", r -> {
            JSONObject story = Endpoints.story(d, r.num(-1, "storyId"));
            if (story == null) {
                return new ApiServer.Failure(3004, "故事不存在");
            }
            JSONObject intro = new JSONObject(true);
            intro.put("layout", 1);
            intro.put("title", "课程介绍");
            intro.put("content", "<p>" + story.getString("subhead") + "</p>");
            JSONArray layouts = new JSONArray();
            layouts.add(intro);
            for (JSONObject c : Endpoints.objects(d.getJSONArray("storyComments"))) {
                if (c.getIntValue("storyid") == story.getIntValue("storyid")) {
                    JSONObject comments = new JSONObject(true);
                    comments.put("layout", 5);
                    comments.put("title", "留言");
                    layouts.add(comments);
                    break;
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("storyinfo", story);
            o.put("layoutList", layouts);
            return o;
        });
        // the product that holds a story (CommonProductsBean): a course's lesson its course, else the story's album
        s.route("GET", "/product/findbystory", r -> {
            JSONObject story = Endpoints.story(d, r.num(-1, "storyid"));
            if (story == null) {
                return new ApiServer.Failure(3004, "商品不存在");
            }
            if (story.containsKey("productid")) {
                return Endpoints.course(d, story.getIntValue("productid"));
            }
            JSONObject album = Endpoints.album(d, story.getIntValue("ablumid"));
            if (album == null) {
                return new ApiServer.Failure(3004, "商品不存在");
            }
            JSONObject o = Endpoints.albumProduct(album);
            o.put("subhead", album.getString("subhead"));
            o.put("feetype", album.getString("feetype"));
            return o;
        });

        // a tag's camps (the tag page's 查看更多), paged
        s.route("GET", "/tagservice/camp/list", r -> {
            JSONObject o = new JSONObject(true);
            o.put("camplist", tagCamps(d, st, r, r.num(1, "page_no"), r.num(10, "page_size")));
            return o;
        });

        // a training camp's page (TrainingCampDetailBean)
        s.route("GET", "/campservice/camp/product.gg", r -> {
            JSONObject camp = camp(d, r.num(-1, "productId"));
            if (camp == null) {
                return new ApiServer.Failure(3004, "训练营不存在");
            }
            String user = Endpoints.userOf(st, r);
            boolean bought = inCamp(d, st, user, camp);
            JSONObject info = (JSONObject) camp.clone();
            info.remove("layouts");
            info.remove("stages");
            info.remove("hasVideo");
            info.remove("videoCourses");
            info.put("isAlreadyBuy", bought ? 1 : 0);
            info.put("iconUrl", "{host}/img/camp-" + camp.getIntValue("productId") + ".png");
            info.put("coverUrl", "{host}/img/camp-" + camp.getIntValue("productId") + ".png");
            info.put("systemTime", System.currentTimeMillis());
            // a sale (bargainPriceStyle 1) runs from yesterday for the data set's bargainDays from now
            if (info.containsKey("bargainDays")) {
                long day = 24L * 60 * 60 * 1000;
                info.put("bargainStartTime", info.getLongValue("systemTime") - day);
                info.put("bargainEndTime", info.getLongValue("systemTime") + day * ((Number) info.remove("bargainDays")).intValue());
            }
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
                buy.put("userType", 1);
                buy.put("stageId", stages.isEmpty() ? 0 : stages.getJSONObject(0).getIntValue("stageId"));
                o.put("alreadyBuyInfo", buy);
            }
            return o;
        });

        // a bought camp's stage: the dean's office (teachers, the newest notices and materials)
        s.route("GET", "/campservice/camp/stage/office.gg", r -> {
            JSONObject g = stage(d, r.num(-1, "stageId"), r.num(-1, "campId"));
            if (g == null) {
                return new ApiServer.Failure(3004, "课程不存在");
            }
            JSONObject o = new JSONObject(true);
            o.put("teacherList", teachers(g));
            o.put("noticeList", stageList(d, r, "notices").getJSONArray("list"));
            o.put("dataList", stageList(d, r, "materials").getJSONArray("list"));
            return o;
        });
        s.route("GET", "/campservice/camp/stage/noticeList.gg", r -> stageList(d, r, "notices"));
        s.route("GET", "/campservice/camp/stage/dataList.gg", r -> stageList(d, r, "materials"));
        s.route("GET", "/campservice/camp/stage/gasStation.gg", r -> {
            JSONObject o = new JSONObject(true);
            o.put("gasStationList", stageList(d, r, "gasStations").getJSONArray("list"));
            return o;
        });
        // a gas station's document (GasStationDocumentBean) by its id: its text and its audio
        s.route("GET", "/campservice/camp/stage/gasStationDetail.gg", r -> {
            JSONObject course = d.getJSONObject("course");
            for (JSONObject g : Endpoints.objects(course == null ? null : course.getJSONArray("stages"))) {
                for (JSONObject a : Endpoints.objects(g.getJSONArray("gasStations"))) {
                    if (a.getIntValue("id") == r.num(-1, "gasStationId")) {
                        JSONObject o = (JSONObject) a.clone();
                        o.put("stageId", g.getIntValue("stageId"));
                        o.put("coverUrl", "{host}/img/camp-gasStations-" + a.getIntValue("id") + ".png");
                        o.put("contentUrl", "{host}/audio/gas-station-" + a.getIntValue("id") + ".mp3");
                        return o;
                    }
                }
            }
            return new ApiServer.Failure(3004, "文章不存在");
        });
        // the members' stars (the achievement wall)
        s.route("GET", "/campservice/camp/stage/starList.gg", r -> {
            JSONObject o = stageList(d, r, "stars");
            for (Object a : o.getJSONArray("list")) {
                ((JSONObject) a).put("headImg", "{host}/img/user-" + ((JSONObject) a).getString("userId") + ".png");
            }
            return o;
        });
        // the stage's tab was seen: nothing is kept of it
        s.route("GET", "/campservice/camp/stage/deleteRedDot.gg", r -> new JSONObject());
        // a stage's lessons (CourseListBean), with how far the user has got in each; only a member of the camp gets them
        s.route("GET", "/campservice/camp/stage/course.gg", r -> {
            JSONObject g = stage(d, r.num(-1, "stageId"), -1);
            JSONObject camp = g == null ? null : campById(d, g.getIntValue("campId"));
            String user = Endpoints.userOf(st, r);
            if (camp == null || !inCamp(d, st, user, camp)) {
                return new ApiServer.Failure(3004, "请先购买课程");
            }
            List<JSONObject> lessons = new ArrayList<>();
            for (JSONObject l : Endpoints.objects(g.getJSONArray("lessons"))) {
                lessons.add(stageLesson(st, user, g, l));
            }
            JSONObject page = Endpoints.page(lessons, r.num(1, "pageNo"), r.num(10, "pageSize"));
            page.put("pageNo", r.num(1, "pageNo"));
            JSONObject info = new JSONObject(true);
            info.put("startStatus", 1);
            info.put("updateFrequency", "每天更新");
            JSONObject o = new JSONObject(true);
            o.put("pageInfo", page);
            o.put("campStageCourseInfo", info);
            return o;
        });
        // how far the user has got in a lesson (its video's percent); the highest is kept
        s.route("GET", "/campservice/camp/course/record.gg", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            st.courseProgress.merge(user + "@" + r.str("", "courseId"), Math.min(100, r.num(0, "studyProcess")), Math::max);
            return new JSONObject();
        });
        // a course story's lesson watched (the course page reports the part of its video seen): kept for the account
        s.route("POST", "/storyservice/story/progress/upload", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            st.courseProgress.merge(user + "@story" + r.str("", "storyId") + "/" + r.num(0, "selectionId"),
                    Math.min(100, r.num(0, "progress")), Math::max);
            return new JSONObject();
        });
        // a lesson's video (its play and download link): the stand-in's silent frames, as a lesson plays here
        s.route("GET", "/video/{}", r -> EndpointsMedia.silence());
        // the lessons of a lesson's camp to download as its album (DownloadCourseListData; the lessons as CourseDetail JSON text):
        // a member's all, another's the free ones (fee type "00")
        s.route("GET", "/campservice/camp/course/download.gg", r -> {
            long courseId = r.num(-1, "courseId");
            for (JSONObject camp : Endpoints.objects(camps(d))) {
                JSONObject g = stage(d, camp.getJSONArray("stages").getJSONObject(0).getIntValue("stageId"), camp.getIntValue("campId"));
                List<JSONObject> lessons = Endpoints.objects(camp.containsKey("videoCourses") ? camp.getJSONArray("videoCourses")
                        : g == null ? null : g.getJSONArray("lessons"));
                if (lessons.stream().noneMatch(l -> l.getLongValue("courseId") == courseId)) {
                    continue;
                }
                boolean member = inCamp(d, st, Endpoints.userOf(st, r), camp);
                if (!member) {
                    lessons.removeIf(l -> !"00".equals(l.getString("feeType")));
                }
                if (lessons.isEmpty()) {
                    return new ApiServer.Failure(3004, "请先购买课程");
                }
                JSONObject product = new JSONObject(true);
                product.put("productId", camp.getIntValue("productId"));
                product.put("contentType", camp.getIntValue("contentType"));
                product.put("vipLabelType", camp.getIntValue("vipLabelType"));
                JSONArray list = new JSONArray();
                for (JSONObject l : lessons) {
                    JSONObject o = new JSONObject(true);
                    o.put("courseId", l.getLongValue("courseId"));
                    o.put("storyName", l.getString("storyName"));
                    o.put("campId", camp.getIntValue("campId"));
                    o.put("stageId", g == null ? 0 : g.getIntValue("stageId"));
                    o.put("duration", l.getIntValue("duration"));
                    o.put("iconUrl", "{host}/img/camp-course-" + l.getIntValue("courseId") + ".png");
                    o.put("videoCoverUrl", o.getString("iconUrl"));
                    o.put("courseUrl", "{host}/video/camp-course-" + l.getIntValue("courseId") + ".mp4");
                    o.put("voiceType", 9);
                    o.put("productInfo", product);
                    list.add(o);
                }
                JSONObject info = (JSONObject) camp.clone();
                for (String k : new String[]{"layouts", "stages", "hasVideo", "videoCourses"}) {
                    info.remove(k);
                }
                info.put("isAlreadyBuy", member ? 1 : 0);
                info.put("iconUrl", "{host}/img/camp-" + camp.getIntValue("productId") + ".png");
                info.put("coverUrl", info.getString("iconUrl"));
                JSONObject lessonList = new JSONObject(true);
                lessonList.put("campStageCourseVoList", list.toJSONString().replace("{host}", r.base));
                JSONObject download = new JSONObject(true);
                download.put("campProductInfo", info);
                download.put("campStageCourseInfo", lessonList);
                JSONObject o = new JSONObject(true);
                o.put("downloadInfo", download);
                return o;
            }
            return new ApiServer.Failure(3004, "课程不存在");
        });

        // the pay result's class group: whether the camp has a WeChat class group to join (the data set's hasGroupWechat)
        s.route("GET", "/campservice/camp/groupInfo.gg", r -> {
            JSONObject camp = camp(d, r.num(-1, "productId"));
            if (camp == null) {
                return new ApiServer.Failure(3004, "训练营不存在");
            }
            JSONObject o = new JSONObject(true);
            o.put("hasGroupWechat", camp.getIntValue("hasGroupWechat"));
            return o;
        });

        // 提醒管理: a camp stage's notice switches (CampNoticeBean), the stage's in the data set until the user sets them; kept per account
        final java.util.Map<String, JSONObject> notices = new java.util.concurrent.ConcurrentHashMap<>();
        s.route("GET", "/campservice/camp/stage/notice/get.gg", r -> {
            JSONObject g = stage(d, r.num(-1, "stageId"), r.num(-1, "campId"));
            if (g == null) {
                return new ApiServer.Failure(3004, "课程不存在");
            }
            return notice(notices, Endpoints.owner(st, r), g);
        });
        s.route("POST", "/campservice/camp/stage/notice/set.gg", r -> {
            JSONObject g = stage(d, r.num(-1, "stageId"), r.num(-1, "campId"));
            if (g == null) {
                return new ApiServer.Failure(3004, "课程不存在");
            }
            JSONObject set = notice(notices, Endpoints.owner(st, r), g);
            set.put("wechatNotice", r.num(0, "wechatNotice"));
            notices.put(Endpoints.owner(st, r) + "@" + g.getIntValue("campId") + "@" + g.getIntValue("stageId"), set);
            return new JSONObject();
        });

        // an English camp's course tab (CourseEnglishBean): the stage's modules, each with its lessons, for a member
        s.route("GET", "/campservice/camp/stage/courseSubfieldList.gg", r -> {
            JSONObject g = stage(d, r.num(-1, "stageId"), -1);
            JSONObject camp = g == null ? null : campById(d, g.getIntValue("campId"));
            String user = Endpoints.userOf(st, r);
            if (camp == null || !inCamp(d, st, user, camp)) {
                return new ApiServer.Failure(3004, "请先购买课程");
            }
            List<JSONObject> modules = new ArrayList<>();
            for (JSONObject m : Endpoints.objects(g.getJSONArray("modules"))) {
                JSONObject o = (JSONObject) m.clone();
                o.remove("courseIds");
                JSONArray lessons = new JSONArray();
                int open = 0;
                for (JSONObject l : Endpoints.objects(g.getJSONArray("lessons"))) {
                    if (m.getJSONArray("courseIds").contains(l.getIntValue("courseId"))) {
                        lessons.add(stageLesson(st, user, g, l));
                        open += l.getIntValue("startStatus");
                    }
                }
                o.put("stageId", g.getIntValue("stageId"));
                o.put("isShow", 1);
                o.put("bgImg", "{host}/img/camp-module-" + m.getIntValue("moduleId") + ".png");
                o.put("preCourseCount", lessons.size());
                o.put("updatedCourseCount", open);
                o.put("courseVoList", lessons);
                modules.add(o);
            }
            JSONObject page = Endpoints.page(modules, r.num(1, "pageNo"), r.num(10, "pageSize"));
            page.put("pageNo", r.num(1, "pageNo"));
            JSONObject info = new JSONObject(true);
            info.put("id", g.getIntValue("stageId"));
            info.put("campId", g.getIntValue("campId"));
            info.put("productId", camp.getIntValue("productId"));
            info.put("tips", g.getString("tips"));
            info.put("templateList", g.getJSONArray("templateList"));
            info.put("jumpGameImg", "{host}/img/camp-stage-" + g.getIntValue("stageId") + ".png");
            JSONObject o = new JSONObject(true);
            o.put("pageInfo", page);
            o.put("campStageInfo", info);
            return o;
        });

        // the coupons valid for a camp or course on its pay sheet: the data set's coupons are for story
        // albums and the shop, so none
        s.route("GET", "/coupon/consume/valid", r -> {
            if (Endpoints.userOf(st, r) == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            return new JSONArray();
        });

        // the user's bought camps (UserCourseData)
        s.route("GET", "/campservice/camp/getMyCampList", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject camp : Endpoints.objects(camps(d))) {
                if (inCamp(d, st, user, camp)) {
                    JSONObject o = new JSONObject(true);
                    o.put("productId", camp.getIntValue("productId"));
                    o.put("campId", camp.getIntValue("campId"));
                    o.put("title", camp.getString("title"));
                    o.put("campType", camp.getIntValue("campType"));
                    o.put("iconUrl", "{host}/img/camp-" + camp.getIntValue("productId") + ".png");
                    o.put("totalCourseNum", camp.getIntValue("totalStage"));
                    // the bought stage's lessons: started once one is open, the last open one the newest
                    JSONObject g = stage(d, camp.getJSONArray("stages").getJSONObject(0).getIntValue("stageId"), camp.getIntValue("campId"));
                    if (g == null && camp.containsKey("videoCourses")) {
                        // a small class: its video lessons, open from the start
                        List<JSONObject> lessons = Endpoints.objects(camp.getJSONArray("videoCourses"));
                        o.put("totalCourseNum", lessons.size());
                        o.put("classStarted", 1);
                        o.put("lastUpdateCourseName", lessons.get(lessons.size() - 1).getString("storyName"));
                    }
                    if (g != null) {
                        List<JSONObject> lessons = Endpoints.objects(g.getJSONArray("lessons"));
                        o.put("totalCourseNum", lessons.size());
                        o.put("classStartTime", lessons.get(0).getLongValue("startTime"));
                        for (JSONObject l : lessons) {
                            if (l.getIntValue("startStatus") == 1) {
                                o.put("classStarted", 1);
                                o.put("lastUpdateCourseName", l.getString("storyName"));
                            }
                        }
                    }
                    mine.add(o);
                }
            }
            return Endpoints.page(mine, r.num(1, "pageNo"), r.num(10, "pageSize"));
        });

        // ---- a small class (camp type 6): its page, its video lessons, a lesson (TrainingCampSmallClass* beans) ----
        s.route("GET", "/campservice/videoCourse/product/detail", r -> {
            JSONObject camp = camp(d, r.num(-1, "productId"));
            if (camp == null || !camp.containsKey("videoCourses")) {
                return new ApiServer.Failure(3004, "课程不存在");
            }
            JSONObject info = (JSONObject) camp.clone();
            info.remove("layouts");
            info.remove("stages");
            info.remove("hasVideo");
            info.remove("videoCourses");
            info.put("isAlreadyBuy", bought(st, Endpoints.userOf(st, r), camp.getIntValue("productId")) ? 1 : 0);
            info.put("courseCount", camp.getJSONArray("videoCourses").size());
            info.put("iconUrl", "{host}/img/camp-" + camp.getIntValue("productId") + ".png");
            info.put("coverUrl", "{host}/img/camp-" + camp.getIntValue("productId") + ".png");
            JSONArray layouts = new JSONArray();
            for (JSONObject l : Endpoints.objects(camp.getJSONArray("layouts"))) {
                JSONObject o = new JSONObject(true);
                o.put("id", l.getIntValue("id"));
                o.put("campId", camp.getIntValue("campId"));
                o.put("type", l.getString("type"));
                o.put("title", l.getString("title"));
                o.put("textContent", l.getString("textContent"));
                layouts.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("productInfo", info);
            o.put("layoutList", layouts);
            return o;
        });
        s.route("GET", "/campservice/videoCourse/course/list", r -> {
            JSONObject camp = campById(d, r.num(-1, "campId"));
            List<JSONObject> lessons = new ArrayList<>();
            for (JSONObject l : Endpoints.objects(camp == null ? null : camp.getJSONArray("videoCourses"))) {
                lessons.add(videoLesson(st, Endpoints.userOf(st, r), l));
            }
            int pageNum = Math.max(1, r.num(1, "pageNum"));
            JSONObject page = Endpoints.page(lessons, pageNum, r.num(10, "pageSize"));
            page.put("pageNum", pageNum);
            page.put("pageSize", r.num(10, "pageSize"));
            page.put("totalCount", lessons.size());
            JSONObject base = new JSONObject(true);
            base.put("updateFrequency", "共" + lessons.size() + "节");
            base.put("isEnd", 1);
            base.put("startStatus", 1);
            JSONObject o = new JSONObject(true);
            o.put("courseBaseInfo", base);
            o.put("coursePageInfo", page);
            return o;
        });
        // a lesson: a buyer's, or a free one (fee type "00"); its video plays from the lesson's play link
        s.route("GET", "/campservice/videoCourse/course/detail", r -> {
            for (JSONObject camp : Endpoints.objects(camps(d))) {
                for (JSONObject l : Endpoints.objects(camp.getJSONArray("videoCourses"))) {
                    if (l.getLongValue("courseId") != r.num(-1, "courseId")) {
                        continue;
                    }
                    boolean bought = bought(st, Endpoints.userOf(st, r), camp.getIntValue("productId"));
                    if (!bought && !"00".equals(l.getString("feeType"))) {
                        return new ApiServer.Failure(3004, "请先购买课程");
                    }
                    JSONObject detail = videoLesson(st, Endpoints.userOf(st, r), l);
                    detail.put("campId", camp.getIntValue("campId"));
                    detail.put("campType", camp.getIntValue("campType"));
                    detail.put("videoCoverUrl", detail.getString("iconUrl"));
                    detail.put("courseUrl", "{host}/video/camp-course-" + l.getIntValue("courseId") + ".mp4");
                    detail.put("courseProcess", detail.getIntValue("process"));
                    JSONObject product = new JSONObject(true);
                    product.put("isAlreadyBuy", bought ? 1 : 0);
                    detail.put("productInfo", product);
                    JSONObject course = new JSONObject(true);
                    course.put("campId", camp.getIntValue("campId"));
                    course.put("campName", camp.getString("title"));
                    course.put("courseNum", camp.getJSONArray("videoCourses").size());
                    course.put("videoSquareUrl", "{host}/img/camp-" + camp.getIntValue("productId") + ".png");
                    JSONArray labels = new JSONArray();
                    labels.add(camp.getString("title"));
                    JSONObject o = new JSONObject(true);
                    o.put("courseDetail", detail);
                    o.put("labelNames", labels);
                    o.put("videoCourseInfo", course);
                    return o;
                }
            }
            return new ApiServer.Failure(3004, "课程不存在");
        });

        // a member's courses (PersonalCourseBean): the camps whose stages name that user among their stars or
        // comments, with the stars and homework there
        s.route("GET", "/campservice/camp/userInfo.gg", r -> {
            String userId = r.str("", "userId");
            String nickname = null;
            int stars = 0;
            int tasks = 0;
            List<JSONObject> courses = new ArrayList<>();
            JSONObject course = d.getJSONObject("course");
            for (JSONObject g : Endpoints.objects(course == null ? null : course.getJSONArray("stages"))) {
                java.util.Set<String> learned = new java.util.HashSet<>();
                boolean member = false;
                for (JSONObject a : Endpoints.objects(g.getJSONArray("stars"))) {
                    if (a.getString("userId").equals(userId)) {
                        member = true;
                        nickname = a.getString("nickname");
                        stars += a.getIntValue("star");
                        learned.add(a.getString("courseName"));
                    }
                }
                for (JSONObject c : Endpoints.objects(g.getJSONArray("comments"))) {
                    if (c.getString("userId").equals(userId)) {
                        member = true;
                        nickname = c.getString("nickname");
                        tasks += c.getIntValue("contentType") == 3 ? 1 : 0;
                    }
                }
                JSONObject camp = campById(d, g.getIntValue("campId"));
                if (member && camp != null) {
                    JSONObject o = new JSONObject(true);
                    o.put("productId", camp.getIntValue("productId"));
                    o.put("productName", camp.getString("title"));
                    o.put("coverUrl", "{host}/img/camp-" + camp.getIntValue("productId") + ".png");
                    o.put("courseStr", "已学" + learned.size() + "/" + g.getJSONArray("lessons").size() + "讲");
                    courses.add(o);
                }
            }
            JSONObject page = Endpoints.page(courses, r.num(1, "pageNo"), r.num(10, "pageSize"));
            page.put("pageNo", r.num(1, "pageNo"));
            JSONObject o = new JSONObject(true);
            o.put("nickname", nickname);
            o.put("headImg", "{host}/img/user-" + userId + ".png");
            o.put("campCount", courses.size());
            o.put("starCount", stars);
            o.put("taskCount", tasks);
            o.put("pageInfo", page);
            return o;
        });

        // ---- a camp's materials: the user's shipping addresses (MyAddress fields), kept per account; the tracking of a parcel ----
        final java.util.Map<String, List<JSONObject>> addresses = new java.util.concurrent.ConcurrentHashMap<>();
        final int[] nextAddress = {1};
        s.route("GET", "/userservice/recvaddr/list", r -> {
            JSONObject o = Endpoints.page(addressList(addresses, st, r), r.num(1, "page_no"), r.num(10, "page_size"));
            o.put("pageNum", Math.max(1, r.num(1, "page_no")));
            o.put("pages", (addressList(addresses, st, r).size() + Math.max(1, r.num(10, "page_size")) - 1) / Math.max(1, r.num(10, "page_size")));
            return o;
        });
        // the default address at the answer's top level; none: an empty one (the page then offers the address list)
        s.route("GET", "/userservice/recvaddr/getDefaultRecvAddr", r -> {
            for (JSONObject a : addressList(addresses, st, r)) {
                if (a.getBooleanValue("default")) {
                    return a.clone();
                }
            }
            return new JSONObject();
        });
        s.route("POST", "/userservice/recvaddr/addRecvAddr", r -> {
            List<JSONObject> list = addressList(addresses, st, r);
            JSONObject a = new JSONObject(true);
            synchronized (nextAddress) {
                a.put("addrId", String.valueOf(nextAddress[0]++));
            }
            fillAddress(a, r);
            if (list.isEmpty()) {
                a.put("default", true);
            }
            if (a.getBooleanValue("default")) {
                setDefault(list, null);
            }
            list.add(a);
            return a.clone();
        });
        s.route("POST", "/userservice/recvaddr/editRecvAddr", r -> {
            List<JSONObject> list = addressList(addresses, st, r);
            JSONObject a = address(list, r.str("", "addrId"));
            if (a == null) {
                return new ApiServer.Failure(3004, "地址不存在");
            }
            if (r.body.getBooleanValue("default")) {
                setDefault(list, null);
            }
            fillAddress(a, r);
            return a.clone();
        });
        s.route("GET", "/userservice/recvaddr/deleteRecvAddr", r -> {
            List<JSONObject> list = addressList(addresses, st, r);
            return list.remove(address(list, r.str("", "addrid"))) ? new JSONObject() : new ApiServer.Failure(3004, "地址不存在");
        });
        s.route("GET", "/userservice/recvaddr/default", r -> {
            List<JSONObject> list = addressList(addresses, st, r);
            JSONObject a = address(list, r.str("", "addrid"));
            if (a == null) {
                return new ApiServer.Failure(3004, "地址不存在");
            }
            setDefault(list, a);
            return new JSONObject();
        });
        // a parcel's tracking steps (MyLogisticsInfo) by its number, from the data set
        s.route("GET", "/basic/logistics/query", r -> {
            JSONObject course = d.getJSONObject("course");
            for (JSONObject p : Endpoints.objects(course == null ? null : course.getJSONArray("parcels"))) {
                if (p.getString("logisticsNumber").equals(r.str("", "logisticsNu"))) {
                    // as a plain map: the envelope would copy a JSONObject's "data" (the steps) to its own top
                    return new java.util.LinkedHashMap<>(p);
                }
            }
            return new ApiServer.Failure(3004, "暂无物流信息");
        });
    }

    private static List<JSONObject> addressList(java.util.Map<String, List<JSONObject>> addresses, ApiServer.State st, ApiServer.Request r) {
        return addresses.computeIfAbsent(Endpoints.owner(st, r), k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    private static JSONObject address(List<JSONObject> list, String id) {
        synchronized (list) {
            for (JSONObject a : list) {
                if (a.getString("addrId").equals(id)) {
                    return a;
                }
            }
        }
        return null;
    }

    /** The posted MyAddress's fields. */
    private static void fillAddress(JSONObject a, ApiServer.Request r) {
        for (String k : new String[]{"province", "city", "county", "recvAddr", "receiver", "recvMobile"}) {
            a.put(k, r.str("", k));
        }
        a.put("default", r.body.getBooleanValue("default"));
    }

    /** One default at most: the chosen one (null: none). */
    private static void setDefault(List<JSONObject> list, JSONObject chosen) {
        synchronized (list) {
            for (JSONObject a : list) {
                a.put("default", a == chosen);
            }
        }
    }

    /**
     * A lesson's page (CampCourseDetailBean) with its questions; only a buyer of the camp gets it.
     * EndpointsPublish answers the route and adds the lesson's homework and clock-in.
     */
    static Object lessonPage(JSONObject d, ApiServer.State st, ApiServer.Request r) {
        JSONObject[] found = stageLessonById(d, r.num(-1, "courseId"));
        JSONObject camp = found == null ? null : campById(d, found[0].getIntValue("campId"));
        String user = Endpoints.userOf(st, r);
        if (camp == null || !inCamp(d, st, user, camp)) {
            return new ApiServer.Failure(3004, "请先购买课程");
        }
        JSONObject detail = stageLesson(st, user, found[0], found[1]);
        detail.put("questionList", found[1].getJSONArray("questionList"));
        detail.put("courseProcess", progress(st, user, found[1]));
        detail.remove("process");
        // a teacher of the stage (1) may choose homework
        detail.put("userType", role(st, user, found[0]));
        detail.put("campType", camp.getIntValue("campType"));
        detail.put("videoCoverUrl", detail.getString("iconUrl"));
        // the lesson page's startTime is the day as shown (the share card's 开课), in the server's time zone
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("MM月dd日", java.util.Locale.ROOT);
        day.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        detail.put("startTime", day.format(new java.util.Date(found[1].getLongValue("startTime"))));
        detail.put("teacherList", teachers(found[0]));
        JSONObject product = new JSONObject(true);
        product.put("productId", camp.getIntValue("productId"));
        product.put("productName", camp.getString("title"));
        product.put("isAlreadyBuy", 1);
        detail.put("productInfo", product);
        JSONObject o = new JSONObject(true);
        o.put("courseDetail", detail);
        return o;
    }

    /** The stages' comments (a discussion, a lesson's homework or questions), with their stage's ids; EndpointsPublish lists them with what is posted. */
    static List<JSONObject> stageComments(JSONObject d) {
        List<JSONObject> items = new ArrayList<>();
        JSONObject course = d.getJSONObject("course");
        for (JSONObject g : Endpoints.objects(course == null ? null : course.getJSONArray("stages"))) {
            for (JSONObject c : Endpoints.objects(g.getJSONArray("comments"))) {
                JSONObject o = (JSONObject) c.clone();
                o.put("campId", g.getIntValue("campId"));
                o.put("stageId", g.getIntValue("stageId"));
                o.put("headImgUrl", "{host}/img/user-" + c.getString("userId") + ".png");
                items.add(o);
            }
        }
        return items;
    }

    /**
     * The camp's teacher area, as the summary page shows it (CampSummaryBean: one row a stage, its start);
     * EndpointsPublish answers the route and counts each stage's posts.
     */
    static List<JSONObject> summaryRows(JSONObject d, int campId) {
        List<JSONObject> rows = new ArrayList<>();
        JSONObject course = d.getJSONObject("course");
        for (JSONObject g : Endpoints.objects(course == null ? null : course.getJSONArray("stages"))) {
            if (g.getIntValue("campId") == campId) {
                JSONObject o = new JSONObject(true);
                o.put("id", g.getIntValue("stageId"));
                o.put("campId", g.getIntValue("campId"));
                o.put("stage", g.getIntValue("stageId"));
                o.put("classStartTime", Endpoints.objects(g.getJSONArray("lessons")).get(0).getLongValue("startTime"));
                rows.add(o);
            }
        }
        return rows;
    }

    /** The subtitle of the camp that holds that campId (its discussion's head), or null. */
    static String campSubtitle(JSONObject d, int campId) {
        JSONObject camp = campById(d, campId);
        return camp == null ? null : camp.getString("subtitle");
    }

    /** A bought camp's stage of the data set ("stages", by stageId and, when asked, campId), or null. */
    static JSONObject stage(JSONObject d, int stageId, int campId) {
        JSONObject course = d.getJSONObject("course");
        for (JSONObject g : Endpoints.objects(course == null ? null : course.getJSONArray("stages"))) {
            if (g.getIntValue("stageId") == stageId && (campId <= 0 || g.getIntValue("campId") == campId)) {
                return g;
            }
        }
        return null;
    }

    /** The owner's notice switches in a stage (a copy): as set, else the stage's. */
    private static JSONObject notice(java.util.Map<String, JSONObject> notices, String owner, JSONObject g) {
        JSONObject set = notices.get(owner + "@" + g.getIntValue("campId") + "@" + g.getIntValue("stageId"));
        set = set != null ? set : g.getJSONObject("notice");
        return set == null ? new JSONObject(true) : (JSONObject) set.clone();
    }

    /** A stage's teachers as the pages list them (their accounts left out). */
    private static JSONArray teachers(JSONObject g) {
        JSONArray teachers = new JSONArray();
        for (JSONObject t : Endpoints.objects(g.getJSONArray("teachers"))) {
            JSONObject o = (JSONObject) t.clone();
            o.remove("mobile");
            o.put("img", "{host}/img/teacher-" + g.getIntValue("campId") + ".png");
            teachers.add(o);
        }
        return teachers;
    }

    /** A small class's video lesson as its list shows it (CourseInfoBean), with how far the user has got in it. */
    private static JSONObject videoLesson(ApiServer.State st, String user, JSONObject l) {
        JSONObject o = (JSONObject) l.clone();
        o.put("iconUrl", "{host}/img/camp-course-" + l.getIntValue("courseId") + ".png");
        o.put("storyId", l.getIntValue("courseId"));
        o.put("startStatus", 1);
        o.put("process", String.valueOf(progress(st, user, l)));
        return o;
    }

    /** A stage's lesson as the course list shows it (CampCourseItemData), with how far the user has got in it (in class once begun). */
    private static JSONObject stageLesson(ApiServer.State st, String user, JSONObject g, JSONObject l) {
        JSONObject o = (JSONObject) l.clone();
        o.remove("questionList");
        o.put("stageId", g.getIntValue("stageId"));
        o.put("campId", g.getIntValue("campId"));
        o.put("iconUrl", "{host}/img/camp-course-" + l.getIntValue("courseId") + ".png");
        o.put("process", String.valueOf(progress(st, user, l)));
        o.put("isInClass", st.courseProgress.containsKey(user + "@" + l.getLongValue("courseId")) ? 1 : 0);
        return o;
    }

    /** The share of a lesson that the user has seen, as the lesson pages report it (percent; 0 before any). */
    private static int progress(ApiServer.State st, String user, JSONObject lesson) {
        return st.courseProgress.getOrDefault(user + "@" + lesson.getLongValue("courseId"), 0);
    }

    /** A camp stage's lesson by its course id, with its stage, or null. */
    private static JSONObject[] stageLessonById(JSONObject d, long courseId) {
        JSONObject course = d.getJSONObject("course");
        for (JSONObject g : Endpoints.objects(course == null ? null : course.getJSONArray("stages"))) {
            for (JSONObject l : Endpoints.objects(g.getJSONArray("lessons"))) {
                if (l.getLongValue("courseId") == courseId) {
                    return new JSONObject[]{g, l};
                }
            }
        }
        return null;
    }

    /** The camp (of "camps") that holds that campId, or null. */
    private static JSONObject campById(JSONObject d, int campId) {
        for (JSONObject c : Endpoints.objects(camps(d))) {
            if (c.getIntValue("campId") == campId) {
                return c;
            }
        }
        return null;
    }

    /** A stage's items under that key, with the stage's ids, paged as the camp lists read them. */
    private static JSONObject stageList(JSONObject d, ApiServer.Request r, String key) {
        JSONObject g = stage(d, r.num(-1, "stageId"), -1);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject i : Endpoints.objects(g == null ? null : g.getJSONArray(key))) {
            JSONObject o = (JSONObject) i.clone();
            if (o.containsKey("id")) {
                o.put("iconImg", "{host}/img/camp-" + key + "-" + o.getIntValue("id") + ".png");
                o.put("coverImg", o.getString("iconImg"));
            }
            items.add(o);
        }
        JSONObject o = Endpoints.page(items, r.num(1, "pageNo"), r.num(10, "pageSize"));
        o.put("pageNo", r.num(1, "pageNo"));
        return o;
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

    /** A bought course or camp as 已购's 课程 list shows it (MyBuyedItem), or null if the product is neither. */
    static JSONObject boughtItem(JSONObject d, int productId) {
        JSONObject course = Endpoints.course(d, productId);
        JSONObject camp = camp(d, productId);
        if (course == null && camp == null) {
            return null;
        }
        JSONObject o = new JSONObject(true);
        o.put("productid", productId);
        o.put("productname", course != null ? course.getString("productname") : camp.getString("title"));
        o.put("contentid", course != null ? productId : camp.getIntValue("campId"));
        // a micro-course's lessons (7), else the camp's own type (11 a camp, 22 a small class)
        o.put("contenttype", course != null ? 7 : camp.getIntValue("contentType"));
        o.put("iconurl", course != null ? course.getString("iconurl") : "{host}/img/camp-" + productId + ".png");
        o.put("realityprice", course != null ? course.getDoubleValue("realityprice") : camp.getDoubleValue("realityPrice"));
        return o;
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
        // a series of micro-course lessons, as its page tells it (content type 7)
        product.put("contenttype", 7);
        item.put("product", product);
        return item;
    }

    /** A course's lesson as a story (the player plays it by its story id), or a camp's lesson by its course id; null if none. */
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
        // a small class's video lesson by its course id
        for (JSONObject camp : Endpoints.objects(camps(d))) {
            for (JSONObject l : Endpoints.objects(camp.getJSONArray("videoCourses"))) {
                if (l.getIntValue("courseId") == storyId) {
                    JSONObject o = new JSONObject(true);
                    o.put("storyid", storyId);
                    o.put("storyname", l.getString("storyName"));
                    o.put("duration", l.getIntValue("duration"));
                    o.put("videoUrl", "{host}/video/camp-course-" + storyId + ".mp4");
                    return o;
                }
            }
        }
        // a bought camp's lesson, a video, by its course id
        JSONObject[] found = stageLessonById(d, storyId);
        if (found != null) {
            JSONObject o = new JSONObject(true);
            o.put("storyid", storyId);
            o.put("storyname", found[1].getString("storyName"));
            o.put("duration", found[1].getIntValue("duration"));
            o.put("videoUrl", "{host}/video/camp-course-" + storyId + ".mp4");
            return o;
        }
        return null;
    }

    /** A course's lessons as stories, in the data set's order. */
    static JSONArray lessons(JSONObject d, int productId) {
        JSONArray out = new JSONArray();
        JSONObject course = d.getJSONObject("course");
        for (JSONObject l : Endpoints.objects(course == null ? null : course.getJSONArray("lessons"))) {
            if (l.getIntValue("productid") == productId) {
                out.add(lesson(d, l.getIntValue("storyid")));
            }
        }
        return out;
    }

    /** The course named by the request's productid, as the product pages read it, or null. */
    private static JSONObject courseProduct(JSONObject d, ApiServer.State st, ApiServer.Request r) {
        int id = r.num(-1, "productid");
        JSONObject product = Endpoints.course(d, id);
        if (product == null) {
            return EndpointsHome.albumProduct(d, st, r, id);
        }
        product.put("contenttype", 7);
        product.put("sellway", 1);
        product.put("alreadybuy", bought(st, Endpoints.userOf(st, r), id) ? 1 : 0);
        return product;
    }

    /** A buyer of the camp, or a teacher of one of its stages. */
    private static boolean inCamp(JSONObject d, ApiServer.State st, String user, JSONObject camp) {
        JSONObject course = d.getJSONObject("course");
        for (JSONObject g : Endpoints.objects(course == null ? null : course.getJSONArray("stages"))) {
            if (g.getIntValue("campId") == camp.getIntValue("campId") && role(st, user, g) > 0) {
                return true;
            }
        }
        return bought(st, user, camp.getIntValue("productId"));
    }

    /** The user's role in a stage: 1 for one of its teachers (the data set names a teacher's account by its mobile), else 0. */
    static int role(ApiServer.State st, String user, JSONObject g) {
        for (JSONObject t : Endpoints.objects(g == null ? null : g.getJSONArray("teachers"))) {
            JSONObject account = t.getString("mobile") == null ? null : st.users.get(t.getString("mobile"));
            if (account != null && account.getString("userid").equals(user)) {
                return 1;
            }
        }
        return 0;
    }

    /** The camps that carry the request's tag, as the tag pages read them (QinziCampBeanData), paged. */
    static JSONObject tagCamps(JSONObject d, ApiServer.State st, ApiServer.Request r, int pageNo, int pageSize) {
        String tag = null;
        for (JSONObject t : Endpoints.objects(d.getJSONArray("tags"))) {
            tag = t.getIntValue("tagid") == r.num(-1, "tagid") ? t.getString("tagname") : tag;
        }
        String user = Endpoints.userOf(st, r);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : Endpoints.objects(camps(d))) {
            JSONArray tags = c.getJSONArray("tagnames");
            if (tag != null && tags != null && tags.contains(tag)) {
                found.add(campItem(st, user, c));
            }
        }
        return Endpoints.paged(found, pageNo, pageSize);
    }

    /** A camp of the data set as the lists read it ({camp: Camp with its product}), open for enrolment in its newest stage. */
    static JSONObject campItem(ApiServer.State st, String user, JSONObject c) {
        int productId = c.getIntValue("productId");
        JSONObject product = new JSONObject(true);
        product.put("productid", productId);
        product.put("productname", c.getString("title"));
        product.put("contenttype", c.getIntValue("contentType"));
        product.put("realityprice", c.getDoubleValue("realityPrice"));
        product.put("vipPrice", c.getDoubleValue("vipPrice"));
        product.put("vipLabelType", c.getIntValue("vipLabelType"));
        product.put("salenumber", c.getIntValue("totalBuyCount"));
        product.put("alreadybuy", bought(st, user, productId) ? 1 : 0);
        JSONObject camp = new JSONObject(true);
        camp.put("id", c.getIntValue("campId"));
        camp.put("title", c.getString("title"));
        camp.put("subtitle", c.getString("subtitle"));
        camp.put("coverurl", "{host}/img/camp-" + productId + ".png");
        camp.put("iconurl", "{host}/img/camp-" + productId + ".png");
        camp.put("feetype", "01");
        camp.put("campType", c.getIntValue("campType"));
        // open for enrolment, in its newest stage
        camp.put("enrolmentstatus", 1);
        camp.put("stage", c.getJSONArray("stages") == null ? 1 : c.getJSONArray("stages").size());
        camp.put("product", product);
        JSONObject w = new JSONObject(true);
        w.put("camp", camp);
        return w;
    }

    static boolean bought(ApiServer.State st, String user, int productId) {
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
