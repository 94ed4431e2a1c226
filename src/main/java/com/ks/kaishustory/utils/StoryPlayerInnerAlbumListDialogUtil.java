/*
 * Keeps a list of album products in a static field and shows it in a bottom DialogPlus sheet.
 * Setting the list also saves it as JSON through SPUtils under "INNER_ALBUM_LIST", and the getter
 * reloads from SPUtils when the field is null or empty. Tapping an item notifies the caller, opens
 * the product detail, shows a toast and closes the sheet. close() dismisses the dialog and drops
 * the static dialog and adapter, and the sheet's dismiss listener also calls it, so back presses
 * and outside taps clear the same state. showInnerAlbumListDialog and isHasInnerAlbum read the
 * field directly, so the list must already be in memory when they are called.
 */
package com.ks.kaishustory.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.adapter.StoryPlayerInnerAlbumListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.ks_base.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;

public class StoryPlayerInnerAlbumListDialogUtil {
    /**
     * Shared by every caller: showInnerAlbumListDialog sets both fields and close() clears them.
     */
    private static DialogPlus mInnerAlbumListDialog;
    private static StoryPlayerInnerAlbumListAdapter mAlbumListAdapter;


    /**
     * Public, so a direct write here skips the SPUtils copy that setInnerAlbumList makes.
     */
    public static ArrayList<CommonProductsBean> innerAlbumList;

    public static void setInnerAlbumList(ArrayList<CommonProductsBean> innerAlbumList) {
        StoryPlayerInnerAlbumListDialogUtil.innerAlbumList = innerAlbumList;
        SPUtils.put("INNER_ALBUM_LIST", StringUtils.bean2Json(innerAlbumList));
    }

    public static ArrayList<CommonProductsBean> getInnerAlbumList() {
        // An empty in-memory list is treated like a missing one and triggers a reload.
        if(innerAlbumList == null || innerAlbumList.isEmpty()) {
            // An empty ArrayList is the default when nothing has been stored under this key.
            innerAlbumList = (ArrayList<CommonProductsBean>) SPUtils.get("INNER_ALBUM_LIST", new ArrayList());
        }
        return innerAlbumList;
    }

    //是否有内含专辑
    public static boolean isHasInnerAlbum() {
        // True only when the list is non-empty and no item needs to be bought. Every element,
        // including the last, is checked. This reads the field directly and does not fall back to SPUtils.
        boolean isHasInnerAlbum = false;
        if (innerAlbumList != null && !innerAlbumList.isEmpty()) {
            isHasInnerAlbum = true;
        }
        if (isHasInnerAlbum && innerAlbumList != null) {
            for (int i = 0; i < innerAlbumList.size(); i++) {
                if (MemberStoryPlayUtils.isNeedToBuy(innerAlbumList.get(i))) {
                    isHasInnerAlbum = false;
                    break;
                }
            }
        }
        return isHasInnerAlbum;

    }

    //关闭内含专辑弹窗
    public static void close() {
        // The null checks let close() run more than once, because dismiss() leads to the dismiss
        // listener calling close() again.
        if (mInnerAlbumListDialog != null) {
            mInnerAlbumListDialog.dismiss();
            mInnerAlbumListDialog = null;
        }
        if (mAlbumListAdapter != null) {
            mAlbumListAdapter = null;
        }

    }

    //弹窗
    public static void showInnerAlbumListDialog(final Context context, StoryPlayerInnerAlbumListListener storyPlayerInnerAlbumListListener) {
        // The adapter and its click listener are built only once while the adapter is non-null.
        // The captured context and listener are therefore the ones from the first call after the
        // last close().
        // An empty list returns before any adapter is created, so no adapter is left in place.
        if (innerAlbumList == null || innerAlbumList.isEmpty()) {
            ToastUtil.showMessage("内含专辑列表为空");
            return;
        }
        if (mAlbumListAdapter ==null) {
            mAlbumListAdapter = new StoryPlayerInnerAlbumListAdapter();
            mAlbumListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (storyPlayerInnerAlbumListListener != null) {
                        storyPlayerInnerAlbumListListener.onSwitchAlbumListener();
                    }
                    // The context is cast to Activity here, so a non-Activity context would fail
                    // this check. Analytics are recorded only when the host's simple class name is
                    // "StoryPlayerActivity".
                    if (context != null && "StoryPlayerActivity".equals(((Activity) context).getClass().getSimpleName())) {
                        AnalysisBehaviorPointRecoder.player_layer_click(PlayingControlHelper.getPlayingStory());
                    }

                    // The position indexes the adapter data, which is the static innerAlbumList
                    // passed to setNewData below.
                    CommonProductsBean productsBean = (CommonProductsBean) adapter.getData().get(position);
                    ProductAlbumDataHelper.get().startProductDetailActivity(context, productsBean);
                    ToastUtil.showMessage("已切换至《" + productsBean.getProductname() + "》播放");
                    StoryPlayerInnerAlbumListDialogUtil.close();
                }
            });
        }
        // A new holder and dialog are built on every call, even when the adapter is reused.
        ViewHolder holder = new ViewHolder(R.layout.player_inner_album_list);
        mInnerAlbumListDialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setContentHeight(ScreenUtil.dp2px(450))
                .setOnDismissListener(dialog -> close()).create();

        TextView tvClose = (TextView) mInnerAlbumListDialog.findViewById(R.id.playlist_close_iv);
        tvClose.setTypeface(IconFontUtil.getIconTypeface());
        tvClose.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            close();
        });

        RecyclerView recyclerView = (RecyclerView) mInnerAlbumListDialog.findViewById(R.id.play_list_recycler_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAlbumListAdapter);
        // Hands the adapter the static list object each time, so it shows the current contents of
        // innerAlbumList.
        mAlbumListAdapter.setNewData(innerAlbumList);


        mInnerAlbumListDialog.show();

    }

    public interface StoryPlayerInnerAlbumListListener {
        void onSwitchAlbumListener();
    }
}
