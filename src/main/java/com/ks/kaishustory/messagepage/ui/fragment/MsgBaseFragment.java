/*
 * Shared base for the message list fragments: initView builds a MyMessageListPresenter and loads
 * page one. requestData sends each request with the stored timestamp and the current page, and
 * picks the system or letter call from the subclass's getMsgType. Subclasses set mReq_timestamp
 * and bCanloadMore from responses, which drives later paging.
 */
package com.ks.kaishustory.messagepage.ui.fragment;

import android.view.View;

import com.ks.kaishustory.base.fragment.impl.AbstractLinearRecycleViewFregmengTwinkling;
import com.ks.kaishustory.messagepage.data.protocol.MessageBean;
import com.ks.kaishustory.messagepage.presenter.MyMessageListPresenter;
import com.ks.kaishustory.messagepage.presenter.view.MyMessageListView;
import com.ks.kaishustory.messagepage.ui.activity.MyMessageListActivity;

public  abstract  class MsgBaseFragment extends AbstractLinearRecycleViewFregmengTwinkling<MessageBean> implements MyMessageListView {
    public  MyMessageListPresenter mMyMessagePresenter;
    public final String SYSTEM_TYPE = "1";
    public final String LETTER_TYPE = "2";

    public MsgBaseFragment(){
        // The timestamp starts as "0" until a response supplies one.
        mReq_timestamp = "0";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setRetainInstance(true);
        // The host activity must be a MyMessageListActivity, or this cast throws.
        mMyMessagePresenter = new MyMessageListPresenter((MyMessageListActivity) getActivity(),this);
        showFreshingView();
        onRefresh();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onLoadMore() {
        // With no more data, the load-more state is closed and page is left unchanged.
        if(!bCanloadMore){
            adapterLoadComplete();
            return ;
        }
        page++ ;
        requestData();
    }

    protected  void requestData(){
        // The presenter only exists after initView, so a request made earlier is dropped.
        if(mMyMessagePresenter!= null){
            // Type "1" goes to the system request, and any other type goes to the letter request.
            if(SYSTEM_TYPE.equals(getMsgType())){
                mMyMessagePresenter.requestSystemMessage(getMsgType(),mReq_timestamp,page);
            }else{
                mMyMessagePresenter.requestLetterMessage(getMsgType(),mReq_timestamp,page);
            }
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        requestData();
    }

    protected abstract String getMsgType();
    public String mReq_timestamp ;
}
