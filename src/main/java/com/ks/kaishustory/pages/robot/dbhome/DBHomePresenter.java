/*
 * Loads two things from the robot service for the on-demand home screen and hands them to the
 * view: a search hint keyword and a flattened list of grouped entries. Each request is tied to the
 * given activity's lifecycle through bindToLifecycle. The search call saves a non-empty keyword
 * under "search_key" before notifying the view. The home call hides the loading state, drops
 * invalid responses, and turns each group into a title row followed by its entries.
 */
package com.ks.kaishustory.pages.robot.dbhome;

import android.text.TextUtils;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.robot.MultiRobotDBItem;
import com.ks.kaishustory.bean.robot.RobotDBHomeData;
import com.ks.kaishustory.bean.robot.RobotSearchKeyBean;
import com.ks.kaishustory.pages.robot.service.RobotService;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;
import com.ks.kaishustory.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class DBHomePresenter implements DBHomeContract.Presenter {

    private RobotService mService;
    private DBHomeContract.View mView;
    /**
     * Flattened rows for the view; refreshListData only appends to it, and the view receives this
     * same list instance.
     */
    private ArrayList<MultiRobotDBItem> descList = new ArrayList<>();

    public DBHomePresenter(DBHomeContract.View view){
        mView = view;
        mService = new RobotServiceImpl();
    }

    @Override
    public void getSearchKey(KSAbstractActivity activity) {
        mService.getSearchKey().compose(activity.bindToLifecycle()).subscribe(
                data -> {
                    if(data != null && data.errcode == 0){
                        RobotSearchKeyBean bean = data;
                        RobotSearchKeyBean.ResultBean result = bean.result;
                        List<RobotSearchKeyBean.ResultBean.ListBean> keyList = result.getList();
                        if(keyList != null && !keyList.isEmpty()){
                            // Only the first keyword entry is used; a null first entry ends the
                            // callback without notifying the view.
                            RobotSearchKeyBean.ResultBean.ListBean keyBean = keyList.get(0);
                            if(keyBean == null){
                                return;
                            }
                            String keyWord = keyBean.getName();
                            if(!TextUtils.isEmpty(keyWord)){
                                SPUtils.put("search_key", keyWord);
                            }
                            // Reached even when the name is empty, so the view may receive an
                            // empty or null keyword that was not saved.
                            mView.onSearchResponse(keyWord);
                        }
                    }
                }, error -> {
                    mView.onSearchError();
                    error.printStackTrace();
                }
        );
    }

    @Override
    public void getDBHomeData(KSAbstractActivity activity) {
        mService.getRobotDBHomeData().compose(activity.bindToLifecycle()).filter(data -> {
            // Runs for every response, valid or not, so loading is hidden before invalid data is
            // dropped without any view callback.
            mView.dismissRequestLoading();
            if (data != null
                    &&data.result!=null
                    && data.isOK()) {
                return true;
            }
            return false;
        }).subscribe(
                data -> {
                    refreshListData(data.result);
                }, error -> {
                    // Also hidden on failure, because the filter never runs when the request
                    // errors.
                    mView.dismissRequestLoading();
                    error.printStackTrace();
                }
        );
    }

    private void refreshListData(RobotDBHomeData data) {
        List<RobotDBHomeData.ListBeanX> list = data.getList();
        if(list == null || list.isEmpty()){
            return;
        }
        //这个是获取对应点播名称的数据列表。
        for (RobotDBHomeData.ListBeanX title_listBean : list) {
            //这个是获取每个点播的数据列表.列表第一个是所有选项的第一个标题，后面是下面具体的点播列表数据
            MultiRobotDBItem item1 = new MultiRobotDBItem(title_listBean.getTitle());
            // A group's title row is added even when the group has no entries. For example, group
            // A with entries a1 and a2, then an empty group B, yields A, a1, a2, B.
            descList.add(item1);
            List<RobotDBHomeData.ListBeanX.DBListItem> listBeans = title_listBean.getList();
            if(listBeans == null || listBeans.isEmpty()){
                continue;
            }
            for (RobotDBHomeData.ListBeanX.DBListItem dbListItem : listBeans) {
                MultiRobotDBItem item = new MultiRobotDBItem(dbListItem);
                descList.add(item);
            }
        }
        mView.onHomeResponse(descList);
    }

}
