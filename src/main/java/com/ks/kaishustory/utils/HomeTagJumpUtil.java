/*
 * Handles a tap on a navigation tag: it logs an analytics event carrying the tag title, then sends
 * the user to one router destination chosen by the tag's content type. isMaMa picks which
 * analytics event is logged and, for tag types, which list screen opens. Several branches check
 * login first and send logged-out users to phone login instead. A content type that matches no
 * branch is still logged but opens nothing.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.HomeNavItem;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.TagJumpBean;
import com.ks.kaishustory.utils.vip.MemberUtils;

public class HomeTagJumpUtil {

    /**
     * Null context or bean returns before any logging. Comparisons call equals on the literal, so
     * a null contenttype just matches no branch.
     */
    public static void tagJump(Context context, TagJumpBean tagJumpBean, boolean isMaMa) {
        if (context == null || tagJumpBean == null) return;
        // The event payload is a JSON object with the single key navname, serialized to a string.
        JSONObject pDumpInfo = new JSONObject();
        pDumpInfo.put("navname", tagJumpBean.title);
        if (isMaMa) {
            AnalysisBehaviorPointRecoder.mama_list_nav(pDumpInfo.toString());
        } else {
            AnalysisBehaviorPointRecoder.home_nav(pDumpInfo.toString());
        }

        if ("web".equals(tagJumpBean.contenttype) || "nav_web".equals(tagJumpBean.contenttype)) {
            // An empty or null link stops here, but the analytics event has already been recorded.
            if (TextUtils.isEmpty(tagJumpBean.link)) return;
            KsRouterHelper.commonWebView(tagJumpBean.title, tagJumpBean.link);
        } else if ("youzan_web".equals(tagJumpBean.contenttype) || "nav_youzan_web".equals(tagJumpBean.contenttype)) {
            if (TextUtils.isEmpty(tagJumpBean.link)) return;
            KsRouterHelper.youzan(tagJumpBean.link);
        } else if ("assortment".equals(tagJumpBean.contenttype)) {
            KsRouterHelper.allCategories(-1);
        } else if ("lateststory".equals(tagJumpBean.contenttype)) {
            // The latest-story screen is built from a fixed nav item, not from the bean's fields.
            HomeNavItem homeNavItem = new HomeNavItem();
            homeNavItem.name = "最新故事";
            homeNavItem.navid = "100002";  //固定写死
            KsRouterHelper.latestAblum(homeNavItem);
        } else if ("newalbum".equals(tagJumpBean.contenttype)) {
            // A logged-in user with a null or empty birthday gets a toast and no navigation; a
            // logged-out user goes to phone login with argument 0.
            if (LoginController.isLogined()) {
                String bd = LoginController.getMasterUser().getBirthday();
                if (bd == null || bd.equals("")) {
                    ToastUtil.toast("请先完善生日信息");
                    return;
                }
                KsRouterHelper.ablumSelectWithTab("create",null);
            } else {
                KsRouterHelper.loginByPhone(0);
            }
        } else if ("tag".equals(tagJumpBean.contenttype) || "nav_tag".equals(tagJumpBean.contenttype)) {
            TagBean tagBean = new TagBean();
            // The tag id is contentid as text, so contentid 42 becomes "42".
            tagBean.setTagid(String.valueOf(tagJumpBean.contentid));
            tagBean.setTagname(tagJumpBean.title);
            if (isMaMa) {
                KsRouterHelper.tagQinzi(tagBean);
            } else {
                KsRouterHelper.tagStoryList(tagBean);
            }
        } else if ("special".equals(tagJumpBean.contenttype)) {
            // Only a positive contentid opens a special; 0 or a negative value does nothing.
            if (!TextUtils.isEmpty(String.valueOf(tagJumpBean.contentid)) && tagJumpBean.contentid > 0) {
                KsRouterHelper.special(tagJumpBean.contentid);
            }
        } else if ("column_story".equals(tagJumpBean.contenttype)) {
            KsRouterHelper.smallKnowledgeList(tagJumpBean.contentid, "凯叔小知识", !isMaMa);
        } else if ("top_story".equals(tagJumpBean.contenttype)) {
            // The rank list gets argument 1 for users with an active membership and 0 otherwise.
            if (MemberUtils.isMemberAvailable()) { //会员显示会员排行榜
                KsRouterHelper.rankList(1);
            } else {
                KsRouterHelper.rankList(0);
            }
        } else if ("search".equals(tagJumpBean.contenttype)) {
            KsRouterHelper.search("", 1);
        } else if ("product_all".equals(tagJumpBean.contenttype)) {
            KsRouterHelper.allVipProduct();
        } else if ("member_center".equals(tagJumpBean.contenttype)) {
            KsRouterHelper.memberCenter();
        } else if ("funland".equals(tagJumpBean.contenttype)) {
            if (LoginController.isLogined()) {
                int lid = 0;
                try {
                    lid = tagJumpBean.contentid;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // A contentid of -1 opens the game center titled with the tag; any other value,
                // including 0, starts the poetry game with that id.
                if (lid == -1) {
                    KsRouterHelper.gameCenter(tagJumpBean.title);
                } else {
                    GameDataHelper.getInstance().startPoetryGame(context, lid);
                }
            } else {
                KsRouterHelper.loginByPhone(0);
            }
        } else if ("fm".equals(tagJumpBean.contenttype)) {
            if (LoginController.isLogined()) {
                KsRouterHelper.broadcastStationFromTime();
            } else {
                // The fm branch passes 9 to phone login, where the other login redirects pass 0.
                KsRouterHelper.loginByPhone(9);
            }
        } else if ("special_list".equals(tagJumpBean.contenttype)) {
            KsRouterHelper.allSpecial(false);
        } else if ("category".equals(tagJumpBean.contenttype)) {
            // Level 1 opens the category list at contentid, level 2 opens the category detail, and
            // any other level opens nothing.
            if (tagJumpBean.categorylevel == 1) {
                KsRouterHelper.allCategories(tagJumpBean.contentid);
            } else if (tagJumpBean.categorylevel == 2) {
                KsRouterHelper.allCategoriesDetail(tagJumpBean.title, tagJumpBean.contentid, -1);
            }
        } else if ("sign".equals(tagJumpBean.contenttype)) {
            if (!LoginController.isLogined()) {
                // Sign-in requires login; a logged-in user gets a web view with a fixed title and
                // the tag's link.
                KsRouterHelper.loginByPhone(0);
            } else {
                KsRouterHelper.commonWebViewCustomTitle("签到拿好礼", tagJumpBean.link, true);
            }
        } else if ("member_buy".equals(tagJumpBean.contenttype)) {
            KsRouterHelper.openMember("home");
        }
    }
}
