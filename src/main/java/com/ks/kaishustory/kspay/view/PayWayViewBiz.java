/*
 * Builds and holds the list of payment options offered for a membership package, choosing them
 * from the package's card type and monthly flag and from the build channel reported by
 * ChannelUtils. Each builder method creates fresh PayModel entries with only the first one
 * checked, stores that list in payModels and returns it, so the last builder called decides what
 * getPayModels(), getPayWaySize() and setDefaultPayWayType() see. payType holds the selected
 * option's type code, set directly or from the first stored entry. clearCheckModel unchecks the
 * stored entries, and detach empties and drops the list.
 */
package com.ks.kaishustory.kspay.view;

import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.kspay.R;
import com.ks.kaishustory.utils.ChannelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PayWayViewBiz {

    /**
     * Each builder replaces this with a new list rather than adding to it, so a list fetched
     * earlier is not updated by a later builder call.
     */
    private List<PayModel> payModels = new ArrayList<>();
    /**
     * Selected option's type code, one of the PayWay TYPE values once set from a stored entry; 0
     * until anything sets it.
     */
    private int payType;

    /**
     * Package-private, so only code in this package can create an instance.
     */
    PayWayViewBiz() {
    }

    public List<PayModel> getPayModels() {
        return payModels;
    }

    /**
     * Guards against null because detach sets payModels to null.
     */
    public int getPayWaySize(){
        return payModels != null ? payModels.size() : 0;
    }


    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }


    /**
     * Takes the first entry, which every builder creates as the checked one; after
     * getWxAndAliModels, for example, payType becomes WX_PAY_TYPE (104). A null or empty list
     * leaves payType unchanged.
     */
    public void setDefaultPayWayType() {
        if (payModels != null && payModels.size() > 0) {
            this.setPayType(payModels.get(0).payWayType);
        }
    }

    //测试用
    public List<PayModel> getTestPayModels(MemberOpenPageBean.VipPackageBean vipPackageBean) {

        Random random = new Random();
        // nextInt(3) yields 0, 1 or 2, so one of the first three builders is picked at random, and
        // that call also overwrites payModels.
        int s = random.nextInt(3);
        switch (s) {
            case 0:
                return getWXModels();
            case 1:
                return getWxAndAliModels();
            case 2:
                return getAllModels();
            default:
                return getHWModels();
        }
    }

    /**
     * vipPackageBean is read at once, so it must be non-null. Channel checks run HW first, then
     * OPPO, so the first check that holds wins; e.g. card type 2 with isMonthly 0 on a build where
     * neither holds gives the single WX entry, while card type 1 on an isXiaoMiChanel build gives
     * the XM entry.
     */
    public List<PayModel> getPayModels(MemberOpenPageBean.VipPackageBean vipPackageBean) {

        if (vipPackageBean.getCardType() == 2 && vipPackageBean.getIsMonthly() == 0) {
            if (ChannelUtils.isHuweiChanel()){
                return getHWModels();
            }else if (ChannelUtils.isOppoChannel()){
                // The OPPO channel check returns the single THIRD entry with the shared
                // third-party icon.
                return getThirdModels();
            }else {
                //非连续包月时默认只有微信支付
                return getWXModels();
            }
        } else {
            if (ChannelUtils.isHuweiChanel()){
                //华为渠道只支持华为支付
                return getHWModels();
            }else if (ChannelUtils.isOppoChannel()){
                return getThirdModels();
            }else if (ChannelUtils.isXiaoMiChanel()){
                // isXiaoMiChanel is consulted only in this branch; under card type 2 with
                // isMonthly 0 such a build falls through to WX only.
                return getXMModels();
            }else {
                //默认支持微信和支付宝
                return getWxAndAliModels();
            }
        }
    }

    private List<PayModel> getHWModels(){
        List<PayModel> models = new ArrayList<>();

        PayModel hwModel = new PayModel();
        hwModel.payWayName = PayWay.HW_PAY_NAME;
        hwModel.payWayType = PayWay.HW_PAY_TYPE;
        hwModel.payWayResId = R.drawable.paychanel_huawei;
        hwModel.isCheck = true;
        models.add(hwModel);
        // Storing the same list that is returned means later changes from clearCheckModel are seen
        // by whoever holds the return value.
        payModels = models;
        return models;
    }

    private List<PayModel> getOPPOModels(){
        List<PayModel> models = new ArrayList<>();

        PayModel payModel = new PayModel();
        payModel.payWayName = PayWay.OPPO_PAY_NAME;
        payModel.payWayType = PayWay.OPPO_PAY_TYPE;
        payModel.payWayResId = R.drawable.ks_third_pay_icon;
        payModel.isCheck = true;
        models.add(payModel);
        payModels = models;
        return models;
    }

    private List<PayModel> getMZModels(){
        List<PayModel> models = new ArrayList<>();

        PayModel payModel = new PayModel();
        payModel.payWayName = PayWay.MZ_PAY_NAME;
        payModel.payWayType = PayWay.MZ_PAY_TYPE;
        payModel.payWayResId = R.drawable.ks_third_pay_icon;
        payModel.isCheck = true;
        models.add(payModel);
        payModels = models;
        return models;
    }

    private List<PayModel> getXMModels(){
        List<PayModel> models = new ArrayList<>();

        PayModel xmModel = new PayModel();
        xmModel.payWayName = PayWay.XM_PAY_NAME;
        xmModel.payWayType = PayWay.XM_PAY_TYPE;
        xmModel.payWayResId = R.drawable.paychannel_xiaomi;
        xmModel.isCheck = true;
        models.add(xmModel);
        payModels = models;
        return models;
    }


    private List<PayModel> getThirdModels(){
        List<PayModel> models = new ArrayList<>();

        PayModel thirdModel = new PayModel();
        thirdModel.payWayName = PayWay.THIRD_PAY_NAME;
        thirdModel.payWayType = PayWay.THIRD_PAY_TYPE;
        thirdModel.payWayResId = R.drawable.ks_third_pay_icon;
        thirdModel.isCheck = true;
        models.add(thirdModel);
        payModels = models;
        return models;
    }

    private List<PayModel> getWXModels() {
        List<PayModel> models = new ArrayList<>();
        PayModel wxModel = new PayModel();
        wxModel.payWayName = PayWay.WX_PAY_NAME;
        wxModel.payWayType = PayWay.WX_PAY_TYPE;
        wxModel.payWayResId = R.drawable.paychanel_wechat;
        wxModel.isCheck = true;
        models.add(wxModel);
        payModels = models;
        return models;
    }

    public List<PayModel> getAliModels(){
        List<PayModel> models = new ArrayList<>();
        PayModel aliPayModel = new PayModel();
        aliPayModel.payWayName = PayWay.ALI_PAY_NAME;
        aliPayModel.payWayType = PayWay.ALI_PAY_TYPE;
        aliPayModel.payWayResId = R.drawable.paychanel_ali;
        aliPayModel.isCheck = true;
        models.add(aliPayModel);
        payModels = models;
        return models;
    }

    private List<PayModel> getWxAndAliModels() {
        List<PayModel> models = new ArrayList<>();
        PayModel wxModel = new PayModel();
        wxModel.payWayName = PayWay.WX_PAY_NAME;
        wxModel.payWayType = PayWay.WX_PAY_TYPE;
        wxModel.payWayResId = R.drawable.paychanel_wechat;
        wxModel.isCheck = true;

        PayModel aliPayModel = new PayModel();
        aliPayModel.payWayName = PayWay.ALI_PAY_NAME;
        aliPayModel.payWayType = PayWay.ALI_PAY_TYPE;
        aliPayModel.payWayResId = R.drawable.paychanel_ali;
        // Only the first entry starts checked, so the two-option list opens with WX selected,
        // matching what setDefaultPayWayType would pick.
        aliPayModel.isCheck = false;

        models.add(wxModel);
        models.add(aliPayModel);
        payModels = models;
        return models;
    }

    public List<PayModel> getAllModels() {

        List<PayModel> models = new ArrayList<>();
        // The loop index picks each entry in order: 0 WX, 1 ALI, 2 HW, 3 THIRD, with only index 0
        // checked.
        for (int i = 0; i < 4; i++) {
            PayModel model = new PayModel();
            switch (i) {
                case 0:
                    model.payWayName = PayWay.WX_PAY_NAME;
                    model.payWayType = PayWay.WX_PAY_TYPE;
                    model.payWayResId = R.drawable.paychanel_wechat;
                    model.isCheck = true;
                    break;
                case 1:
                    model.payWayName = PayWay.ALI_PAY_NAME;
                    model.payWayType = PayWay.ALI_PAY_TYPE;
                    model.payWayResId = R.drawable.paychanel_ali;
                    model.isCheck = false;
                    break;
                case 2:
                    model.payWayName = PayWay.HW_PAY_NAME;
                    model.payWayType = PayWay.HW_PAY_TYPE;
                    model.payWayResId = R.drawable.paychanel_huawei;
                    model.isCheck = false;
                    break;
                case 3:
                    model.payWayName = PayWay.THIRD_PAY_NAME;
                    model.payWayType = PayWay.THIRD_PAY_TYPE;
                    model.payWayResId = R.drawable.ks_third_pay_icon;
                    model.isCheck = false;
                    break;
                default:
                    break;
            }
            models.add(model);
        }
        payModels = models;
        return models;
    }

    //清除所有支付方式的选中状态
    void clearCheckModel(){
        // Only the isCheck flags change; payType keeps its value, so it can disagree with the
        // checked entries until setPayType is called.
        if(payModels != null && payModels.size() > 0){
            for (int i = 0; i < payModels.size(); i++) {
                payModels.get(i).isCheck = false;
            }
        }
    }

    /**
     * Pairs each display label with a numeric type code; the builders always use a NAME and TYPE
     * from the same row.
     */
    public interface PayWay {
        String WX_PAY_NAME = "微信支付";
        String ALI_PAY_NAME = "支付宝支付";
        String HW_PAY_NAME = "华为支付";
        String THIRD_PAY_NAME = "第三方支付";
        String OPPO_PAY_NAME = "OPPO支付";
        String MZ_PAY_NAME = "魅族支付";
        String XM_PAY_NAME = "小米支付";

        int WX_PAY_TYPE = 104;
        int ALI_PAY_TYPE = 105;
        int HW_PAY_TYPE = 100;
        int XM_PAY_TYPE = 103;
        int OPPO_PAY_TYPE = 101;
        int MZ_PAY_TYPE = 102;
        int THIRD_PAY_TYPE = 106;
    }

    /**
     * One row of the payment list: label, drawable resource id, checked flag and type code. None
     * of the shown builders set surplusKB, so it stays null.
     */
    public static class PayModel {
        public String payWayName;
        public int payWayResId;
        public boolean isCheck;
        public int payWayType;
        public String surplusKB;
    }

    public void detach(){
        // Clearing before dropping the reference empties the list for any other holder of the same
        // object; afterwards getPayModels() returns null and getPayWaySize() returns 0 until a
        // builder runs again.
        if(payModels != null){
            payModels.clear();
        }
        payModels = null;

    }
}
