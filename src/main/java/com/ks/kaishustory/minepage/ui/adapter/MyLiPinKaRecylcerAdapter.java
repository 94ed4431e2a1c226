/*
 * Lists purchased gift cards with their name, price and how many of the bought cards have been
 * claimed, and opens a card's detail on tap. convert stores each card in its row's tag, and
 * innerItemListener reads it back to log the product name and route by order id.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.member.GiftCardPurcharseRecordBean;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KsRouterHelper;

//我的礼品卡(礼品卡列表)
public class MyLiPinKaRecylcerAdapter extends BaseQuickAdapter<GiftCardPurcharseRecordBean.LPCard, BaseViewHolder> {
    public MyLiPinKaRecylcerAdapter(Context context) {
        super(R.layout.rrr_item_my_lipinkalist, null);
    }

    private TextView lipinka_name;
    private TextView lipinka_price;
    private TextView lipinka_state;
    private TextView lipinka_see;

    public  Context getContext(){
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftCardPurcharseRecordBean.LPCard itemData, int position) {
        lipinka_name = (TextView) helper.getView(R.id.lipinka_name);
        lipinka_price = (TextView) helper.getView(R.id.lipinka_price);
        lipinka_state = (TextView) helper.getView(R.id.lipinka_state);
        lipinka_see = (TextView) helper.getView(R.id.lipinka_see);
        if (itemData == null) {
            return;
        }

        //设置内容显示
        helper.itemView.setTag(itemData);
        lipinka_name.setText(itemData.getProductname());
        // The price passes through CommonUtils.getEffectiveNum before the 元 suffix is added.
        lipinka_price.setText(String.format("%s元", CommonUtils.getEffectiveNum(itemData.getRealityprice())));
        int count; //已领取的数量
        count = itemData.getUsecount();
        // Shows claimed over bought; 2 used of 5 bought reads "已领取2/5".
        lipinka_state.setText(String.format("已领取%d/%d",count, itemData.getBuyedcount()));
    }
    //礼品卡列表
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        // Each tap first plays a 300 ms pulse that scales the row to 1.05 and back on both axes.
        // The pulse runs even when the row has no tag and nothing else happens.
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            //点击效果
            ObjectAnimator balloonAnimator1 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f);
            balloonAnimator1.setDuration(300).start();
            ObjectAnimator balloonAnimator2 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f);
            balloonAnimator2.setDuration(300).start();
            GiftCardPurcharseRecordBean.LPCard itemData = (GiftCardPurcharseRecordBean.LPCard) view.getTag();
            if (itemData == null) {
                return;
            }
            JSONObject jobj = new JSONObject();
            jobj.put("product_name", itemData.getProductname());
            AnalysisBehaviorPointRecoder.my_gift_card_detail(jobj.toString());
            // The order id is turned into a string by concatenation, and the analytics event above
            // is sent before this navigation.
            KsRouterHelper.giftCardInfo(""+itemData.getOrderid());
        }
    };

}
