/*
 * Turns a tapped album, plus an optional tapped story, into a playback session. ablumJump picks
 * one of three asynchronous fetches (paid product stories, the story's little-knowledge columns,
 * or the free album list), and each success path hands the fetched list to runPlayForHopeListen.
 * That method filters the list with getCanPlayData, finds the tapped story by id (falling back to
 * the first playable one), and loads the list into PlayingControlHelper. It then starts playback
 * and opens the player screen. When nothing is playable and a product is known, a product page
 * opens instead. The getCanPlayData variants unwrap different item types but apply the same
 * filter, and fetch failures are swallowed or only printed.
 */
package com.ks.kaishustory.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.ClumnsBeanData;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.SpecialShowItem;
import com.ks.kaishustory.bean.StoryAblumCampMultiForQinzi;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.bean.trainingcamp.LatestPlayItem;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 点击故事的逻辑处理类
 **/
public class OuterMemberStoryPlayUtils {
    /**
     * A null album does nothing, and a paid album takes the product path even when it is also a
     * little-knowledge album.
     */
    public static void ablumJump(Context context, AblumBean ablum, StoryBean currentSt) {
        if (ablum == null) {
            return;
        }
        // A fee type of "01" marks a paid album; it always goes through the product request and
        // never falls back to the free path. A null fee type is not "01".
        if ("01".equals(ablum.getFeetype())) {//收费
            chargeAblumRequest(context, ablum, ablum.getProduct(), currentSt);
            return;
        }
        // The little-knowledge path needs a positive story id because that id keys the column
        // request; a null or id-less story falls through to the free album path.
        if (ablum.isLittleKnowledgeAblum() && currentSt!=null && currentSt.getStoryid()> 0) {
            //小知识专辑：播放该故事对应的栏目列表
            littleAblumRequest(context, ablum,currentSt);
        } else {
            freeAblumRequest(context, ablum, currentSt);
        }

    }

    private static void littleAblumRequest(Context context, AblumBean ablum, StoryBean currentSt) {

        if (currentSt==null) return;
        // Columns arrive asynchronously on the schedulers from applyDefaultSchedulers, and the
        // returned Disposable is discarded.
        new KaishuServiceImpl().getOneDayColumns(currentSt.getStoryid())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(new Consumer<ClumnsBeanData>() {
                    @Override
                    public void accept(ClumnsBeanData clumnsBeanData) {
                        // A missing or empty column list ends the tap silently, with no fallback
                        // to the album list.
                        if (clumnsBeanData == null || clumnsBeanData.getColumns() == null || clumnsBeanData.getColumns().size() <= 0) {
                            return;
                        }
                        List<StoryBean> allList = clumnsBeanData.getColumns();
                        if (allList == null) {
                            return;
                        }
                        // The product is reread from the album, so little-knowledge playback uses
                        // the same product that ablumJump would have used.
                        runPlayForHopeListen(context, ablum, ablum.getProduct(), currentSt, allList);
                    }
                }, new Consumer<Throwable>() {
                    // Request errors are ignored entirely, so the user gets no feedback.
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }


    @SuppressLint("CheckResult")
    private static void chargeAblumRequest(Context context, AblumBean ablum, CommonProductsBean cpb, StoryBean currentSt) {
        // Without a product there is no id to query, so a paid album with no product does nothing;
        // when offline the method also returns without any tip.
        if (cpb == null)
            return;
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        new KaishuServiceImpl().getProductInfos(cpb.getProductid(), 0).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).
                subscribe(new Consumer<List<StoryBean>>() {
                    @Override
                    public void accept(List<StoryBean> stories) throws Exception {
                        if (stories == null || stories.isEmpty()) {
                            return;
                        }
                        // ablum.getProduct() is the same object that ablumJump passed in as cpb.
                        runPlayForHopeListen(context, ablum, ablum.getProduct(), currentSt, stories);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }


    @SuppressLint("CheckResult")
    private static void freeAblumRequest(Context context, AblumBean ablum, StoryBean currentSt) {
        // ablum is not null-checked here, so callers must pass a non-null album, as ablumJump
        // does.
        new KaishuServiceImpl().getSystemAblumBeanByAblumId(ablum.getAblumid())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(systemAblum -> {
                    if (systemAblum == null || systemAblum.getList() == null || systemAblum.getList().size() <= 0) {
                        return;
                    }
                    List<StoryBean> allList = systemAblum.getList();
                    if (allList == null) {
                        return;
                    }
                    runPlayForHopeListen(context, ablum, ablum.getProduct(), currentSt, allList);
                }, throwable -> {
                });
    }

    /**
     * Unlike runPlayForHopeListen, this requires a positive story id, filters without a product,
     * falls back to the rank-list page, sets a title, and plays with a null context.
     */
    public static void runPlay(Context context, AblumBean ablum, CommonProductsBean cpb, String prodctName, StoryBean currentSt, List<StoryBean> allList) {
        if (currentSt == null || currentSt.getStoryid() <= 0) {
            return;
        }
        List<StoryBean> canPlayStList = getCanPlayData(allList);
        if (canPlayStList == null || canPlayStList.size() == 0) {
            if (cpb != null)
                StarterUtils.startActivity(context, cpb.getProductid(), false, 0, PageCode.RANK_LIST);
            return;
        }
        // indexOf relies on StoryBean equality and returns -1 when currentSt was filtered out or
        // matches no element; that value is passed on as is.
        PlayingControlHelper.setPlayingList(canPlayStList, canPlayStList.indexOf(currentSt), cpb, ablum);
        PlayingControlHelper.setTitle(prodctName);
        PlayingControlHelper.play(null);
        // context only decides whether the player screen opens; it is not passed on.
        if(context!=null)
            StarterUtils.startStoryPlayer(null, null, false, null);
    }


    /**
     * Entry point shared by all three fetch paths and usable directly; a null currentSt means the
     * first playable story starts.
     */
    public static void runPlayForHopeListen(Context context, AblumBean ablum, CommonProductsBean cpb, StoryBean currentSt, List<StoryBean> allList) {
        List<StoryBean> canPlayStList = getCanPlayData(allList, cpb);
        if (canPlayStList == null || canPlayStList.size() == 0) {
            if (cpb != null)
                StarterUtils.startActivity(context, cpb.getProductid(), false, 0, PageCode.ALBUM);
            return;
        }

        // The story is matched by id, not equals, so a separately built bean with the same id
        // still matches. Example: filtered ids [5, 8, 9] with current id 8 selects index 1, while
        // current id 7 (for example filtered out for needing purchase) selects story 5 at index 0.
        StoryBean canPlaySt = null;
        if (currentSt != null) {
            for (int i = 0; i < canPlayStList.size(); i++) {
                StoryBean storyBean = canPlayStList.get(i);
                if (storyBean.getStoryid() == currentSt.getStoryid()) {
                    canPlaySt = storyBean;
                    break;
                }
            }
        } else {
            canPlaySt = canPlayStList.get(0);
        }
        if (canPlaySt == null) {
            canPlaySt = canPlayStList.get(0);
        }
        // After the fallback, the story is non-null because the filter drops nulls, but a
        // non-positive id still stops playback.
        if (canPlaySt == null || canPlaySt.getStoryid() <= 0) {
            return;
        }
        // canPlaySt comes from this list, so indexOf finds it unless an equal element appears
        // earlier.
        PlayingControlHelper.setPlayingList(canPlayStList, canPlayStList.indexOf(canPlaySt), cpb, ablum);
        PlayingControlHelper.play(context);
        if (context != null) {
            String productId;
            // The player screen gets the product id when positive, otherwise the album id when
            // positive, otherwise neither.
            if (cpb != null && cpb.getProductid() > 0) {
                productId = String.valueOf(cpb.getProductid());
                StarterUtils.startStoryPlayer(null, productId, false, null);
            } else if (ablum != null && ablum.getAblumid() > 0) {
                String ablumId = String.valueOf(ablum.getAblumid());
                StarterUtils.startStoryPlayer(ablumId, null, false, null);
            } else {
                StarterUtils.startStoryPlayer(null, null, false, null);
            }

        }
    }

    /**
     * Passing no product means isNeedToBuy judges each story without product context.
     */
    public static ArrayList<StoryBean> getCanPlayData(List<StoryBean> stories) {
        return getCanPlayData(stories, null);
    }

    //过滤视频、需购买的故事以及ispreparation为1的故事
    public static ArrayList<StoryBean> getCanPlayData(List<StoryBean> stories, CommonProductsBean cpb) {
        // A null input yields null rather than an empty list, so callers check for both.
        if (stories == null)
            return null;
        ArrayList<StoryBean> canPlayStoryList = new ArrayList<>();
        for (int i = 0; i < stories.size(); i++) {
            StoryBean storyBean = stories.get(i);
            // The purchase check gets the product so it can judge each story against it; a null
            // product is allowed.
            if (storyBean == null || MemberStoryPlayUtils.isNeedToBuy(storyBean, cpb)) {
                continue;
            }
            // Video-type stories and stories with ispreparation equal to 1 are never playable
            // here.
            if (storyBean.isVideoSumsType() || storyBean.getIspreparation() == 1) {
                continue;
            }
            canPlayStoryList.add(storyBean);
        }
        return canPlayStoryList;
    }

    //过滤视频、需购买的故事以及ispreparation为1的故事
    public static ArrayList<StoryBean> getCanPlayData_Wrap(List<LatestPlayItem> _stories) {
        if (_stories == null)
            return null;
        ArrayList<StoryBean> canPlayStoryList = new ArrayList<>();
        for (int i = 0; i < _stories.size(); i++) {
            LatestPlayItem itemSt = _stories.get(i);
            if (itemSt == null) {
                continue;
            }
            StoryBean storyBean = itemSt.getSt();
            // This variant and the following unwrapping variants use the product-less isNeedToBuy
            // overload.
            if (storyBean == null || MemberStoryPlayUtils.isNeedToBuy(storyBean)) {
                continue;
            }

            if (storyBean.isVideoSumsType() || storyBean.getIspreparation() == 1) {
                continue;
            }
            canPlayStoryList.add(storyBean);
        }
        return canPlayStoryList;
    }

    //过滤视频、需购买的故事以及ispreparation为1的故事
    public static ArrayList<StoryBean> getCanPlayData_Sec(List<StoryAblumRecommendSection> _stories) {
        if (_stories == null)
            return null;
        ArrayList<StoryBean> canPlayStoryList = new ArrayList<>();
        for (int i = 0; i < _stories.size(); i++) {
            StoryAblumRecommendSection itemSt = _stories.get(i);
            if (itemSt == null) {
                continue;
            }
            // A section's story sits in its t field; sections without a t or a storyvalue are
            // skipped.
            StoryAblumRecommend itemsst = itemSt.t;
            if (itemsst == null || itemsst.storyvalue == null)
                continue;
            StoryBean storyBean = itemsst.storyvalue;
            if (storyBean == null || MemberStoryPlayUtils.isNeedToBuy(storyBean)) {
                continue;
            }

            if (storyBean.isVideoSumsType() || storyBean.getIspreparation() == 1) {
                continue;
            }
            canPlayStoryList.add(storyBean);
        }
        return canPlayStoryList;
    }

    public static ArrayList<StoryBean> getCanPlayData_qinziSTABCAM(List<StoryAblumCampMultiForQinzi> _stories) {
        if (_stories == null)
            return null;
        ArrayList<StoryBean> canPlayStoryList = new ArrayList<>();
        for (int i = 0; i < _stories.size(); i++) {
            StoryAblumCampMultiForQinzi itemSt = _stories.get(i);
            if (itemSt == null) {
                continue;
            }
            // Entries without a storyvalue are dropped before the purchase check.
            StoryBean storyBean = itemSt.storyvalue;
            if (storyBean == null || MemberStoryPlayUtils.isNeedToBuy(storyBean)) {
                continue;
            }

            if (storyBean.isVideoSumsType() || storyBean.getIspreparation() == 1) {
                continue;
            }
            canPlayStoryList.add(storyBean);
        }
        return canPlayStoryList;
    }


    //过滤视频、需购买的故事以及ispreparation为1的故事
    public static ArrayList<StoryBean> getCanPlayData_Spe(List<SpecialShowItem> _stories) {
        if (_stories == null)
            return null;
        ArrayList<StoryBean> canPlayStoryList = new ArrayList<>();
        for (int i = 0; i < _stories.size(); i++) {
            SpecialShowItem itemContent = _stories.get(i);
            if (itemContent == null) {
                continue;
            }
            if (itemContent.listenItem == null) {
                continue;
            }

            // Only items whose content type is exactly "story" can contribute; other content types
            // are skipped.
            if (itemContent.listenItem.getContenttype() == null || !"story".equals(itemContent.listenItem.getContenttype())) {
                continue;
            }
            StoryBean storyBean = itemContent.listenItem.getStory();
            if (storyBean == null || MemberStoryPlayUtils.isNeedToBuy(storyBean)) {
                continue;
            }

            if (storyBean.isVideoSumsType() || storyBean.getIspreparation() == 1) {
                continue;
            }
            canPlayStoryList.add(storyBean);
        }
        return canPlayStoryList;
    }
}
