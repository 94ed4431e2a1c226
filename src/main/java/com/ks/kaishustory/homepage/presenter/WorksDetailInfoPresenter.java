/*
 * Presenter for a work's detail screen: it runs three network requests and passes results to the
 * view in mView. getWorksInfoData and worksLiekControl share one HomeMyWorksService held for the
 * presenter's lifetime, while sendThumbsupMsg builds a new KaishuServiceImpl on each call. Each
 * request's Observable goes through the base class's bindLifecycleSchedulers before subscribing.
 * convertScoreToRankDescription is a pure lookup from a score string to one of five string
 * resources.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.SendMsgData;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.WorksDetailInfoBean;
import com.ks.kaishustory.homepage.data.protocol.WorksLikeBean;
import com.ks.kaishustory.homepage.presenter.view.WorksDetailInfoView;
import com.ks.kaishustory.homepage.service.HomeMyWorksService;
import com.ks.kaishustory.homepage.service.impl.HomeMyWorksServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.WorksDetailInfoActivity;
import com.ks.kaishustory.presenter.BasePresenter;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;

import io.reactivex.Observable;

public class WorksDetailInfoPresenter extends BasePresenter<WorksDetailInfoView> {

    /**
     * Created with the presenter and shared by the info and like requests.
     */
    private final HomeMyWorksService mService = new HomeMyWorksServiceImpl();

    public WorksDetailInfoPresenter(WorksDetailInfoActivity context, WorksDetailInfoView view) {
        super(context, view);
    }

    /**
     * 获取作品信息
     */
    @SuppressLint("CheckResult")
    public void getWorksInfoData(WorksItemData data){
        // A null item ends the call before any request, and the view gets no callback.
        if (data == null){
            return;
        }
        // If the network check fails, nothing is requested and the view is not told.
        if (!isNetworkAvailableNoTip()) {
            return;
        }
        // The work is identified to the service only by its recordid.
        Observable<WorksDetailInfoBean> infoBeanObservable = mService.getWorksInfoData(data.recordid);
        bindLifecycleSchedulers(infoBeanObservable).subscribe(bean -> {
                    if (bean != null){
                        mView.onLoadWorksInfoSuccess(bean);
                    }
                }, throwable -> {

                });
    }

    /**
     * 设置作品点赞状态
     */
    @SuppressLint("CheckResult")
    public void worksLiekControl(int status){
        // Network and login are both checked first. Failing either returns without calling
        // onLikeControlFail, which only a failed request triggers.
        if (!isNetworkAvailableNoTip()){
            return;
        }
        if (!LoginController.isLogined()){
            return;
        }
        // status is passed to the service unchanged and is not range-checked here.
        Observable<WorksLikeBean> oborserver = mService.workLikeControl(status);
        bindLifecycleSchedulers(oborserver).subscribe(bean -> {
                    if (bean != null){
                        mView.onLikeControlSuccess(bean);
                    }
                },throwable -> {
                    mView.onLikeControlFail();
                });
    }

    /**
     * 根据分数转换作品排名描述文字
     */
    public String convertScoreToRankDescription(String scoreStr, Context context){
        // Null or empty strings skip parsing and fall through to level1 at the end.
        if (!TextUtils.isEmpty(scoreStr)){
            try {
                // parseInt throws on non-digits and on values outside int range, such as
                // "9999999999"; the catch below maps these to level1.
                int score = Integer.parseInt(scoreStr);
                // Ranges are inclusive and contiguous: 1000 gives level1, 1001 gives level2, 3500
                // gives level4, and anything from 4001 up gives level5.
                if (score >= 0 && score <= 1000){
                    return context.getString(R.string.works_info_rank_text_new_level1);
                }else if (score >= 1001 && score <= 2000){
                    return context.getString(R.string.works_info_rank_text_new_level2);
                }else if (score >= 2001 && score <= 3000){
                    return context.getString(R.string.works_info_rank_text_new_level3);
                }else if (score >= 3001 && score <= 4000){
                    return context.getString(R.string.works_info_rank_text_new_level4);
                }else if (score >= 4001){
                    return context.getString(R.string.works_info_rank_text_new_level5);
                }
            }catch (NumberFormatException e){
                return context.getString(R.string.works_info_rank_text_new_level1);
            }
        }
        // Reached for empty input and for negative scores such as -5, which match no branch in the
        // try.
        return context.getString(R.string.works_info_rank_text_new_level1);
    }

    /**
     * 发送点赞信息
     */
    @SuppressLint("CheckResult")
    public void sendThumbsupMsg(SendMsgData msgData){
        KaishuServiceImpl service = new KaishuServiceImpl();
        Observable<PublicUseBean> sendInfo = service.sendThumbsupMsg(msgData);
        // Neither the response nor an error is passed on to the view.
        bindLifecycleSchedulers(sendInfo).subscribe(publicUseBean -> {

        },throwable -> {

        });
    }
}
