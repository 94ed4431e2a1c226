/*
 * Plays a product's stories. startProductDetailActivity shows a loading dialog and fetches the
 * product's stories on the io scheduler. convertData then drops stories with ispreparation 1 and
 * picks a start index. Back on the main thread, the list goes into PlayingControlHelper, playback
 * starts and the player screen opens with the product id. The loading dialog is dismissed on every
 * exit: each early return, success and error.
 */
package com.ks.kaishustory.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProductAlbumDataHelper {
    private static ProductAlbumDataHelper sInstance;

    /**
     * Created lazily on first call without locking.
     */
    public static ProductAlbumDataHelper get() {
        if (sInstance == null) {
            sInstance = new ProductAlbumDataHelper();
        }
        return sInstance;
    }

    public void startProductDetailActivity(Context context, CommonProductsBean cpb) {
        startProductDetailActivity(context, cpb, 0);
    }

    @SuppressLint("CheckResult")
    public void startProductDetailActivity(Context context, CommonProductsBean cpb, int playIndex) {

        // The dialog is shown before the checks, which is why each early return below dismisses it
        // again.
        LoadingDialogUtil.get().showLoadingDialog(context);
        if (cpb == null || MemberStoryPlayUtils.isNeedToBuy(cpb)) {
            LoadingDialogUtil.get().dismissLoadingDialog();
            return;
        }
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            LoadingDialogUtil.get().dismissLoadingDialog();
            return;
        }
        new KaishuServiceImpl().getProductInfos(cpb.getProductid(), 0)
                .subscribeOn(Schedulers.io())
                .map((Function<List<StoryBean>, Pair<Integer, ArrayList>>) storyBeans -> convertData(storyBeans, cpb))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    LoadingDialogUtil.get().dismissLoadingDialog();
                    // The result is dropped unless the context is a live Activity, so nothing
                    // plays after the calling screen has gone.
                    if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing())
                        return;
                    // A null pair means no playable story was found, so nothing is queued.
                    if(pair == null){
                        return;
                    }
                    int playIndex1 = pair.first;
                    ArrayList storyBeans = pair.second;
                    PlayingControlHelper.setPlayingList(storyBeans, playIndex1, cpb, null);
                    String productId = cpb != null ? String.valueOf(cpb.getProductid()) : null;
                    PlayingControlHelper.play(context);
                    StarterUtils.startStoryPlayer(null, productId, false, null);
                }, throwable -> {
                    LoadingDialogUtil.get().dismissLoadingDialog();
                });
    }

    /**
     * Runs inside map on the io thread, so setTitle is called off the main thread. The title comes
     * from the product name through a temporary AblumBean. The start index follows the currently
     * playing story by id. Example: playing id 42 and filtered ids [10,42,55] give index 1;
     * nothing playing or no match gives 0.
     */
    private Pair<Integer, ArrayList> convertData(List<StoryBean> storyBeans, CommonProductsBean cpb) {
        List<StoryBean> realPlayList = getRealPlayList(storyBeans);
        if (realPlayList == null || realPlayList.isEmpty()) {
            return null;
        }
        AblumBean ablumBean = new AblumBean();
        ablumBean.setAblumname(cpb.getProductname());
        ablumBean.setAblumid(cpb.getContentid());
        ablumBean.setFeetype("01");
        ablumBean.setAlreadybuy(cpb.getAlreadybuy());
        PlayingControlHelper.setTitle(ablumBean.getAblumname());
        StoryBean storyBean = PlayingControlHelper.getPlayingStory();
        int index = 0;
        //如果有正在播放的故事，则跳至正在播放的故事
        //如果没有，则播放第一条
        for (int i = 0; i < realPlayList.size(); i++) {
            StoryBean st = realPlayList.get(i);
            if (storyBean != null && st.getStoryid()==storyBean.getStoryid()) {
                index = i;
                break;
            }
        }
        // The cast holds because getRealPlayList builds an ArrayList.
        return new Pair<Integer, ArrayList>(index, (ArrayList) realPlayList);
    }

    /**
     * 获取列表中可播放的故事
     *
     * @param stories 普通故事列表
     * @return 过滤后的列表，传入为空时返回null
     */
    public List<StoryBean> getRealPlayList(List<StoryBean> stories) {

        // Only ispreparation is checked here, so purchase and video-type stories are kept, unlike
        // the OuterMemberStoryPlayUtils filters. Input order is preserved.
        if (stories == null || stories.isEmpty()) {
            return null;
        }
        List<StoryBean> list = new ArrayList<>();
        for (StoryBean story : stories) {
            //过滤ispreparation为1的故事，不能播放
            if (story.getIspreparation() != 1) {
                list.add(story);
            }
        }
        return list;
    }
}
