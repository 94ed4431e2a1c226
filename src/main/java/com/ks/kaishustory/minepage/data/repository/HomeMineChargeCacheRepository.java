/*
 * Wraps local persistence for the mine page in RxJava Observables built with Observable.create, so
 * each blocking step runs only when subscribed, on whatever scheduler the caller picks. The
 * recharge plan list goes to and from a JSON string held by NetCacheUtils. Purchased product ids
 * are pushed into the story database and the downloader. An album's update-badge flag is merged
 * into a purchased-list JSON kept in ACache under a key the caller supplies. Each stream emits at
 * most one value and then completes.
 */
package com.ks.kaishustory.minepage.data.repository;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.ChargePlanItemData;
import com.ks.kaishustory.bean.MyBuyedItem;
import com.ks.kaishustory.bean.MyBuyedResultData;
import com.ks.kaishustory.dbhelper.KSStoryDatabaseHelper;
import com.ks.kaishustory.utils.NetCacheUtils;
import com.ks.kaishustory.utils.StringUtils;

import io.reactivex.Observable;

import java.util.List;

import org.afinal.simplecache.ACache;

public class HomeMineChargeCacheRepository {
    //从本地查询K币列表
    public Observable<ChargePlanItemData> restoreBkListFromeCache(){
        return Observable.create(emitter -> {
            // Called with null here to read the cached string; the same helper is given JSON to
            // write it in saveKbListToLocal.
            String cacheData = NetCacheUtils.rechargePlanlistCache(null);
            // RxJava 2 rejects onNext(null), so an empty cache completes the stream without
            // emitting anything.
            ChargePlanItemData planData = !TextUtils.isEmpty(cacheData) ? ChargePlanItemData.parse(cacheData) : null;
            if (planData != null) {
                emitter.onNext(planData);
            }
            emitter.onComplete();
        });
    }

    //缓存K币列表到本地
    public Observable<String> saveKbListToLocal(ChargePlanItemData data){
        return Observable.create(emitter -> {
            NetCacheUtils.rechargePlanlistCache(JSON.toJSONString(data));
            // The emitted string carries no data; the emission only signals that the write
            // finished.
            emitter.onNext("sss");
            emitter.onComplete();
        });
    }

    public Observable<Boolean> asyncMyBuyedListToDataBase(List<MyBuyedItem> dataList) {
        return Observable.create(emitter -> {
            //处理数据库数据,耗时操作
            specialHandling(dataList);
            emitter.onNext(true);
            emitter.onComplete();
        });
    }

    /**
     * 特殊处理
     * 将已购买的产品id同步到故事表和下载表
     * @param dataList
     */
    private List<MyBuyedItem> specialHandling(List<MyBuyedItem> dataList) {
        // A null list is returned as is, so the caller still emits true.
        if (dataList == null) {
            return dataList;
        }

        for (int i = 0; i < dataList.size(); i++) {
            MyBuyedItem item = dataList.get(i);
            if (item != null){
                KSStoryDatabaseHelper dbHelper = KSStoryDatabaseHelper.getInstance();
                // Product ids of zero or less are skipped. If the helper is null, only the
                // database update is skipped and the downloader step below still runs.
                if (dbHelper != null && item.getProductid() > 0){
                    dbHelper.setStoryAlreadBuyedInProduct(item.getProductid());
                }

                //同步更新下载表中已经购买的产品id
                DownloaderManager dowanload = DownloaderManager.getInstance();
                //如果downloadmanager还没被初始化，角标数字也就不需要提前加载好了
                if (dowanload != null && dowanload.isReady() && item.getProductid() > 0){
                    // One purchased product id marks both its stories and its albums in the
                    // downloader.
                    dowanload.setStoryAlreadBuyedInProduct(item.getProductid());
                    dowanload.setAblumAlreadBuyedInProduct(item.getProductid());
                }
            }
        }
        return dataList;
    }

    public Observable<Boolean> asyncToLocalCache(AblumBean ablumBean, String key){
        return Observable.create(emitter -> {
            //处理FileCache中数据,耗时操作
             asyncToCache(ablumBean,key);
             emitter.onNext(true);
             emitter.onComplete();
        });
    }

    private void asyncToCache(AblumBean ablumBean, String key) {
        String dataString = null;
        try {
            // A failed read leaves dataString null, which the isEmpty check treats like a missing
            // entry, so nothing is written.
            dataString = ACache.getACache(KaishuApplication.getContext()).getAsString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(dataString)){
            MyBuyedResultData oldLocalData = MyBuyedResultData.parse(dataString);
            if(oldLocalData!=null&&oldLocalData.getList()!=null&&!oldLocalData.getList().isEmpty()){
                for(MyBuyedItem item:oldLocalData.getList()){
                    // Items without a param or album value are passed over.
                    if(item.getParam()!=null&&item.getParam().getAblumvalue()!=null){
                        AblumBean itemAblum = item.getParam().getAblumvalue();
                        // Albums match by numeric id. Only the first match copies
                        // isShowUpdateNumber from the argument, and then the whole parsed result
                        // is serialized again under the same key. For example, an argument with
                        // album id 5 and flag false changes album 5's entry only.
                        if(itemAblum.getAblumid()==ablumBean.getAblumid() ){
                            itemAblum.isShowUpdateNumber = ablumBean.isShowUpdateNumber;
                            try {
                                ACache.getACache(KaishuApplication.getContext()).put(key,StringUtils.bean2Json(oldLocalData));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
            }

        }

    }


}
