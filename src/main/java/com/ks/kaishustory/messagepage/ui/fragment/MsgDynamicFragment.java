/*
 * Comments-and-likes list built on MsgBaseFragment: its type "2" makes the base send letter
 * requests. The MyMessageListView callbacks here turn each response into an adapter refresh, an
 * appended page, an empty page or a network-error view. The response's req_timestamp is kept for
 * the next request, and its more flag feeds the load-more guard.
 */
package com.ks.kaishustory.messagepage.ui.fragment;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.messagepage.R;
import com.ks.kaishustory.messagepage.data.protocol.MessageBean;
import com.ks.kaishustory.messagepage.data.protocol.MessageBeanData;
import com.ks.kaishustory.messagepage.ui.adapter.MyMessageDynamicAdapter;

import java.util.List;

/**
 *  动态
 */
public  class MsgDynamicFragment extends MsgBaseFragment{

    private  MyMessageDynamicAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.rececleview_message_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Records an analytics show event after super.initView has already started the first load.
        AnalysisBehaviorPointRecoder.comment_praise_show();
    }

    @Override
    protected BaseQuickAdapter<MessageBean, BaseViewHolder> createAdapter() {
        adapter = new MyMessageDynamicAdapter();
        adapter.setOnLoadMoreListener(this);
        return adapter;
    }

    @Override
    public void onShowEmptyPage() {
        adapterEmptyWithoutBtn(R.drawable.ic_my_message,"暂时没有动态哦~", Color.parseColor("#f9f9f9"));
        endFreshingView();
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    @Override
    public void onLoadMgsListSuccess(MessageBeanData data) {
        if(data == null){
            return ;
        }
        // The timestamp is saved before the msginfo check, so a response without a list still
        // updates it.
        this.mReq_timestamp = data.req_timestamp ;
        if(data.msginfo == null){
            return ;
        }
        // This flag decides whether the next onLoadMore requests another page or just closes
        // loading.
        bCanloadMore = data.msginfo.more ;
        List<MessageBean> list = data.msginfo.list;
        // Page 1 (first load or refresh) replaces the list; for example, page 2 after one
        // load-more appends to it.
        if(page==1){
            adapterFresh(list);
        }else{
            adapterLoadMore(list);
        }
        endFreshingView() ;
    }

    @Override
    public void onLoadError() {
        endFreshingView();
        // Tapping the error view reloads from page 1.
        adapterNetworkError(view -> {
            VdsAgent.lambdaOnClick(view);
            onRefresh();
        });
    }

    @Override
    protected String getMsgType() {
        return "2";
    }

    @Override
    public String getTitleStr() {
        return "评论和赞";
    }

    @Override
    protected String getUmengPageName() {
        return "消息动态";
    }

}
