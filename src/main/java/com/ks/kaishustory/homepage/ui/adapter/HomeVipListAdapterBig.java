/*
 * Shows a row of story and album cards whose width depends on how many items there are.
 * setListData stores the items and the shared display config, computes the card width and
 * refreshes the list. onBindViewHolder tags each row with its bean, sets the member flag and
 * cover, and sizes the row, while the click handler built in the holder reads that tag to pick
 * where to go. notifyItemChangeBuyed marks matching products as bought and rebinds just those
 * rows.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.utils.ExposureDataManager;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.StoryUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.zxing.DisplayUtil;

import java.util.List;

public class HomeVipListAdapterBig extends RecyclerView.Adapter<HomeVipListAdapterBig.MyHomeViewViewHolder> {

    /**
     * Null until setListData is called; getItemCount and onBindViewHolder treat null or empty as
     * no rows.
     */
    private List<StoryLayoutItem> mListData;
    private Context mContext;
    private LinearLayout.LayoutParams itemThreeParams;
    /**
     * Card width in pixels, computed in setListData and reused on every bind.
     */
    private int threeWidth;
    /**
     * 15dp in pixels, used as the gap between cards and at both ends of the row.
     */
    private final int mDp15;
    private ExposureDataManager instance;
    private StoryCustomShowItem st;

    public HomeVipListAdapterBig(Context context) {
        mContext = context;
        mDp15 = ScreenUtil.dp2px(15);
    }

    public List<StoryLayoutItem> getListData() {
        return mListData;
    }

    public void setListData(StoryCustomShowItem st,List<StoryLayoutItem> listData) {
        this.mListData = listData;
        this.st = st;

        if (mListData!=null){
            // Worked example on a 1080 px screen with a 45 px gap: fewer than three items gives
            // (1080 − 135) / 2 = 472 px, so two cards and three gaps fill the width; three or more
            // gives 945 / 2.5 = 378 px, so two and a half cards fit across.
            if (mListData.size()<3){
                threeWidth = (int) ((DisplayUtil.screenWidthPx -mDp15*3)/2f);
            }else {
                threeWidth = (int) ((DisplayUtil.screenWidthPx -mDp15*3)/2.5f);
            }
            // onBindViewHolder gives each row its own LayoutParams of this width and sets its
            // margins on every bind.
            itemThreeParams = new LinearLayout.LayoutParams(threeWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            notifyDataSetChanged();
        }else {
            // A null list still notifies, so getItemCount drops to 0 and any shown rows are
            // cleared.
            notifyDataSetChanged();
        }
    }

    /**
     * Expects setListData to have supplied a non-null list. Every item whose product id matches is
     * marked bought and rebound, so duplicates of one product all update.
     */
    public void notifyItemChangeBuyed(int productId){
        for (int i = 0; i < mListData.size(); i++) {
            StoryLayoutItem item = mListData.get(i);
            CommonProductsBean product = null;
            // Story rows take the product from the story bean and album rows from the album bean;
            // rows of any other type are skipped.
            if ("story".equals(item.contenttype)){
                product = item.story.getProduct();
                if (product!=null && product.getProductid()==productId){
                    product.setAlreadybuy(1);
                    notifyItemChanged(i);
                }
            }else if ("ablum".equals(item.contenttype)){
                product = item.ablum.getProduct();
                if (product!=null && product.getProductid()==productId){
                    product.setAlreadybuy(1);
                    notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public MyHomeViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_vipstory_big, parent, false);
        return new MyHomeViewViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MyHomeViewViewHolder holder, int position) {
        if (mListData==null||mListData.isEmpty()){
            return;
        }
        final StoryLayoutItem item = mListData.get(position);
        if(item == null)return;
        // Story and album rows replace this tag with their bean below; the click handler and the
        // exposure tracking read that bean.
        holder.itemView.setTag(item);

        // The exposure tag uses its own key, so it survives the later setTag calls that swap the
        // default tag to the bean.
        holder.itemView.setTag(R.id.layout_group_exposure, st);
        if ("story".equals(item.contenttype)) {
            StoryBean storyBean = item.story;
            holder.itemView.setTag(storyBean);

            String feetype = storyBean.getFeetype();
            int storyId = storyBean.getStoryid();
            // The flag shows only for feetype "01". Its image is set from the URL in PrefStore
            // only when that URL is non-empty; otherwise the view keeps whatever image it already
            // had.
            if ("01".equals(feetype)) {
                holder.tv_flag.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.tv_flag, View.VISIBLE);

                if (!StringUtils.isEmpty(PrefStore.getInstance().getHomeVipTagUrl())){
                    ((SimpleDraweeView) holder.tv_flag).setImageURI(PrefStore.getInstance().getHomeVipTagUrl());
                }
            } else {
                holder.tv_flag.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.tv_flag, View.GONE);
            }
        } else if ("ablum".equals(item.contenttype)) {
            AblumBean ablumBean = item.ablum;
            // A null album ends the bind here, so the row keeps the StoryLayoutItem tag, which the
            // click handler ignores, and its cover and size are not updated.
            if(ablumBean == null){
                return;
            }
            holder.itemView.setTag(ablumBean);

            int ablumid = ablumBean.getAblumid();
            String feetype = ablumBean.getFeetype();

            if ("01".equals(feetype)) {
                holder.tv_flag.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.tv_flag, View.VISIBLE);
                CommonProductsBean entity = item.product;
                if (entity != null) {
                    int vipLabelType = entity.getVipLabelType();
                    // Only label types 1 through 6 show the round member tag; any other value, or
                    // a missing item.product, hides the flag even for feetype "01".
                    if (1 == vipLabelType || 2 == vipLabelType
                            || 3 == vipLabelType || 4 == vipLabelType || 5 == vipLabelType || 6 == vipLabelType) {
                        ((SimpleDraweeView) holder.tv_flag).setImageResource(R.drawable.icon_vip_tag_round);
                    } else {
                        holder.tv_flag.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(holder.tv_flag, View.GONE);
                    }
                } else {
                    holder.tv_flag.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holder.tv_flag, View.GONE);
                }
            } else {
                holder.tv_flag.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.tv_flag, View.GONE);
            }
        }

        // Story and album rows both load their cover here.
        if (!TextUtils.isEmpty(item.coverurl)){
            ImagesUtils.bindFresco(holder.main_img,item.coverurl);
        }

        itemThreeParams = new LinearLayout.LayoutParams(threeWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every card gets a left gap, and only the last one also gets a right gap, so the row ends
        // with the same 15dp space it starts with.
        if (position == mListData.size()-1){
            itemThreeParams.setMargins(mDp15,0,mDp15,0);
        }else {
            itemThreeParams.setMargins(mDp15,0,0,0);
        }
        holder.itemView.setLayoutParams(itemThreeParams);
    }



    @Override
    public int getItemCount() {
        if (mListData==null||mListData.isEmpty()){
            return 0;
        }
        return mListData.size();
    }

    /**
     * Holds the cover image and the flag view; tv_flag is declared as a plain View and cast to
     * SimpleDraweeView where an image is set on it.
     */
    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView main_img;
        private View tv_flag;

        MyHomeViewViewHolder(View item) {
            super(item);

            main_img = (SimpleDraweeView) item.findViewById(R.id.home_vip_main_img);
            tv_flag = item.findViewById(R.id.tv_flag);
            // The listener is attached once per holder and reads the tag at click time, so it
            // always acts on the bean from the holder's latest bind.
            item.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // Both scale animators start together, so the card pulses to 105% and back over
                // 300 ms on both axes.
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 1.05f, 1.0f);
                animator.setDuration(300);
                animator.start();
                ObjectAnimator animator02 = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.05f, 1.0f);
                animator02.setDuration(300);
                animator02.start();

                Object tag = v.getTag();
                if(tag!=null){
                    if (tag instanceof StoryBean) {
                        StoryBean storyBean = (StoryBean) tag;

                        // A story that still needs buying opens the member product page with the
                        // story attached; any other story goes to clickStory.
                        if(MemberStoryPlayUtils.isNeedToBuy(storyBean)){
                            CommonProductsBean product = storyBean.getProduct();
                            KaishuJumpUtils.jumpVipProductDetail(mContext, product, storyBean,"home");
                        }else{
                            clickStory(storyBean);
                        }
                    } else if (tag instanceof AblumBean) {
                        AblumBean ablumBean = (AblumBean) tag;
                        if(ablumBean==null)return;
                        String feetype = ablumBean.getFeetype();
                        CommonProductsBean product = ablumBean.getProduct();
                        // An album with feetype "01" opens the member product page with no story;
                        // other albums open their album list screen.
                        if ("01".equals(feetype)) {
                            KaishuJumpUtils.jumpVipProductDetail(mContext, product, null,"home");
                        }else {
                            SystemAblumListActivity.startActivity(mContext, ablumBean);
                        }
                    }
                }
            });
        }

    }

    /**
     * Loads the story's info by its id, passing false for both flags of getGlobalStoryInfo.
     */
    private void clickStory(StoryBean story) {
        StoryUtils.getGlobalStoryInfo(mContext, story.getStoryid(),false,false);
    }
}
