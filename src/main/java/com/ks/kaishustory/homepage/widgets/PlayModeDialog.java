/*
 * A bottom-anchored dialog that lists the playing queue from PlayingControlHelper and lets the
 * user cycle the play mode. Every constructor calls initView, which fills the content and shows
 * the dialog at once, so creating an instance displays it. If the list is null or empty, it shows
 * only a toast and the dialog is neither filled nor shown. The mode lives in the static
 * PlayingControlHelper.playMode, which is loaded from SPUtils key "PLAY_MODE" when null. Each tap
 * on the mode row, icon or label advances it one step, saves it and refreshes the icon and label.
 */
package com.ks.kaishustory.homepage.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.adapter.PlayingActivityStoryListRecyclerAdapter;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.listener.UpdateNotify;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.IconFontUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class PlayModeDialog extends Dialog implements View.OnClickListener, UpdateNotify<StoryBean>{

    /**
     * Created lazily with this dialog as its UpdateNotify, so item taps reach onItemClick below.
     */
    private PlayingActivityStoryListRecyclerAdapter mPlayListAdapter;

    private RecyclerView mPlaylistRecyclerView;

    private LinearLayout linearLayout_play_mode;
    private SimpleDraweeView sdv_play_mode;
    private TextView tv_play_mode;

    public PlayModeDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        initView();
    }

    public PlayModeDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.Dialog);
        initView();
    }

    /**
     * Unlike the other two constructors, this one passes no theme resource to the superclass.
     */
    protected PlayModeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    private void initView() {
        List<StoryBean> list = PlayingControlHelper.getPlayingList();
        // Returning before setContentView leaves every view field null and the dialog unshown.
        if(list == null || list.isEmpty()){
            ToastUtil.showMessage("播放列表为空");
            return;
        }

        if(mPlayListAdapter == null){
            mPlayListAdapter =  new PlayingActivityStoryListRecyclerAdapter(getContext(), this);
        }

        setContentView(R.layout.playing_storylist_face);
        setCancelable(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Copies the current window attributes, then overrides width to full screen and height to
        // 450 dp.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ScreenUtil.dp2px(450);
        show();
        VdsAgent.showDialog(this);
        // The size is applied only after the dialog is shown.
        window.setAttributes(lp);

        TextView iconFontText = findViewById(R.id.playlist_close_iv);
        iconFontText.setTypeface(IconFontUtil.getIconTypeface());
        iconFontText.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            dismiss();
        });

        linearLayout_play_mode = findViewById(R.id.linearLayout_play_mode);
        sdv_play_mode = findViewById(R.id.sdv_play_mode);
        tv_play_mode = findViewById(R.id.tv_play_mode);

        linearLayout_play_mode.setOnClickListener(this);
        sdv_play_mode.setOnClickListener(this);
        tv_play_mode.setOnClickListener(this);

        // Must run after the three findViewById calls above, because it writes to sdv_play_mode
        // and tv_play_mode.
        initPopDialogPlayMode();

        mPlaylistRecyclerView = (RecyclerView)findViewById(R.id.play_list_recycler_view);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        mPlaylistRecyclerView.setLayoutManager(linearLayoutManager);
        mPlaylistRecyclerView.setHasFixedSize(true);

        mPlaylistRecyclerView.setAdapter(mPlayListAdapter);
        // Clearing first keeps the adapter from holding items from an earlier fill, since it can
        // be reused across initView calls.
        mPlayListAdapter.clear();
        mPlayListAdapter.addAll(list);

        int currentIndex = PlayingControlHelper.getPlayFromIndex();
        // Scrolls so the item at the current play index is visible when the dialog opens.
        mPlaylistRecyclerView.getLayoutManager().scrollToPosition(currentIndex);
    }

    private void initPopDialogPlayMode(){
        if(PlayingControlHelper.playMode == null){
            // Lazy load with MODE_REPEAT_LIST as the default; once set, the static value is reused
            // and storage is not read again.
            PlayingControlHelper.playMode = (Integer)SPUtils.get("PLAY_MODE", PlayingControlHelper.MODE_REPEAT_LIST);
        }
        // A mode matching none of the three leaves the icon and label as the layout defines them.
        if(PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)){
            FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_list_one);
            tv_play_mode.setText("顺序播放");
        }else if(PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)){
            FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_repeat_list);
            tv_play_mode.setText("循环播放");
        }else if(PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)){
            FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_repeat_one);
            tv_play_mode.setText("单曲循环");
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Analytics enter/exit calls bracket the handler, so any new branch must stay between
        // them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // The row, icon and label all trigger the same mode change.
        if(id == R.id.linearLayout_play_mode || id == R.id.sdv_play_mode || id == R.id.tv_play_mode){
            choicePlayMode();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 播放顺序选择
     * 默认循环
     */
    private void choicePlayMode() {
        // Cycles list-one to repeat-list to repeat-one and back to list-one; an unknown mode
        // changes nothing.
        if (PlayingControlHelper.MODE_LIST_ONE.equals(PlayingControlHelper.playMode)) {
            playmodeToLoop();
        } else if (PlayingControlHelper.MODE_REPEAT_LIST.equals(PlayingControlHelper.playMode)) {
            playmodeToRepeatOne();
        } else if (PlayingControlHelper.MODE_REPEAT_ONE.equals(PlayingControlHelper.playMode)) {
            playmodeToSequence();
        }
    }

    private void playmodeToLoop(){
        PlayingControlHelper.playMode = PlayingControlHelper.MODE_REPEAT_LIST;
        // Saving keeps the choice for later loads after the static field has been reset to null.
        SPUtils.put("PLAY_MODE",PlayingControlHelper.playMode);
        FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_repeat_list);
        tv_play_mode.setText("循环播放");
        ToastUtil.showMessage("循环播放");
    }

    private void playmodeToRepeatOne(){
        PlayingControlHelper.playMode = PlayingControlHelper.MODE_REPEAT_ONE;
        SPUtils.put("PLAY_MODE", PlayingControlHelper.playMode);
        FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_repeat_one);
        tv_play_mode.setText("单曲循环");
        ToastUtil.showMessage("单曲循环");
    }

    private void playmodeToSequence(){
        PlayingControlHelper.playMode = PlayingControlHelper.MODE_LIST_ONE;
        SPUtils.put("PLAY_MODE", PlayingControlHelper.playMode);
        FrescoUtils.bindFrescoFromResource(sdv_play_mode, R.drawable.icon_play_mode_list_one);
        tv_play_mode.setText("顺序播放");
        ToastUtil.showMessage("顺序播放");
    }

    /**
     * An empty body means tapping a story in this list has no effect from the dialog.
     */
    @Override
    public void onItemClick(StoryBean data) {

    }
}
