// Stand-in for the app's backend, which can't be had: the endpoints of the home part (story player,
// albums, play links, liked stories, the want-to-listen list, all categories, search, special topics,
// little knowledge, the one-touch page, the listen history's albums).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The home part's endpoints, in the style of {@link Endpoints}. */
final class EndpointsHome {
    /** How many of a tag's camps and albums its page's first screen lists (the rest open from its 查看更多). */
    private static final int TAG_PREVIEW = 1;

    private EndpointsHome() {
    }

    static void register(ApiServer s) {
        final JSONObject d = s.data;
        final ApiServer.State st = s.state;
        // what the app posts: per account, "story:<id>" / "album:<id>" entries
        final Map<String, Set<String>> liked = st.liked;
        final Map<String, Set<String>> wanted = st.wanted;

        // ---- albums and the story player ----
        s.route("GET", "/ablumservice/findById", r -> {
            JSONObject album = Endpoints.album(d, r.num(-1, "ablumid"));
            return album != null ? album : new ApiServer.Failure(3005, "专辑不存在");
        });
        // the play link of a story (HlsToken): a plain voice url (a camp's video lesson: its video url), no encrypted one
        s.route("GET", "/hls/key/MtsHlsUriToken/get", r -> {
            JSONObject story = Endpoints.story(d, r.num(-1, "contentId"));
            if (story == null) {
                return new ApiServer.Failure(3004, "故事不存在");
            }
            JSONObject o = new JSONObject(true);
            o.put("voiceUrl", "{host}/audio/story-" + story.getIntValue("storyid") + ".mp3");
            o.put("videoUrl", story.getString("videoUrl"));
            return o;
        });
        // a story's play list (a home row's story): the stories of its album, named by the album
        s.route("GET", "/storyservice/playList/storyListByStoryId", r -> {
            JSONObject story = Endpoints.story(d, r.num(-1, "storyId"));
            if (story == null) {
                return new ApiServer.Failure(3004, "故事不存在");
            }
            JSONObject album = Endpoints.album(d, story.getIntValue("ablumid"));
            JSONObject o = new JSONObject(true);
            o.put("storyname", album.getString("ablumname"));
            o.put("storyPlayListVos", album.getJSONArray("list"));
            return o;
        });
        // the player's recommendations: the other stories of the story's album (a course's lesson: the other
        // lessons of its course)
        s.route("GET", "/storyservice/play/recommend", r -> {
            JSONObject story = Endpoints.story(d, r.num(-1, "storyid"));
            JSONArray out = new JSONArray();
            if (story != null) {
                JSONObject album = Endpoints.album(d, story.getIntValue("ablumid"));
                for (Object o : album != null ? album.getJSONArray("list") : EndpointsCourse.lessons(d, story.getIntValue("productid"))) {
                    if (((JSONObject) o).getIntValue("storyid") != story.getIntValue("storyid")) {
                        JSONObject item = new JSONObject(true);
                        item.put("contenttype", "story");
                        item.put("story", o);
                        out.add(item);
                    }
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("list", out);
            return o;
        });

        // a story's comments: what the users post is kept per story, the newest first, then the data set's
        // "storyComments" of the story; asked by a comment's id alone (storyid 0, a comment message), the
        // comments of the story that holds that comment; each with the praise and replies kept for it
        final Map<Integer, List<JSONObject>> comments = new ConcurrentHashMap<>();
        final Map<Integer, Set<String>> praised = new ConcurrentHashMap<>();
        final Map<Integer, List<JSONObject>> replies = new ConcurrentHashMap<>();
        s.route("GET", "/comments/story/comment/list/v3.5.0", r -> {
            int storyid = r.num(-1, "storyid");
            int commentid = r.num(-1, "storycommentid");
            if (storyid <= 0 && commentid > 0) {
                for (JSONObject c : Endpoints.objects(d.getJSONArray("storyComments"))) {
                    if (c.getIntValue("storycommentid") == commentid) {
                        storyid = c.getIntValue("storyid");
                    }
                }
                for (Map.Entry<Integer, List<JSONObject>> e : comments.entrySet()) {
                    for (JSONObject c : new ArrayList<>(e.getValue())) {
                        if (c.getIntValue("storycommentid") == commentid) {
                            storyid = e.getKey();
                        }
                    }
                }
            }
            List<JSONObject> list = new ArrayList<>(comments.getOrDefault(storyid, new ArrayList<>()));
            for (JSONObject c : Endpoints.objects(d.getJSONArray("storyComments"))) {
                if (c.getIntValue("storyid") == storyid) {
                    list.add(c);
                }
            }
            String user = Endpoints.userOf(st, r);
            list.replaceAll(c -> {
                JSONObject shown = (JSONObject) c.clone();
                Set<String> by = praised.getOrDefault(c.getIntValue("storycommentid"), Collections.emptySet());
                shown.put("praisecount", String.valueOf(c.getIntValue("praisecount") + by.size()));
                shown.put("praisestatus", user != null && by.contains(user) ? 1 : 0);
                JSONArray replylist = new JSONArray();
                replylist.addAll(c.getJSONArray("replylist") != null ? c.getJSONArray("replylist") : new JSONArray());
                replylist.addAll(replies.getOrDefault(c.getIntValue("storycommentid"), Collections.emptyList()));
                shown.put("replylist", replylist);
                markOwn(shown, user);
                return shown;
            });
            JSONObject page = Endpoints.paged(list, r.num(1, "page_no"), r.num(20, "page_size"));
            JSONObject o = new JSONObject(true);
            o.put("pageinfo", page);
            o.put("storyinfo", Endpoints.story(d, storyid));
            return o;
        });
        s.route("POST", "/comments/story/comment/add/v1.2.1", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            String text = r.body == null ? null : r.body.getString("comment");
            if (text == null || text.trim().isEmpty()) {
                return new ApiServer.Failure(4002, "评论内容不能为空");
            }
            List<JSONObject> list = comments.computeIfAbsent(r.body.getIntValue("storyid"), k -> Collections.synchronizedList(new ArrayList<>()));
            JSONObject c = new JSONObject(true);
            c.put("storycommentid", 9000 + comments.values().stream().mapToInt(List::size).sum() + 1);
            c.put("userid", user);
            c.put("username", r.body.getString("nickname"));
            c.put("headimgurl", r.body.getString("headimgurl"));
            c.put("comment", text);
            c.put("storyname", r.body.getString("storyname"));
            c.put("type", r.body.getIntValue("type"));
            // a voice comment (type 2): the comment is the voice's address, with its seconds
            c.put("duration", r.body.getIntValue("duration"));
            c.put("createtime", String.valueOf(System.currentTimeMillis()));
            c.put("praisecount", "0");
            c.put("replylist", new JSONArray());
            list.add(0, c);
            JSONObject o = new JSONObject(true);
            o.put("storycomment", c);
            return o;
        });
        // a comment praised: once per account
        s.route("POST", "/comments/story/comment/praise/v1.2.1", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            praised.computeIfAbsent(r.body.getIntValue("storycommentid"), k -> ConcurrentHashMap.newKeySet()).add(user);
            return new JSONObject();
        });
        // a reply to a comment (CommentMsgItem's fields), answered with its id and as CommentAddnfo.Reply
        s.route("POST", "/comments/story/commentreply/add", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            String text = r.body.getString("comment");
            if (text == null || text.trim().isEmpty()) {
                return new ApiServer.Failure(4002, "回复内容不能为空");
            }
            List<JSONObject> list = replies.computeIfAbsent(r.body.getIntValue("storycommentid"), k -> Collections.synchronizedList(new ArrayList<>()));
            JSONObject item = new JSONObject(true);
            item.put("replyid", 9500 + replies.values().stream().mapToInt(List::size).sum() + 1);
            item.put("replyuserid", Long.parseLong(user));
            item.put("replynickname", r.body.getString("replynickname"));
            item.put("originuserid", r.body.getLongValue("originuserid"));
            item.put("originnickname", r.body.getString("originnickname"));
            item.put("comment", text);
            item.put("createtime", System.currentTimeMillis());
            item.put("type", r.body.getIntValue("type"));
            item.put("storycommentid", r.body.getIntValue("storycommentid"));
            list.add(item);
            JSONObject reply = new JSONObject(true);
            reply.put("replyId", item.get("replyid"));
            reply.put("replyUserId", item.get("replyuserid"));
            reply.put("replyNickname", item.get("replynickname"));
            reply.put("originUserId", item.get("originuserid"));
            reply.put("originNickname", item.get("originnickname"));
            reply.put("originReplyId", r.body.getLongValue("originreplyid"));
            reply.put("comment", text);
            reply.put("createTime", item.get("createtime"));
            reply.put("commentId", item.get("storycommentid"));
            JSONObject o = new JSONObject(true);
            o.put("replyid", item.get("replyid"));
            o.put("reply", reply);
            return o;
        });
        // the player's package limit and member price: nothing to show; its advert: none (an empty list)
        s.route("GET", "/storyservice/story/findPackageLimit", r -> null);
        s.route("GET", "/homeservice/adver/audioPlayer", r -> {
            JSONObject o = new JSONObject();
            o.put("list", new JSONArray());
            return o;
        });
        s.route("GET", "/userapi/vip/queryActivityPrice/info", r -> null);
        // the big-data report of a story heard to its end: taken, nothing to keep
        s.route("POST", "/ubd/listenTime/record", r -> new JSONObject());
        registerCommentDeletion(s, comments, replies);
        registerLikesAndAwards(s);

        // ---- liked stories and the want-to-listen list: kept per account ----
        s.route("POST", "/userservice/favorite/story", r -> mark(st, r, liked, "story:" + r.num(-1, "storyid"), true));
        s.route("POST", "/userservice/favorite/story/cancel", r -> mark(st, r, liked, "story:" + r.num(-1, "storyid"), false));
        // the app sends an album's id as "ablumid" and a story's as "productId"
        s.route("POST", "/userservice/wantToListen/addWantToListen", r -> mark(st, r, wanted, wantKey(r, "ablumid", "productId"), true));
        // the recommendations chosen (the home's and the story machine's dialogs): the free albums as
        // "ablumIds", the paid ones by their product as "productIds" (an album's product id is its
        // album id), each comma-separated
        s.route("POST", "/userservice/wantToListen/addRecommendWantToListen", r -> {
            if (Endpoints.userOf(st, r) == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            for (String id : (r.str("", "ablumIds") + "," + r.str("", "productIds")).split(",")) {
                if (!id.trim().isEmpty() && Endpoints.album(d, Integer.parseInt(id.trim())) != null) {
                    mark(st, r, wanted, "album:" + id.trim(), true);
                }
            }
            return new JSONObject();
        });
        s.route("POST", "/userservice/wantToListen/cancelWantToListen", r -> mark(st, r, wanted, wantKey(r, "ablumid", "productId"), false));
        // an album opened from the list: its update badge seen (the list sends no badge, so nothing changes)
        s.route("POST", "/userservice/wantToListen/updateMark", r -> new JSONObject());
        s.route("GET", "/userservice/wantToListen/isExistInWantToListen", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            JSONObject o = new JSONObject();
            o.put("isExist", wanted.getOrDefault(user, Collections.emptySet()).contains(wantKey(r, "ablumId", "productId")));
            return o;
        });

        // ---- a tag's list (a nav entry of type tag): its albums and stories, each wrapped ----
        s.route("GET", "/tagservice/search", r -> {
            String tag = null;
            for (JSONObject t : Endpoints.objects(d.getJSONArray("tags"))) {
                if (t.getIntValue("tagid") == r.num(-1, "tagid")) {
                    tag = t.getString("tagname");
                }
            }
            List<JSONObject> albums = new ArrayList<>();
            for (JSONObject a : Endpoints.objects(d.getJSONArray("albums"))) {
                if (tag != null && a.getJSONArray("tagnames").contains(tag)) {
                    albums.add(wrapped("ablum", Endpoints.album(d, a.getIntValue("ablumid"))));
                }
            }
            List<JSONObject> stories = new ArrayList<>();
            for (JSONObject story : Endpoints.objects(d.getJSONArray("stories"))) {
                if (tag != null && story.getJSONArray("tagnames").contains(tag)) {
                    stories.add(wrapped("story", sold(d, st, r, Endpoints.story(d, story.getIntValue("storyid")))));
                }
            }
            // a course with the tag is a 微课: its first lesson as a story, with the course as its product
            for (JSONObject c : Endpoints.objects(d.getJSONArray("courses"))) {
                JSONArray tags = c.getJSONArray("tagnames");
                JSONArray lessons = EndpointsCourse.lessons(d, c.getIntValue("productid"));
                if (tag != null && tags != null && tags.contains(tag) && !lessons.isEmpty()) {
                    JSONObject lesson = lessons.getJSONObject(0);
                    lesson.put("feetype", c.getString("feetype"));
                    lesson.put("product", Endpoints.course(d, c.getIntValue("productid")));
                    stories.add(wrapped("story", lesson));
                }
            }
            JSONObject o = new JSONObject(true);
            // the tag page's first screen previews a tag's first camps and albums; the rest open from its 查看更多
            o.put("camplist", EndpointsCourse.tagCamps(d, st, r, 1, TAG_PREVIEW));
            o.put("albumlist", Endpoints.paged(albums, 1, TAG_PREVIEW));
            o.put("storylist", Endpoints.paged(stories, r.num(1, "page_no"), r.num(10, "page_size")));
            return o;
        });

        // ---- lists from links: rankings, newest stories, a layout's more page, special topics ----
        s.route("GET", "/top/story/hot", r -> {
            JSONObject o = Endpoints.paged(hotStories(d), r.num(1, "page_no"), r.num(20, "page_size"));
            o.put("lasterupdatedate", System.currentTimeMillis());
            return o;
        });
        s.route("GET", "/top/story/product/vip", r -> {
            JSONObject o = Endpoints.paged(vipProducts(d), r.num(1, "page_no"), r.num(20, "page_size"));
            o.put("lasterupdatedate", System.currentTimeMillis());
            return o;
        });
        // the newest stories: the highest ids first
        s.route("GET", "/storyservice/story/list/newest", r -> {
            List<JSONObject> stories = new ArrayList<>();
            for (JSONObject story : Endpoints.objects(d.getJSONArray("stories"))) {
                stories.add(0, Endpoints.story(d, story.getIntValue("storyid")));
            }
            return Endpoints.paged(stories, r.num(1, "page_no"), r.num(10, "page_size"));
        });
        // a home layout's more page: all of its stories or albums
        s.route("GET", "/homeservice/layout/more", r -> {
            List<JSONObject> stories = new ArrayList<>();
            List<JSONObject> albums = new ArrayList<>();
            for (JSONObject l : Endpoints.objects(d.getJSONArray("homeLayouts"))) {
                if (l.getIntValue("layoutid") == r.num(-1, "layoutid")) {
                    for (Object id : l.getJSONArray("ids")) {
                        if ("ablum".equals(l.getString("contenttype"))) {
                            albums.add(Endpoints.album(d, ((Number) id).intValue()));
                        } else {
                            stories.add(Endpoints.story(d, ((Number) id).intValue()));
                        }
                    }
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("albumlist", Endpoints.paged(albums, 1, 100));
            o.put("storylist", Endpoints.paged(stories, r.num(1, "page_no"), r.num(10, "page_size")));
            return o;
        });

        // ---- special topics (data set "specials"): the list of a content type, a topic's groups ----
        s.route("GET", "/special/listByPage", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject sp : Endpoints.objects(d.getJSONArray("specials"))) {
                if (sp.getString("contenttype").equals(r.str("story", "contentType"))) {
                    int count = 0;
                    for (JSONObject l : Endpoints.objects(sp.getJSONArray("layouts"))) {
                        count += l.getJSONArray("ids").size();
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("id", sp.getIntValue("id"));
                    o.put("name", sp.getString("name"));
                    o.put("subhead", sp.getString("subhead"));
                    o.put("coverurl", "{host}/img/special-" + sp.getIntValue("id") + ".png");
                    o.put("contentcount", count);
                    JSONObject w = new JSONObject(true);
                    w.put("special", o);
                    list.add(w);
                }
            }
            return Endpoints.paged(list, r.num(1, "page_no"), r.num(10, "page_size"));
        });
        s.route("GET", "/special", r -> {
            for (JSONObject sp : Endpoints.objects(d.getJSONArray("specials"))) {
                if (sp.getIntValue("id") == r.num(-1, "specialid")) {
                    JSONObject o = new JSONObject(true);
                    o.put("id", sp.getIntValue("id"));
                    o.put("name", sp.getString("name"));
                    o.put("subhead", sp.getString("subhead"));
                    o.put("describe", sp.getString("describe"));
                    o.put("coverurl", "{host}/img/special-" + sp.getIntValue("id") + ".png");
                    // what the share sheet offers: the topic's own name, subhead, description and cover
                    JSONObject share = new JSONObject(true);
                    share.put("friendtitle", sp.getString("name"));
                    share.put("momentstitle", sp.getString("name"));
                    share.put("friendsubtitle", sp.getString("subhead"));
                    share.put("weibodescribe", sp.getString("describe"));
                    share.put("shareimgurl", o.getString("coverurl"));
                    o.put("share", share);
                    JSONArray layouts = new JSONArray();
                    int count = 0;
                    for (JSONObject l : Endpoints.objects(sp.getJSONArray("layouts"))) {
                        JSONArray content = new JSONArray();
                        for (Object id : l.getJSONArray("ids")) {
                            String type = l.getString("contenttype");
                            content.add(wrapped(type, "ablum".equals(type) ? Endpoints.album(d, ((Number) id).intValue())
                                    : Endpoints.story(d, ((Number) id).intValue())));
                        }
                        count += content.size();
                        JSONObject layout = new JSONObject(true);
                        layout.put("layout", l.getIntValue("layout"));
                        layout.put("groupname", l.getString("groupname"));
                        layout.put("issort", 0);
                        layout.put("contentlist", content);
                        layouts.add(layout);
                    }
                    o.put("storycount", String.valueOf(count));
                    o.put("list", layouts);
                    return o;
                }
            }
            return new ApiServer.Failure(3006, "专题不存在");
        });
        // ---- little knowledge (data set "columns"): a column's head, its stories by day, the topics of columns;
        // the columns each account subscribes to ----
        final Map<String, Set<String>> subscribed = new ConcurrentHashMap<>();
        s.route("GET", "/column", r -> {
            JSONObject c = column(d, r.num(-1, "columnid"));
            if (c == null) {
                return new ApiServer.Failure(3007, "专栏不存在");
            }
            JSONObject o = new JSONObject(true);
            o.put("columnid", c.getIntValue("columnid"));
            o.put("name", c.getString("name"));
            o.put("subhead", c.getString("subhead"));
            o.put("contenttype", c.getString("contenttype"));
            o.put("iconurl", "{host}/img/column-" + c.getIntValue("columnid") + ".png");
            String key = "column:" + c.getIntValue("columnid");
            o.put("usersubstatus", subscribed.getOrDefault(String.valueOf(Endpoints.userOf(st, r)), Collections.emptySet()).contains(key));
            o.put("subscribecount", subscribed.values().stream().filter(set -> set.contains(key)).count());
            return o;
        });
        // the same call subscribes and unsubscribes: it turns the account's subscription over
        s.route("POST", "/column/subscribe", r -> {
            JSONObject c = column(d, r.num(-1, "columnid"));
            if (c == null) {
                return new ApiServer.Failure(3007, "专栏不存在");
            }
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            Set<String> set = subscribed.computeIfAbsent(user, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
            String key = "column:" + c.getIntValue("columnid");
            if (!set.remove(key)) {
                set.add(key);
            }
            return Boolean.TRUE;
        });
        // order 1: the newest day first, 0: the oldest first; a page of days
        s.route("GET", "/column/content", r -> {
            JSONObject c = column(d, r.num(-1, "columnid"));
            List<JSONObject> days = new ArrayList<>();
            int total = 0;
            if (c != null) {
                for (JSONObject day : Endpoints.objects(c.getJSONArray("days"))) {
                    JSONArray items = new JSONArray();
                    for (Object id : day.getJSONArray("ids")) {
                        items.add(wrapped("story", sold(d, st, r, Endpoints.story(d, ((Number) id).intValue()))));
                    }
                    total += items.size();
                    JSONObject o = new JSONObject(true);
                    o.put("saletime", day.getString("saletime"));
                    o.put("grouptitle", day.getString("grouptitle"));
                    o.put("hascolumncard", day.getBooleanValue("card"));
                    o.put("list", items);
                    days.add(o);
                }
            }
            if (r.num(1, "order") == 0) {
                Collections.reverse(days);
            }
            JSONObject o = Endpoints.paged(days, r.num(1, "page_no"), r.num(10, "page_size"));
            o.put("total_count", total);
            return o;
        });
        s.route("GET", "/category/new/getColumnInfoCategory", r -> {
            JSONArray specials = new JSONArray();
            for (JSONObject sp : Endpoints.objects(d.getJSONArray("specials"))) {
                if ("column".equals(sp.getString("contenttype"))) {
                    JSONObject o = new JSONObject(true);
                    o.put("id", sp.getIntValue("id"));
                    o.put("columnSpecialPic", "{host}/img/special-" + sp.getIntValue("id") + ".png");
                    specials.add(o);
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("categoryVos", d.getJSONArray("columnCategories"));
            o.put("specialVos", specials);
            return o;
        });

        // ---- the one-touch page: the albums that hold stories (not little knowledge's), then the most played stories,
        // six at most; its voice lines ----
        s.route("GET", "/ablumservice/randomness", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : Endpoints.objects(d.getJSONArray("albums"))) {
                JSONObject album = Endpoints.album(d, a.getIntValue("ablumid"));
                if (album.getIntValue("storycount") == 0 || album.getIntValue("ablumtype") == 4) {
                    continue;
                }
                JSONObject o = new JSONObject(true);
                o.put("type", 1);
                o.put("ablumvalue", album);
                out.add(o);
            }
            List<JSONObject> stories = new ArrayList<>(Endpoints.objects(d.getJSONArray("stories")));
            stories.sort((a, b) -> b.getIntValue("playcount") - a.getIntValue("playcount"));
            for (JSONObject story : stories) {
                if (out.size() < 6) {
                    JSONObject o = new JSONObject(true);
                    o.put("type", 2);
                    o.put("storyvalue", Endpoints.story(d, story.getIntValue("storyid")));
                    out.add(o);
                }
            }
            return out;
        });
        s.route("GET", "/ablumservice/list", r -> d.getJSONArray("oneTouchTips"));

        // ---- the want-to-listen list: the account's albums, the newest mark first, each with the
        // story of it last heard (queryPlayHistory=1) ----
        s.route("GET", "/userservice/wantToListen/findWantToListenByPage", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            List<JSONObject> albums = new ArrayList<>();
            for (String key : new ArrayList<>(wanted.getOrDefault(user, Collections.emptySet()))) {
                JSONObject album = key.startsWith("album:") ? Endpoints.album(d, Integer.parseInt(key.substring(6))) : null;
                if (album == null) {
                    continue;
                }
                if (r.num(0, "queryPlayHistory") == 1) {
                    for (JSONObject h : new ArrayList<>(st.history.getOrDefault(user, Collections.emptyList()))) {
                        JSONObject story = Endpoints.story(d, h.getIntValue("storyId"));
                        if (story != null && story.getIntValue("ablumid") == album.getIntValue("ablumid") && !album.containsKey("story")) {
                            album.put("story", story);
                        }
                    }
                }
                albums.add(0, album);
            }
            return Endpoints.paged(albums, r.num(1, "pageNo"), r.num(20, "pageSize"));
        });

        // recommended for the list: nine albums the account has not marked (the app takes a list of nine only)
        s.route("GET", "/userservice/wantToListen/recommendWantToListen", r -> {
            Set<String> marked = wanted.getOrDefault(String.valueOf(Endpoints.userOf(st, r)), Collections.emptySet());
            List<JSONObject> albums = new ArrayList<>();
            for (JSONObject a : Endpoints.objects(d.getJSONArray("albums"))) {
                if (!marked.contains("album:" + a.getIntValue("ablumid"))) {
                    JSONObject album = Endpoints.album(d, a.getIntValue("ablumid"));
                    // a paid album with its product, which the dialogs send as the album's
                    if (!"00".equals(album.getString("feetype"))) {
                        album.put("product", Endpoints.albumProduct(album));
                    }
                    albums.add(album);
                }
            }
            return Endpoints.paged(albums, 1, 9);
        });

        // ---- the listen history's albums: those of the stories heard, the latest first ----
        s.route("GET", "/userservice/listenHistory/album/list", r -> {
            String user = Endpoints.userOf(st, r);
            List<JSONObject> albums = new ArrayList<>();
            Set<Integer> seen = new LinkedHashSet<>();
            for (JSONObject h : new ArrayList<>(st.history.getOrDefault(user != null ? user : "device:" + r.token, Collections.emptyList()))) {
                JSONObject story = Endpoints.story(d, h.getIntValue("storyId"));
                if (story != null && seen.add(story.getIntValue("ablumid"))) {
                    JSONObject album = Endpoints.album(d, story.getIntValue("ablumid"));
                    if (album != null) {
                        album.put("story", story);
                        album.put("listeningStoryId", story.getIntValue("storyid"));
                        albums.add(album);
                    }
                }
            }
            return Endpoints.page(albums, r.num(1, "pageNo"), r.num(20, "pageSize"));
        });

        // ---- all categories (data set "categories") and a child category's contents: the stories or
        // albums with its tag, of the fee type asked for ("" all, "00" free, "01" paid); its video courses: the
        // small classes (camps of content type 22) with its tag, paid ----
        s.route("GET", "/category/new/list", r -> d.getJSONArray("categories"));
        s.route("GET", "/category/new/content/list", r -> {
            String tag = null;
            for (JSONObject parent : Endpoints.objects(d.getJSONArray("categories"))) {
                for (JSONObject c : Endpoints.objects(parent.getJSONArray("children"))) {
                    if (c.getIntValue("id") == r.num(-1, "categoryId")) {
                        tag = c.getString("tagname");
                    }
                }
            }
            String type = r.str("story", "contentType");
            String fee = r.str("", "feeType");
            List<JSONObject> items = new ArrayList<>();
            if (tag != null && !"video_course".equals(type)) {
                boolean albums = "ablum".equals(type);
                for (JSONObject x : Endpoints.objects(d.getJSONArray(albums ? "albums" : "stories"))) {
                    if (x.getJSONArray("tagnames").contains(tag) && (fee.isEmpty() || fee.equals(x.getString("feetype")))) {
                        items.add(albums ? Endpoints.album(d, x.getIntValue("ablumid")) : Endpoints.story(d, x.getIntValue("storyid")));
                    }
                }
            }
            JSONObject course = d.getJSONObject("course");
            for (JSONObject c : Endpoints.objects(course == null ? null : course.getJSONArray("camps"))) {
                JSONArray tags = c.getJSONArray("tagnames");
                if ("video_course".equals(type) && c.getIntValue("contentType") == 22 && tags != null && tags.contains(tag)
                        && (fee.isEmpty() || "01".equals(fee))) {
                    JSONObject o = new JSONObject(true);
                    o.put("productId", c.getIntValue("productId"));
                    o.put("productName", c.getString("title"));
                    o.put("coverUrl", "{host}/img/camp-" + c.getIntValue("productId") + ".png");
                    o.put("joinCount", c.getIntValue("totalBuyCount"));
                    items.add(o);
                }
            }
            JSONObject o = new JSONObject(true);
            o.put(type, Endpoints.paged(items, r.num(1, "page_no"), r.num(10, "page_size")));
            return o;
        });

        // ---- search ----
        s.route("GET", "/homeservice/search/keyword", r -> {
            JSONArray words = new JSONArray();
            for (JSONObject a : Endpoints.objects(d.getJSONArray("albums"))) {
                JSONObject w = new JSONObject();
                w.put("name", a.getString("ablumname"));
                words.add(w);
            }
            JSONObject o = new JSONObject();
            o.put("list", words);
            return o;
        });
        s.route("GET", "/homeservice/search/hotword", r -> {
            JSONArray words = new JSONArray();
            for (JSONObject story : Endpoints.objects(d.getJSONArray("stories"))) {
                JSONObject w = new JSONObject();
                w.put("name", story.getString("storyname"));
                words.add(w);
            }
            JSONObject o = new JSONObject();
            o.put("list", words);
            return o;
        });
        s.route("GET", "/storysearch/search/v2", r -> {
            String key = r.str("", "keyword").trim();
            List<JSONObject> albums = new ArrayList<>();
            for (JSONObject a : Endpoints.objects(d.getJSONArray("albums"))) {
                if (matches(key, a.getString("ablumname"), a.getString("subhead"), a.getJSONArray("tagnames"))) {
                    albums.add(Endpoints.album(d, a.getIntValue("ablumid")));
                }
            }
            List<JSONObject> stories = new ArrayList<>();
            for (JSONObject story : Endpoints.objects(d.getJSONArray("stories"))) {
                if (matches(key, story.getString("storyname"), story.getString("subhead"), story.getJSONArray("tagnames"))) {
                    stories.add(Endpoints.story(d, story.getIntValue("storyid")));
                }
            }
            int pageNo = r.num(1, "page_no");
            int pageSize = r.num(10, "page_size");
            JSONObject o = new JSONObject(true);
            o.put("matchType", albums.isEmpty() && stories.isEmpty() ? "3" : "1");
            o.put("albumlist", Endpoints.paged(albums, 1, 100));
            o.put("storylist", Endpoints.paged(stories, pageNo, pageSize));
            // nothing found ("3"): the data set's albums are recommended
            JSONArray recommended = new JSONArray();
            for (JSONObject a : albums.isEmpty() && stories.isEmpty() ? Endpoints.objects(d.getJSONArray("albums")) : Collections.<JSONObject>emptyList()) {
                recommended.add(Endpoints.album(d, a.getIntValue("ablumid")));
            }
            o.put("recommendList", recommended);
            return o;
        });
        registerFeedRows(s);
        registerPaidAudio(s);
        registerLittleKnowledge(s);
        // the story machine's search: 查看更多 of the albums found, paged
        s.route("GET", "/storysearch/searchAblumMore", r -> {
            String key = r.str("", "keyword").trim();
            List<JSONObject> albums = new ArrayList<>();
            for (JSONObject a : Endpoints.objects(d.getJSONArray("albums"))) {
                if (matches(key, a.getString("ablumname"), a.getString("subhead"), a.getJSONArray("tagnames"))) {
                    albums.add(Endpoints.album(d, a.getIntValue("ablumid")));
                }
            }
            return new JSONObject().fluentPut("albumlist", Endpoints.paged(albums, r.num(1, "page_no"), r.num(10, "page_size")));
        });
    }

    /**
     * One's own comment or reply deleted: a comment (storycommentid) from the story's posted ones, with its
     * replies; a reply (replyid) from the comment's posted replies. Another's, or the data set's, stays.
     */
    private static void registerCommentDeletion(ApiServer s, Map<Integer, List<JSONObject>> comments, Map<Integer, List<JSONObject>> replies) {
        final ApiServer.State st = s.state;
        s.route("POST", "/comments/story/comment/del", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            int id = r.num(-1, "storycommentid");
            for (List<JSONObject> list : comments.values()) {
                if (list.removeIf(c -> c.getIntValue("storycommentid") == id && user.equals(c.getString("userid")))) {
                    replies.remove(id);
                    return new JSONObject();
                }
            }
            return new ApiServer.Failure(3010, "评论不存在");
        });
        s.route("POST", "/comments/story/commentreply/del", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            List<JSONObject> list = replies.getOrDefault(r.num(-1, "storycommentid"), Collections.emptyList());
            return list.removeIf(c -> c.getLongValue("replyid") == r.num(-1, "replyid") && user.equals(c.getString("replyuserid")))
                    ? new JSONObject() : new ApiServer.Failure(3010, "回复不存在");
        });
    }

    /** A comment as the lists show it to that account: its own comment deletable (delstatus 1; the app tells its own replies itself). */
    private static void markOwn(JSONObject comment, String user) {
        comment.put("delstatus", user != null && user.equals(comment.getString("userid")) ? 1 : 0);
    }

    /**
     * What the account likes besides stories, kept with them ({@link ApiServer.State#liked}): topics
     * ("special:<id>", with the count of the accounts that like each) and courses ("course:<productid>");
     * the stars that a story heard to its end gives (the data set's rn.listenStars, once a story);
     * a gift's page (赠送礼物): the gift card or course that it gives.
     */
    private static void registerLikesAndAwards(ApiServer s) {
        final JSONObject d = s.data;
        final ApiServer.State st = s.state;
        s.route("POST", "/userservice/favorite/special", r -> mark(st, r, st.liked, "special:" + r.num(-1, "specialid"), true));
        s.route("POST", "/userservice/favorite/special/cancel", r -> mark(st, r, st.liked, "special:" + r.num(-1, "specialid"), false));
        s.route("GET", "/userservice/favorite/special/count", r -> {
            String key = "special:" + r.num(-1, "specialid");
            JSONObject o = new JSONObject(true);
            o.put("state", st.liked.getOrDefault(String.valueOf(Endpoints.userOf(st, r)), Collections.emptySet()).contains(key) ? 1 : 0);
            o.put("count", st.liked.values().stream().filter(set -> set.contains(key)).count());
            return o;
        });
        // a topic page's banner: the data set's banners of position "special"
        s.route("GET", "/homeservice/adver/special", r -> {
            JSONObject o = new JSONObject(true);
            o.put("list", Endpoints.banners(d, "special"));
            return o;
        });
        s.route("POST", "/userservice/ablum/favorite", r -> Endpoints.course(d, r.num(-1, "productid")) == null
                ? new ApiServer.Failure(3005, "课程不存在") : mark(st, r, st.liked, "course:" + r.num(-1, "productid"), true));
        s.route("POST", "/userservice/ablum/favorite/cancel", r -> mark(st, r, st.liked, "course:" + r.num(-1, "productid"), false));

        // a story heard to its end, once a story for each account
        final Map<String, Set<Integer>> heard = new ConcurrentHashMap<>();
        s.route("GET", "/cocos-task/v2.0/story/listen.gg", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            int stars = heard.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet()).add(r.num(-1, "storyid"))
                    ? d.getJSONObject("rn").getIntValue("listenStars") : 0;
            st.stars.merge(user, stars, Integer::sum);
            JSONObject o = new JSONObject(true);
            o.put("rewardStar", stars);
            return o;
        });

        s.route("GET", "/product/gift/detail", r -> {
            int id = r.num(-1, "productid");
            JSONObject card = EndpointsPay.giftCard(d.getJSONObject("pay"), id);
            JSONObject course = Endpoints.course(d, id);
            JSONObject o = new JSONObject(true);
            o.put("productid", String.valueOf(id));
            if (card != null) {
                o.put("productname", card.getString("productname"));
                o.put("realityprice", card.getDoubleValue("realityprice"));
                o.put("contenttype", 15);
                o.put("iconurl", "{host}/img/giftcover-" + card.getJSONArray("giftFaceList").getJSONObject(0).getIntValue("faceId") + ".png");
                o.put("message", card.getJSONArray("giftFaceList").getJSONObject(0).getString("message"));
            } else if (course != null) {
                o.put("productname", course.getString("productname"));
                o.put("realityprice", course.getDoubleValue("realityprice"));
                o.put("contenttype", 7);
                o.put("iconurl", course.getString("iconurl"));
                o.put("storycount", EndpointsCourse.lessons(d, id).size());
            } else {
                return new ApiServer.Failure(3005, "商品不存在");
            }
            return o;
        });
    }

    /** Little knowledge: a category's stories, a day's 小知识卡, the day's column that a story is heard in. */
    private static void registerLittleKnowledge(ApiServer s) {
        final JSONObject d = s.data;
        final ApiServer.State st = s.state;
        // owner -> the cards it has collected ("columnid:date"), in order
        final Map<String, List<String>> cards = new ConcurrentHashMap<>();
        // a category's stories: those of the columns' days with its tag
        s.route("GET", "/category/new/getColumnByCategory", r -> {
            String tag = null;
            for (JSONObject c : Endpoints.objects(d.getJSONArray("columnCategories"))) {
                tag = c.getIntValue("id") == r.num(-1, "categoryId") ? c.getString("tagname") : tag;
            }
            List<JSONObject> stories = new ArrayList<>();
            for (JSONObject c : Endpoints.objects(d.getJSONArray("columns"))) {
                for (JSONObject day : Endpoints.objects(c.getJSONArray("days"))) {
                    for (Object id : day.getJSONArray("ids")) {
                        JSONObject story = Endpoints.story(d, ((Number) id).intValue());
                        if (story != null && tag != null && story.getJSONArray("tagnames").contains(tag)) {
                            stories.add(story);
                        }
                    }
                }
            }
            return Endpoints.paged(stories, r.num(1, "page_no"), r.num(10, "page_size"));
        });
        // a day's 小知识卡 (XZSCard): the column's day that has one (date yyyy-MM-dd)
        s.route("GET", "/column/card", r -> {
            JSONObject c = column(d, r.num(-1, "columnid"));
            List<JSONObject> days = c == null ? Collections.<JSONObject>emptyList() : Endpoints.objects(c.getJSONArray("days"));
            for (JSONObject day : days) {
                if (day.getBooleanValue("card") && day.getString("saletime").equals(r.str("", "date"))) {
                    JSONObject o = new JSONObject(true);
                    o.put("id", c.getIntValue("columnid") * 1000 + days.indexOf(day) + 1);
                    o.put("columnid", c.getIntValue("columnid"));
                    o.put("imgurl", "{host}/img/card-" + c.getIntValue("columnid") + "-" + day.getString("saletime") + ".png");
                    o.put("publishtime", java.time.LocalDate.parse(day.getString("saletime")).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
                    // the card is the owner's once it is asked for; its place among the owner's cards
                    List<String> mine = cards.computeIfAbsent(Endpoints.owner(st, r), k -> Collections.synchronizedList(new ArrayList<>()));
                    String key = c.getIntValue("columnid") + ":" + day.getString("saletime");
                    if (!mine.contains(key)) {
                        mine.add(key);
                    }
                    JSONObject userinfo = new JSONObject(true);
                    userinfo.put("readcardorder", mine.indexOf(key) + 1);
                    o.put("userinfo", userinfo);
                    return o;
                }
            }
            return null;
        });
        // the day's column that holds a story (a little-knowledge album's story plays with that day's others)
        s.route("GET", "/storyservice/playList/getOneDayColumns", r -> {
            for (JSONObject c : Endpoints.objects(d.getJSONArray("columns"))) {
                for (JSONObject day : Endpoints.objects(c.getJSONArray("days"))) {
                    if (day.getJSONArray("ids").contains(r.num(-1, "storyId"))) {
                        JSONArray stories = new JSONArray();
                        for (Object id : day.getJSONArray("ids")) {
                            stories.add(Endpoints.story(d, ((Number) id).intValue()));
                        }
                        JSONObject o = new JSONObject(true);
                        o.put("columns", stories);
                        return o;
                    }
                }
            }
            return null;
        });
    }

    /** A paid album's product: its stories to play (the product page's list is in EndpointsCourse, through {@link #albumProduct}). */
    private static void registerPaidAudio(ApiServer s) {
        final JSONObject d = s.data;
        final ApiServer.State st = s.state;
        // a product's play list: its album's stories, each with the product and whether the account may hear it
        // (sort 1: in order, 0: the last first)
        s.route("GET", "/storyservice/playList/product", r -> {
            JSONObject product = albumProduct(d, st, r, r.num(-1, "productid"));
            if (product == null) {
                return new ApiServer.Failure(3004, "商品不存在");
            }
            JSONArray stories = productStories(d, st, r, product);
            if (r.num(1, "sort") == 0) {
                Collections.reverse(stories);
            }
            return stories;
        });
        // the player's 开通会员 bar: a member product's tip, to an account that is no member and has not bought it
        s.route("GET", "/storyservice/story/findFloatingLayer", r -> {
            JSONObject product = storyProduct(d, st, r);
            String user = Endpoints.userOf(st, r);
            JSONObject o = new JSONObject(true);
            o.put("isShow", product != null && product.containsKey("memberTip") && product.getIntValue("alreadybuy") == 0
                    && (user == null || st.members.getOrDefault(user, 0L) < System.currentTimeMillis()));
            o.put("desc", product == null ? null : product.getString("memberTip"));
            return o;
        });
        // a member product's offer: its button's words, and whether member cards are sold with it (/vip/product/package)
        s.route("GET", "/vip/product/setting", r -> {
            JSONObject product = albumProduct(d, st, r, r.num(-1, "productId"));
            if (product == null || !product.containsKey("memberCards")) {
                return null;
            }
            JSONObject o = new JSONObject(true);
            o.put("btnText", product.getString("memberButton"));
            o.put("hasCardPackage", !product.getJSONArray("memberCards").isEmpty());
            return o;
        });
        s.route("GET", "/vip/product/package", r -> {
            JSONObject product = albumProduct(d, st, r, r.num(-1, "productId"));
            if (product == null || !product.containsKey("memberCards")) {
                return null;
            }
            JSONArray cards = new JSONArray();
            for (JSONObject p : Endpoints.objects(d.getJSONObject("shop").getJSONArray("vipPackages"))) {
                if (product.getJSONArray("memberCards").contains(p.getIntValue("cardBasicId"))) {
                    cards.add(p);
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("vipPackageTitle", product.getString("memberButton"));
            o.put("vipPackage", cards);
            o.put("tabs", d.getJSONObject("pay").getJSONArray("vipTabs"));
            return o;
        });
        // a story to treat friends to (isTreat): each invitation kept for the account; its treats left
        final Map<String, List<JSONObject>> invites = new ConcurrentHashMap<>();
        s.route("POST", "/marketing/invite", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            JSONObject story = Endpoints.story(d, r.num(-1, "storyid", "storyId"));
            if (story == null || story.getIntValue("isTreat") != 1) {
                return new ApiServer.Failure(3004, "该故事不能请客");
            }
            JSONObject account = st.userById(user);
            JSONObject product = storyProduct(d, st, r);
            JSONObject o = new JSONObject(true);
            o.put("inviteid", 7000 + invites.values().stream().mapToInt(List::size).sum() + 1);
            o.put("storyid", story.getIntValue("storyid"));
            o.put("storyname", story.getString("storyname"));
            o.put("subhead", story.getString("subhead"));
            o.put("iconurl", story.getString("iconurl"));
            o.put("productname", product != null ? product.getString("productname") : story.getString("ablumname"));
            o.put("realityprice", product != null ? product.getDoubleValue("realityprice") : 0);
            o.put("nickname", account.getString("nickname"));
            o.put("headimgurl", account.getString("headimgurl"));
            invites.computeIfAbsent(user, k -> Collections.synchronizedList(new ArrayList<>())).add(o);
            return o;
        });
        s.route("GET", "/storyservice/story/inviteLastCount", r -> {
            JSONObject story = Endpoints.story(d, r.num(-1, "storyId"));
            int made = 0;
            for (JSONObject i : new ArrayList<>(invites.getOrDefault(String.valueOf(Endpoints.userOf(st, r)), Collections.emptyList()))) {
                made += story != null && i.getIntValue("storyid") == story.getIntValue("storyid") ? 1 : 0;
            }
            JSONObject o = new JSONObject(true);
            o.put("inviteLastCount", story == null || story.getIntValue("isTreat") != 1 ? 0 : Math.max(0, story.getIntValue("treats") - made));
            return o;
        });
    }

    /** The album product of the request's product, album or story (productId, albumId, storyId), or null. */
    private static JSONObject storyProduct(JSONObject d, ApiServer.State st, ApiServer.Request r) {
        JSONObject product = albumProduct(d, st, r, r.num(-1, "productId", "productid"));
        JSONObject album = Endpoints.album(d, r.num(-1, "albumId", "ablumid"));
        JSONObject story = Endpoints.story(d, r.num(-1, "storyId", "storyid"));
        if (product == null && album == null && story != null) {
            album = Endpoints.album(d, story.getIntValue("ablumid"));
        }
        return product != null ? product : productOfAlbum(d, st, r, album);
    }

    /** The story; a paid one with its album's product and the account's right to it (a list plays or sells it by that). */
    private static JSONObject sold(JSONObject d, ApiServer.State st, ApiServer.Request r, JSONObject story) {
        JSONObject product = "01".equals(story.getString("feetype"))
                ? productOfAlbum(d, st, r, Endpoints.album(d, story.getIntValue("ablumid"))) : null;
        if (product != null) {
            story.put("product", product);
        }
        return story;
    }

    /** The product that sells that album, with whether the account owns it; null for no album or one not sold. */
    private static JSONObject productOfAlbum(JSONObject d, ApiServer.State st, ApiServer.Request r, JSONObject album) {
        return album != null && album.containsKey("product")
                ? albumProduct(d, st, r, album.getJSONObject("product").getIntValue("productid")) : null;
    }

    /** Whether the account may hear the album's paid stories: it owns the album's product, or is a member and the product is free to members (vipLabelType 1 or 4). */
    static boolean albumOpen(JSONObject d, ApiServer.State st, ApiServer.Request r, int albumId) {
        JSONObject product = productOfAlbum(d, st, r, Endpoints.album(d, albumId));
        String user = Endpoints.userOf(st, r);
        return product != null && (product.getIntValue("alreadybuy") == 1 || (product.getIntValue("vipLabelType") == 1
                || product.getIntValue("vipLabelType") == 4) && user != null && st.members.getOrDefault(user, 0L) > System.currentTimeMillis());
    }

    /** The product (CommonProductsBean) of the album that sells it as that product id, with its content (the album, its story count) and whether the account owns it; else null. */
    static JSONObject albumProduct(JSONObject d, ApiServer.State st, ApiServer.Request r, int productId) {
        for (JSONObject a : Endpoints.objects(d.getJSONArray("albums"))) {
            JSONObject p = a.getJSONObject("product");
            if (p != null && p.getIntValue("productid") == productId) {
                JSONObject album = Endpoints.album(d, a.getIntValue("ablumid"));
                JSONObject product = (JSONObject) p.clone();
                product.put("ablumid", album.getIntValue("ablumid"));
                product.put("subhead", album.getString("subhead"));
                product.put("contentdesc", album.getString("subhead"));
                product.put("storycount", album.getIntValue("storycount"));
                product.put("contentid", album.getIntValue("ablumid"));
                product.put("contentstorycount", String.valueOf(album.getIntValue("storycount")));
                product.put("iconurl", album.getString("iconurl"));
                product.put("coverurl", album.getString("coverurl"));
                product.put("alreadybuy", albumOwned(st, Endpoints.userOf(st, r), album.getIntValue("ablumid"), productId) ? 1 : 0);
                return product;
            }
        }
        return null;
    }

    /** An album product's stories (StoryBean) with the product and the account's right to them; a course's: none here. */
    static JSONArray productStories(JSONObject d, ApiServer.State st, ApiServer.Request r, JSONObject product) {
        JSONArray out = new JSONArray();
        if (!product.containsKey("ablumid")) {
            return out;
        }
        for (Object o : Endpoints.album(d, product.getIntValue("ablumid")).getJSONArray("list")) {
            JSONObject story = (JSONObject) o;
            JSONObject p = new JSONObject(true);
            p.put("productid", product.getIntValue("productid"));
            p.put("productname", product.getString("productname"));
            p.put("contenttype", product.getIntValue("contenttype"));
            p.put("vipLabelType", product.getIntValue("vipLabelType"));
            p.put("alreadybuy", product.getIntValue("alreadybuy"));
            story.put("product", p);
            story.put("alreadybuy", "00".equals(story.getString("feetype")) ? 0 : product.getIntValue("alreadybuy"));
            out.add(story);
        }
        return out;
    }

    /** Whether the account may hear the album: a paid order of its product, an exchange code's, or a gift pack's within its days. */
    private static boolean albumOwned(ApiServer.State st, String user, int albumId, int productId) {
        if (user == null) {
            return false;
        }
        List<JSONObject> mine = new ArrayList<>(st.owned.getOrDefault(user, Collections.emptyList()));
        mine.addAll(st.packs.getOrDefault(user, Collections.emptyList()));
        for (JSONObject m : mine) {
            if (m.getIntValue("productid") == albumId && m.getIntValue("expireState") == 0) {
                return true;
            }
        }
        return EndpointsCourse.bought(st, user, productId);
    }

    /**
     * The home feed's rows whose content comes after the layout (/homeservice/layout/content): 想听在听,
     * 已购, 猜你喜欢, the ranking row, the new user's row, the growing-up row; a row closed for its owner;
     * the new user's gift taken; 成长中心's address.
     */
    private static void registerFeedRows(ApiServer s) {
        final JSONObject d = s.data;
        final ApiServer.State st = s.state;
        s.route("GET", "/homeservice/layout/content", r -> {
            for (JSONObject l : Endpoints.objects(d.getJSONArray("homeLayouts"))) {
                if (l.getIntValue("layoutid") == r.num(-1, "layoutid")) {
                    List<JSONObject> items = layoutContent(d, st, r, l);
                    return items.isEmpty() ? null : Endpoints.page(items, 1, 10);
                }
            }
            return null;
        });
        // a row closed: left out of its owner's feed from now on
        s.route("GET", "/homeservice/layout/click", r -> {
            st.closedLayouts.computeIfAbsent(Endpoints.owner(st, r), k -> ConcurrentHashMap.newKeySet()).add(r.num(-1, "layoutid"));
            return new JSONObject();
        });
        // the ranking row: the first of the hot stories' and of the members' rankings
        s.route("GET", "/top/story/vip/list", r -> {
            List<JSONObject> hot = hotStories(d);
            List<JSONObject> vip = vipProducts(d);
            JSONObject o = new JSONObject(true);
            o.put("hotlist", hot.subList(0, Math.min(3, hot.size())));
            o.put("viplist", vip.subList(0, Math.min(3, vip.size())));
            return o;
        });
        // 成长中心's page, as the mine page's entry names it
        s.route("GET", "/plan/state", r -> d.getJSONObject("mine").getJSONObject("groupUpCenter").getString("linkUrl"));
        // the new user's gift taken: its albums are the account's gift pack (已购's 礼包 tab) until their days end
        s.route("POST", "/userservice/give/obtain", r -> {
            String user = Endpoints.userOf(st, r);
            if (user == null) {
                return new ApiServer.Failure(4001, "请先登录");
            }
            JSONObject o = new JSONObject(true);
            List<JSONObject> pack = st.packs.computeIfAbsent(user, k -> Collections.synchronizedList(new ArrayList<>()));
            if (!pack.isEmpty()) {
                o.put("alreadyReceived", true);
                o.put("markedWord", "您已领取过礼包");
                return o;
            }
            String until = "";
            for (JSONObject gift : Endpoints.objects(d.getJSONArray("newUserGifts"))) {
                JSONObject album = Endpoints.album(d, gift.getIntValue("ablumid"));
                JSONObject item = Endpoints.albumProduct(album);
                JSONObject param = new JSONObject();
                param.put("ablumvalue", album);
                item.put("param", param);
                java.util.Date end = new java.util.Date(System.currentTimeMillis() + gift.getIntValue("days") * 24L * 60 * 60 * 1000);
                until = new java.text.SimpleDateFormat("yyyy.MM.dd").format(end);
                // the pack's last day as a number (yyyyMMdd), as 已购's 礼包 tab reads it
                item.put("validityTime", Long.parseLong(new java.text.SimpleDateFormat("yyyyMMdd").format(end)));
                item.put("expireState", 0);
                pack.add(item);
            }
            o.put("alreadyReceived", false);
            o.put("link", d.getString("newUserGiftPage"));
            o.put("validityTime", until);
            return o;
        });
    }

    /** The new user's gift (KaishuFirstGiftBean): its albums, to a guest not taken, to a signed-in account taken or not. */
    static JSONObject newUserGift(JSONObject d, ApiServer.State st, ApiServer.Request r) {
        String user = Endpoints.userOf(st, r);
        JSONObject o = new JSONObject(true);
        o.put("sevenNewGift", false);
        JSONArray list = new JSONArray();
        for (JSONObject gift : Endpoints.objects(d.getJSONArray("newUserGifts"))) {
            JSONObject album = Endpoints.album(d, gift.getIntValue("ablumid"));
            JSONObject product = Endpoints.albumProduct(album);
            product.put("coverurl", album.getString("coverurl"));
            product.put("storyNum", album.getIntValue("storycount"));
            product.put("limitTime", gift.getIntValue("days"));
            list.add(product);
        }
        o.put("list", list);
        o.put("freeListen", true);
        o.put("limitedTime", true);
        o.put("alreadyReceived", user != null && !st.packs.getOrDefault(user, Collections.emptyList()).isEmpty());
        return o;
    }

    /**
     * Whether the feed sends that row to the request's owner: a row of the owner's own content only when it
     * has some (已购 when it has three, as the row shows them with its 查看全部).
     */
    static boolean shows(JSONObject d, ApiServer.State st, ApiServer.Request r, JSONObject l) {
        switch (l.getIntValue("layout")) {
            case 8:
                return layoutContent(d, st, r, l).size() >= 3;
            case 19:
            case 35:
                return !layoutContent(d, st, r, l).isEmpty();
            default:
                return true;
        }
    }

    /** A row's content (StoryLayoutItem) for its owner, by the row's layout. */
    private static List<JSONObject> layoutContent(JSONObject d, ApiServer.State st, ApiServer.Request r, JSONObject l) {
        List<JSONObject> items = new ArrayList<>();
        String user = Endpoints.userOf(st, r);
        String owner = Endpoints.owner(st, r);
        switch (l.getIntValue("layout")) {
            case 19: {
                // 想听在听: the account's want-to-listen albums, newest first, then the albums heard, the latest first;
                // each with the story of it last heard
                List<Integer> ids = new ArrayList<>();
                for (String key : new ArrayList<>(st.wanted.getOrDefault(String.valueOf(user), Collections.emptySet()))) {
                    if (key.startsWith("album:")) {
                        ids.add(0, Integer.parseInt(key.substring(6)));
                    }
                }
                List<JSONObject> heard = new ArrayList<>(st.history.getOrDefault(owner, Collections.emptyList()));
                for (JSONObject h : heard) {
                    JSONObject story = Endpoints.story(d, h.getIntValue("storyId"));
                    if (story != null && story.containsKey("ablumid") && !ids.contains(story.getIntValue("ablumid"))) {
                        ids.add(story.getIntValue("ablumid"));
                    }
                }
                for (int id : ids) {
                    JSONObject album = Endpoints.album(d, id);
                    if (album == null) {
                        continue;
                    }
                    for (JSONObject h : heard) {
                        JSONObject story = Endpoints.story(d, h.getIntValue("storyId"));
                        if (story != null && story.getIntValue("ablumid") == id && !album.containsKey("story")) {
                            album.put("story", story);
                        }
                    }
                    items.add(wrapped("ablum", album));
                }
                break;
            }
            case 8:
                // 已购: what the account owns and its gift packs' albums, as products
                if (user != null) {
                    List<JSONObject> mine = new ArrayList<>(st.owned.getOrDefault(user, Collections.emptyList()));
                    mine.addAll(st.packs.getOrDefault(user, Collections.emptyList()));
                    for (JSONObject m : mine) {
                        JSONObject album = m.getJSONObject("param").getJSONObject("ablumvalue");
                        JSONObject product = Endpoints.albumProduct(album);
                        product.put("subhead", album.getString("subhead"));
                        product.put("storycount", album.getIntValue("storycount"));
                        JSONObject item = new JSONObject(true);
                        item.put("contenttype", "product_ablum");
                        item.put("contentid", product.getIntValue("productid"));
                        item.put("coverurl", album.getString("coverurl"));
                        item.put("product", product);
                        items.add(item);
                    }
                }
                break;
            case 35:
                // the new user's row: to a signed-in account that has not taken the new user's gift
                if (user != null && st.packs.getOrDefault(user, Collections.emptyList()).isEmpty()) {
                    JSONObject adver = (JSONObject) l.getJSONObject("adver").clone();
                    adver.put("coverurl", "{host}/img/layout-" + l.getIntValue("layoutid") + ".png");
                    JSONObject item = new JSONObject(true);
                    item.put("contenttype", "newuser_gift");
                    item.put("adver", adver);
                    items.add(item);
                }
                break;
            case 36: {
                // the growing-up row: the minutes heard of the plan's time, its albums
                JSONObject plan = l.getJSONObject("adver");
                int seconds = 0;
                for (JSONObject h : new ArrayList<>(st.history.getOrDefault(owner, Collections.emptyList()))) {
                    JSONObject story = Endpoints.story(d, h.getIntValue("storyId"));
                    seconds += story == null ? 0 : story.getIntValue("duration");
                }
                JSONObject image = new JSONObject(true);
                image.put("desc", plan.getString("desc"));
                image.put("medalName", plan.getString("medalName"));
                image.put("layoutBackColor", plan.getString("layoutBackColor"));
                image.put("planTitleColor", plan.getString("planTitleColor"));
                image.put("totalTime", plan.getIntValue("totalTime"));
                image.put("actualListenTime", Math.min(plan.getIntValue("totalTime"), seconds / 60));
                JSONArray albums = new JSONArray();
                for (Object id : plan.getJSONArray("ablumids")) {
                    JSONObject album = Endpoints.album(d, ((Number) id).intValue());
                    JSONObject product = Endpoints.albumProduct(album);
                    product.put("coverurl", album.getString("coverurl"));
                    albums.add(product);
                }
                image.put("sysAblums", albums);
                JSONObject adver = new JSONObject(true);
                adver.put("autoImage", plan.getIntValue("autoImage"));
                adver.put("babyPlanStudyImage", image);
                JSONObject item = new JSONObject(true);
                item.put("contenttype", "groupup_center");
                item.put("adver", adver);
                items.add(item);
                break;
            }
            default:
                // 猜你喜欢 and the like: the row's albums or stories
                String type = l.getString("contenttype");
                for (Object id : l.containsKey("contentIds") ? l.getJSONArray("contentIds") : new JSONArray()) {
                    int n = ((Number) id).intValue();
                    JSONObject target = "ablum".equals(type) ? Endpoints.album(d, n) : Endpoints.story(d, n);
                    if (target != null) {
                        JSONObject item = wrapped(type, target);
                        item.put("contentid", n);
                        item.put("coverurl", target.getString("coverurl"));
                        item.put("title", "ablum".equals(type) ? target.getString("ablumname") : target.getString("storyname"));
                        items.add(item);
                    }
                }
        }
        return items;
    }

    /** The hot ranking: the stories, the most played first. */
    private static List<JSONObject> hotStories(JSONObject d) {
        List<JSONObject> stories = new ArrayList<>();
        for (JSONObject story : Endpoints.objects(d.getJSONArray("stories"))) {
            stories.add(wrapped("story", Endpoints.story(d, story.getIntValue("storyid"))));
        }
        stories.sort((a, b) -> b.getJSONObject("story").getIntValue("playcount") - a.getJSONObject("story").getIntValue("playcount"));
        return stories;
    }

    /** The members' ranking: the member products (pay.vipProductIds), the most sold first, each with its lessons' count. */
    private static List<JSONObject> vipProducts(JSONObject d) {
        List<JSONObject> products = new ArrayList<>();
        for (Object id : d.getJSONObject("pay").getJSONArray("vipProductIds")) {
            JSONObject course = Endpoints.course(d, ((Number) id).intValue());
            if (course != null) {
                course.put("storycount", EndpointsCourse.lessons(d, course.getIntValue("productid")).size());
                products.add(wrapped("product", course));
            }
        }
        products.sort((a, b) -> b.getJSONObject("product").getIntValue("salenumber") - a.getJSONObject("product").getIntValue("salenumber"));
        return products;
    }

    private static JSONObject column(JSONObject d, int id) {
        for (JSONObject c : Endpoints.objects(d.getJSONArray("columns"))) {
            if (c.getIntValue("columnid") == id) {
                return c;
            }
        }
        return null;
    }

    private static JSONObject wrapped(String type, JSONObject item) {
        JSONObject o = new JSONObject(true);
        o.put("contenttype", type);
        o.put(type, item);
        return o;
    }

    private static boolean matches(String key, String name, String subhead, JSONArray tags) {
        if (key.isEmpty()) {
            return false;
        }
        return (name != null && name.contains(key)) || (subhead != null && subhead.contains(key))
                || (tags != null && tags.contains(key));
    }

    private static String wantKey(ApiServer.Request r, String albumParam, String storyParam) {
        int album = r.num(-1, albumParam);
        return album > 0 ? "album:" + album : "story:" + r.num(-1, storyParam);
    }

    private static Object mark(ApiServer.State st, ApiServer.Request r, Map<String, Set<String>> marks, String key, boolean on) {
        String user = Endpoints.userOf(st, r);
        if (user == null) {
            return new ApiServer.Failure(4001, "请先登录");
        }
        Set<String> set = marks.computeIfAbsent(user, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
        if (on) {
            set.add(key);
        } else {
            set.remove(key);
        }
        return new JSONObject();
    }
}
