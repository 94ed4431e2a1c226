/*
 * Contract for shipping address and logistics screens. Each view extends View, so every one must
 * implement hideDialog, and each adds its own callbacks for verify, logistics, edit or select. A
 * single Presenter serves them all, covering logistics lookup and address save, update, list and
 * default queries.
 */
package com.ks.kaishustory.coursepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyAddressInfo;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyLogisticsInfo;

public interface ShippingAddressContract {
    interface View{
       void hideDialog();
    }

    interface VerifyView extends View{
        void refreshSaveAddressResult(String data);

        //刷新数据
        void refreshMyAddress(MyAddressInfo.MyAddress myAddress);

    }

    interface LogisticsView extends View{
        //刷新物流数据
        void refreshLogisticsInfo(MyLogisticsInfo myLogisticsInfo);

        //显示错误提示界面
        void showErrorPage();

    }

    interface EditView extends View{
        void refreshUpdateMyAddressSuccess();
    }

    interface SelectView extends View{
        /**
         * Receives a requestType with the address list; queryMyAdressList takes a requestType too,
         * so the two can be matched.
         */
        void refreshAddressInfo(int requestType,MyAddressInfo myAddressInfo);
        //显示错误提示界面
        void showNetErrorPage();
    }

    interface Presenter{
        //查询物流中心
        void queryLogisticsInfo(KSAbstractActivity mActivity, String campId, String logisticNo);

        //保存地址
        void saveMyAddressInfo(KSAbstractActivity activity, MyAddressInfo.MyAddress myAddress);
        //更新地址
        void updateMyAddressInfo(KSAbstractActivity activity, MyAddressInfo.MyAddress myAddress);
        //查询地址列表
        void queryMyAdressList(KSAbstractActivity activity, int pageIndex, int requestType);

        /**
         * Takes only the activity, with no page index or request type, unlike queryMyAdressList.
         */
        void queryDefaultMyAddressInfo(KSAbstractActivity activity);
    }
}
