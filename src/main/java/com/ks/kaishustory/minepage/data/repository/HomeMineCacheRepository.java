/*
 * Wraps local work for the mine page in RxJava Observables. That covers the finished Aliyun video
 * download count, whether a video is downloading, writing the master user to a file, and building
 * the grid entries. Each Observable.create body runs on every subscription, on the subscriber's
 * scheduler, emits one value and completes. Under RxJava 2 an exception thrown inside the body
 * reaches the subscriber as onError. No state is kept between calls.
 */
package com.ks.kaishustory.minepage.data.repository;

import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.data.protocol.HomeMineGridBean;
import com.ks.kaishustory.utils.ChannelUtils;
import com.ks.kaishustory.utils.FileUtils;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaistory.providercenter.constants.GlobalConstant;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class HomeMineCacheRepository {

    //查询已经下载的阿里云视频个数
    public Observable<Integer> getAliyunDownloadingCount() {
        // Emits the download manager's finished count, which the comment above describes as
        // already downloaded videos.
        return Observable.create(emitter -> {
            emitter.onNext(AliyunKsDownManager.getInstance().getFinishedCount());
            emitter.onComplete();
        });
    }
    //查询是否有阿里云视频正在下载
    public Observable<Boolean> getDownloadViewShow(){
        return Observable.create(emitter -> {
            // Reads the manager's state once, at subscription time; it does not keep watching for
            // changes.
            emitter.onNext(AliyunKsDownManager.getInstance().isDownloadingRRR());
            emitter.onComplete();
        });
    }

    /**
     * Blocking file write, meant to be subscribed off the main thread.
     */
    public Observable<Boolean> saveUserInLocal(MasterUser user){
        return Observable.create(emitter -> {
        //写入文件
            FileUtils.writeObjectToFile(user, GlobalConstant.MASTER_FILE_NAME);
            // Emits true once writeObjectToFile returns; a write that throws goes to onError
            // instead.
            emitter.onNext(true);
            emitter.onComplete();
        });
    }

    /**
     * Rebuilds a fresh list on each subscription, so the robot flag below is read again every
     * time.
     */
    public Observable<List<HomeMineGridBean>> createFirstGridData(){
        return Observable.create(emitter -> {
            emitter.onNext(createFirstGridDataList());
            emitter.onComplete();
        });
    }

    /**
     * List order is display order. The viewId values, such as 1, 2, 3, 6, 17, 16, are not
     * positions, so entries should be told apart by viewId.
     */
    private List<HomeMineGridBean> createFirstGridDataList(){
        List<HomeMineGridBean> dataList = new ArrayList<>();
        dataList.add(new HomeMineGridBean(1,R.drawable.icon_mine_album,"我的专辑"));
        dataList.add(new HomeMineGridBean(2,R.drawable.icon_mine_production,"我的作品"));
        dataList.add(new HomeMineGridBean(3,R.drawable.icon_mine_gift,"叫早礼物"));
        dataList.add(new HomeMineGridBean(6,R.drawable.icon_mine_currency,"充值K币"));
        dataList.add(new HomeMineGridBean(17,R.drawable.icon_mine_ticket,"我的卡券"));
        dataList.add(new HomeMineGridBean(16,R.drawable.icon_mine_member,"礼品卡"));
        dataList.add(new HomeMineGridBean(5,R.drawable.icon_mine_order,"商城订单"));
        dataList.add(new HomeMineGridBean(18,R.drawable.icon_group_booking,"我的拼团"));
        // The robot_is_show flag defaults to 1 when it is not stored. The entry is added only when
        // the flag is 1 and the channel check is false. Example: with the flag at 0 the list has
        // 11 entries, and later positions shift by one compared with the 12-entry list.
        if((int) SPUtils.get("robot_is_show",1)==1&&!ChannelUtils.isXiaoMiChanel()){
            dataList.add(new HomeMineGridBean(19,R.drawable.icon_mine_smart,"智能听教机"));
        }
        dataList.add(new HomeMineGridBean(7,R.drawable.icon_mine_experience,"超级体验官"));
        dataList.add(new HomeMineGridBean(9,R.drawable.icon_mine_exchange,"兑换码"));
        dataList.add(new HomeMineGridBean(8,R.drawable.icon_mine_service,"帮助中心"));
        return dataList;
    }

}
