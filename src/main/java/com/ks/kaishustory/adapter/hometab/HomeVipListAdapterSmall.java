/*
 * Binds home-page membership items into cards of item_home_vipstory, choosing a branch from each
 * row's contenttype. A "special" row shows name and subhead with no price. A "story" or "ablum"
 * row shows title and subhead and, when feetype is "01", a badge and prices filled by
 * updateProductPrice; an album also shows its story count. The click listener is attached once in
 * the ViewHolder and reads back the StoryLayoutItem that onBindViewHolder stores as the view's
 * tag, so that tag links binding to clicks. A click plays a short scale pulse, then opens a
 * special page, a product detail page, story info or the album list.
 */
package com.ks.kaishustory.adapter.hometab;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.bean.ZTspecial;
import com.ks.kaishustory.utils.ExposureDataManager;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.StoryUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.ks_base.R;

import java.util.List;

/**
 * 首页-会员课
 */
public class HomeVipListAdapterSmall extends RecyclerView.Adapter<HomeVipListAdapterSmall.MyHomeViewViewHolder> {

    private Context mContext;
    private List<StoryLayoutItem> mListData;
    /**
     * Shared section descriptor, stored under the exposure tag key on every bound row.
     */
    private StoryCustomShowItem st;

    private ExposureDataManager instance;

    public HomeVipListAdapterSmall(Context context) {
        this.mContext = context;
    }

    public List<StoryLayoutItem> getListData(){
        return mListData;
    }

    /**
     * Replaces the section and the list together and refreshes every row.
     */
    public void setListData(StoryCustomShowItem st,List<StoryLayoutItem> listData) {
        this.st = st;
        this.mListData = listData;
        notifyDataSetChanged();
    }

    /**
     * Expects setListData to have supplied a list. Only "story" and "ablum" rows are matched;
     * every row whose product id matches is marked bought and refreshed on its own.
     */
    public void notifyItemChangeBuyed(int productid){
        for(int i=0;i<mListData.size();i++){
            StoryLayoutItem mItem = mListData.get(i);
            CommonProductsBean commonProductsBean = null;
            if("story".equals(mItem.contenttype)){
                commonProductsBean = mItem.story.getProduct();
            }else if("ablum".equals(mItem.contenttype)){
                commonProductsBean = mItem.ablum.getProduct();
            }
            if(commonProductsBean!=null && commonProductsBean.getProductid() == productid){
                commonProductsBean.setAlreadybuy(1);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public MyHomeViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new MyHomeViewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_vipstory, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHomeViewViewHolder holder, int position) {
        if (mListData == null || mListData.isEmpty()) {
            return;
        }
        StoryLayoutItem mItem = mListData.get(position);
        if(mItem==null){
            return;
        }
        //listener
        holder.itemView.setTag(mItem);
        holder.itemView.setTag(R.id.layout_group_exposure,st);

        // Hidden on every bind of a recycled holder; only the album branch shows the count again.
        holder.rl_count.setVisibility(View.GONE);
        if("special".equals(mItem.contenttype)){//SPECIAL
            ZTspecial specialBean = mItem.special;
            if(specialBean==null){
                return;
            }
            holder.st_title.setText(specialBean.name);
            if (TextUtils.isEmpty(specialBean.subhead)) {
                holder.st_subtitle.setVisibility(View.GONE);
            }else{
                holder.st_subtitle.setVisibility(View.VISIBLE);
                holder.st_subtitle.setText(specialBean.subhead);
            }
            if(holder.rl_count!=null){
                holder.rl_count.setVisibility(View.GONE);
            }
            // Prices use INVISIBLE to keep their space, while the badge uses GONE.
            holder.home_vip_price_tv.setVisibility(View.INVISIBLE);
            holder.huaPriceTv.setVisibility(View.INVISIBLE);
            holder.tv_flag.setVisibility(View.GONE);
        }else if("story".equals(mItem.contenttype)){//故事
            // Like the special and album branches, a "story" item without a story is skipped.
            StoryBean storyBean = mItem.story;
            if(storyBean==null){
                return;
            }
            holder.st_title.setText(storyBean.getStoryname());
            if (TextUtils.isEmpty(storyBean.getSubhead())) {
                holder.st_subtitle.setVisibility(View.GONE);
            }else{
                holder.st_subtitle.setVisibility(View.VISIBLE);
                holder.st_subtitle.setText(storyBean.getSubhead());
            }
            // Only feetype "01" counts as paid; any other value, including null, hides the badge
            // and both prices.
            if(!"01".equals(storyBean.getFeetype())){
                holder.tv_flag.setVisibility(View.GONE);
                holder.home_vip_price_tv.setVisibility(View.INVISIBLE);
                holder.huaPriceTv.setVisibility(View.INVISIBLE);
            }else{
                holder.home_vip_price_tv.setVisibility(View.VISIBLE);
                holder.huaPriceTv.setVisibility(View.VISIBLE);
                holder.tv_flag.setVisibility(View.VISIBLE);
                CommonProductsBean commonProductsBean = mItem.product;
                if(commonProductsBean!=null){
                    // The badge for a story comes from the row's own product, while the price
                    // below is taken from the story bean's product.
                    int vipLabelType = commonProductsBean.getVipLabelType();
                    if (vipLabelType == 1 ||
                            vipLabelType == 2 ||
                            vipLabelType == 3 ||
                            vipLabelType == 4 ||
                            vipLabelType == 5 ||
                            vipLabelType == 6) {
                        ((SimpleDraweeView)holder.tv_flag).setImageResource(R.drawable.icon_vip_tag_round);
                    } else {
                        holder.tv_flag.setVisibility(View.GONE);
                    }
                }
                // Runs after both prices were made visible, so it can only hide them or fill them.
                updateProductPrice(holder,storyBean.getProduct());
            }
        }else if("ablum".equals(mItem.contenttype)) {//专辑
            AblumBean ablumBean = mItem.ablum;
            if(ablumBean==null){
                return;
            }
            holder.rl_count.setVisibility(View.VISIBLE);
            // Example: a storycount of 8 displays "8个".
            holder.tv_count.setText(String.format("%d个",ablumBean.getStorycount()));
            holder.st_title.setText(ablumBean.getAblumname());
            if (TextUtils.isEmpty(ablumBean.getSubhead())) {
                holder.st_subtitle.setVisibility(View.GONE);
            }else{
                holder.st_subtitle.setVisibility(View.VISIBLE);
                holder.st_subtitle.setText(ablumBean.getSubhead());
            }
            if (!"01".equals(ablumBean.getFeetype())) {
                holder.home_vip_price_tv.setVisibility(View.INVISIBLE);
                holder.huaPriceTv.setVisibility(View.INVISIBLE);
                holder.tv_flag.setVisibility(View.GONE);
            } else {
                holder.home_vip_price_tv.setVisibility(View.VISIBLE);
                holder.huaPriceTv.setVisibility(View.VISIBLE);
                holder.tv_flag.setVisibility(View.VISIBLE);
                // The album badge image comes from the stored home VIP tag URL and is set only
                // when that URL is non-empty.
                if(!StringUtils.isEmpty(PrefStore.getInstance().getHomeVipTagUrl())){
                    ((SimpleDraweeView)holder.tv_flag).setImageURI(PrefStore.getInstance().getHomeVipTagUrl());
                }
                updateProductPrice(holder,ablumBean.getProduct());
            }
        }

        // The cover is loaded through ImagesUtils.bindFresco only when the item has a non-empty
        // URL.
        if (!TextUtils.isEmpty(mItem.coverurl)) {
            ImagesUtils.bindFresco(holder.main_img, mItem.coverurl);
        }

    }

    /**
     * A null product returns at once and leaves the visibility the caller set. When
     * isAvailableViewProduct is true, both prices are hidden. Otherwise the real price is shown
     * and the struck-through price is shown only when the two prices differ, compared both with ==
     * and as String.valueOf text. Example: real 9.9 and show 19.9 display both; 9.9 and 9.9
     * display only the real price.
     */
    private void updateProductPrice(MyHomeViewViewHolder holder,CommonProductsBean commonProductsBean){
        if(commonProductsBean==null){
            return;
        }
        if (commonProductsBean.isAvailableViewProduct()) {
            holder.huaPriceTv.setVisibility(View.INVISIBLE);
            holder.home_vip_price_tv.setVisibility(View.INVISIBLE);
        } else {
            holder.home_vip_price_tv.setVisibility(View.VISIBLE);
            holder.home_vip_price_tv.setText(commonProductsBean.getStringRealityprice());
            //划线价
            holder.huaPriceTv.setText(commonProductsBean.getStringShowprice());
            if (commonProductsBean.getRealityprice() == commonProductsBean.getShowprice()
                    || (String.valueOf(commonProductsBean.getRealityprice()).equals((String.valueOf(commonProductsBean.getShowprice()))))) {
                holder.huaPriceTv.setVisibility(View.INVISIBLE);
            } else {
                holder.huaPriceTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero rows.
        if (mListData == null || mListData.isEmpty()) {
            return 0;
        } else {
            return mListData.size();
        }
    }

    /**
     * Requests story info with both flags false; getStoryid is called directly, so story must be
     * non-null.
     */
    private void clickStory(StoryBean story) {
        StoryUtils.getGlobalStoryInfo(mContext, story.getStoryid(), false, false);
    }

    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView main_img;
        private View tv_flag;
        private TextView st_title;
        private TextView st_subtitle;
        private TextView huaPriceTv;
        private TextView home_vip_price_tv;
        private TextView tv_count;
        private View rl_count;

        MyHomeViewViewHolder(View itemView) {
            super(itemView);
            main_img = itemView.findViewById(R.id.home_vip_main_img);
            tv_flag = itemView.findViewById(R.id.tv_flag);
            st_title = itemView.findViewById(R.id.st_title);
            st_subtitle = itemView.findViewById(R.id.st_subtitle);
            home_vip_price_tv = itemView.findViewById(R.id.realityprice_tv);
            huaPriceTv = itemView.findViewById(R.id.huaprice_tv);
            // setFlags replaces all paint flags with just strike-through and anti-alias; this is
            // done once per holder, so the strike line persists across binds.
            huaPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间划线

            tv_count = itemView.findViewById(R.id.ablum_count);
            rl_count = itemView.findViewById(R.id.rl_count_withjump);

            // Attached once per holder; because it reads the tag at click time, it follows
            // whichever item was bound last.
            itemView.setOnClickListener(v -> {
                //按压动画
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(v, "scaleY", 1, 1.05f, 1).setDuration(300);
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(v, "scaleX", 1, 1.05f, 1).setDuration(300);
                objectAnimator1.start();
                objectAnimator2.start();
                StoryLayoutItem item = (StoryLayoutItem) v.getTag();
                if (item != null) {
                    if ("special".equals(item.contenttype)) {
                        ZTspecial specialBean = item.special;
                        // Only a non-null special with a positive id is routed; otherwise the
                        // click does nothing beyond the pulse.
                        if(specialBean!=null && specialBean.id>0){
                            KsRouterHelper.special(specialBean.id);
                        }
                    } else if ("story".equals(item.contenttype)) {
                        StoryBean storyBean = item.story;
                        // When MemberStoryPlayUtils.isNeedToBuy says the story must be bought, the
                        // product detail opens with the story and a home_vip_story event records
                        // the product name; otherwise the story info is requested.
                        if (MemberStoryPlayUtils.isNeedToBuy(storyBean)) {
                            CommonProductsBean commonProductsBean = storyBean.getProduct();
                            KaishuJumpUtils.jumpVipProductDetail(mContext, commonProductsBean, storyBean, "home");
                            AnalysisBehaviorPointRecoder.home_vip_story(commonProductsBean.getProductname());
                        } else {
                            clickStory(storyBean);
                        }
                    } else if ("ablum".equals(item.contenttype)) {
                        AblumBean ablumBean = item.ablum;
                        if (ablumBean == null) {
                            return;
                        }
                        String feetype = ablumBean.getFeetype();
                        CommonProductsBean commonProductsBean = ablumBean.getProduct();
                        // A paid album opens its product detail, logging the event only when the
                        // product is non-null; any other feetype opens the album list with no
                        // album argument.
                        if ("01".equals(feetype)) {
                            KaishuJumpUtils.jumpVipProductDetail(mContext, commonProductsBean, null, "home");
                            if (commonProductsBean != null) {
                                AnalysisBehaviorPointRecoder.home_vip_story(commonProductsBean.getProductname());
                            }
                        } else {
                            KsRouterHelper.systemAblum();
                        }
                    }
                }
            });

        }
    }
}
