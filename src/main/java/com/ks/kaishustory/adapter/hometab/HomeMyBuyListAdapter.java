/*
 * Binds a list of StoryLayoutItem entries into cards of item_home_mybuystory. Product items
 * (contenttype product_ablum, product_story or product_yearpackage) show the product name,
 * subhead, an "更新至N集" count and a VIP badge. An item whose lookAllStr is "查看全部" shows a blurred
 * cover and the look-all label instead. The caller supplies data through one of the two
 * setListData overloads; the longer one also writes layout fields into the shared
 * StoryCustomShowItem and stores the group id and name, which getMoreJsonText reads.
 */
package com.ks.kaishustory.adapter.hometab;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.StoryUtils;
import com.ks.ks_base.R;
import com.ks.ksutils.ListUtils;

import java.util.List;

/**
 * 我的
 */
public class HomeMyBuyListAdapter extends RecyclerView.Adapter<HomeMyBuyListAdapter.MyHomeViewViewHolder> {

    private Context mContext;
    private List<StoryLayoutItem> mListData;
    /**
     * The same literal is compared directly against lookAllStr in onBindViewHolder and in the
     * click listener.
     */
    public static final String STRLOOKALL = "查看全部";
    /**
     * The section descriptor shared by every row; it is stored under the exposure tag key of each
     * bound view and read by getMoreJsonText, which returns "" when it is null.
     */
    private StoryCustomShowItem st;
    private String strLastUpdate = "";
    private int groupId;
    private String groupName;

    public HomeMyBuyListAdapter(Context context){
        this.mContext = context;
    }
    /**
     * Replaces only the list; st, groupId and groupName keep whatever an earlier call to the other
     * overload stored.
     */
    public void setListData(List<StoryLayoutItem> listData, int tabLocation) {
        this.mListData = listData;
        notifyDataSetChanged();
    }
    /**
     * When st is non-null its fields are overwritten in place, so the caller's own object is
     * changed; with a null st only the list and group values are stored.
     */
    public void setListData(StoryCustomShowItem st,List<StoryLayoutItem> listData, int layout, int layoutIndex, String title, int layoutid, int shownumber,int groupId,String groupName) {
        this.st = st;
        this.mListData = listData;
        if(st!=null){
            this.st.layout = layout;
            this.st.layoutIndex = layoutIndex;
            this.st.title = title;
            this.st.layoutid = layoutid;
            this.st.shownumber = shownumber;
        }
        this.groupId = groupId;
        this.groupName = groupName;
        notifyDataSetChanged();
    }

    public List<StoryLayoutItem> getListData(){
        return mListData;
    }

    /**
     * Expects setListData to have supplied a list. Only "story" and "ablum" rows are looked up
     * through their story or ablum bean; other types are skipped. The scan does not stop at the
     * first match, so if product 7 sits at rows 0 and 3, both get alreadybuy=1 and
     * notifyItemChanged(0) and (3) are sent.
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
        return new MyHomeViewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_mybuystory,parent,false));
    }

    @Override
    public void onBindViewHolder(MyHomeViewViewHolder holder, int position) {
        if(mListData==null || mListData.isEmpty()){
            return;
        }
        StoryLayoutItem mItem = mListData.get(position);
        if(mItem==null){
            return;
        }
        //listener
        holder.itemView.setTag(R.id.layout_group_exposure,st);
        // For product items this plain tag is later replaced by the product bean, while the
        // exposure tag keeps the section.
        holder.itemView.setTag(mItem);

        // Reset on every bind because holders are recycled; only the look-all branch shows the
        // label again.
        holder.tv_lookall.setVisibility(View.INVISIBLE);
        // A local that starts empty, so rows that are not an unfinished series get blank update
        // text.
        String strLastUpdate = "";
        //专辑/故事/年包
        if("product_ablum".equals(mItem.contenttype)||"product_story".equals(mItem.contenttype)||"product_yearpackage".equals(mItem.contenttype)){
            CommonProductsBean commonProductsBean = mItem.product;
            if(commonProductsBean==null){
                // Clear what the recycled holder showed before, then stop.
                holder.st_title.setText("");
                holder.st_subtitle.setVisibility(View.INVISIBLE);
                holder.tv_lastupdatedesc.setText("");
                holder.main_img.setImageURI((Uri) null);
                holder.tv_flag.setVisibility(View.GONE);
                return;
            }
            holder.itemView.setTag(commonProductsBean);
            int updateCount = commonProductsBean.getStorycount();
            // Example: storycount 12, isfinish 0 and contenttype 3 give "更新至12集"; a finished
            // product or a count of 0 leaves the text empty.
            if(updateCount>0 && commonProductsBean.getIsfinish()==0 && commonProductsBean.getContenttype()==3){
                strLastUpdate = "更新至" + updateCount + "集";
            }
            holder.st_title.setText(commonProductsBean.getProductname());

            // INVISIBLE rather than GONE keeps the subtitle's space so the card layout does not
            // shift.
            if(TextUtils.isEmpty(commonProductsBean.getSubhead())){
                holder.st_subtitle.setVisibility(View.INVISIBLE);
            }else{
                holder.st_subtitle.setVisibility(View.VISIBLE);
                holder.st_subtitle.setText(commonProductsBean.getSubhead());
            }
        }else{
            if("查看全部".equals(mItem.lookAllStr)){
                holder.st_title.setText("");
                holder.st_subtitle.setText("");
                holder.tv_lookall.setVisibility(View.VISIBLE);
            }
        }

        holder.tv_lastupdatedesc.setVisibility(View.VISIBLE);
        holder.tv_lastupdatedesc.setText(strLastUpdate);
        // A look-all cover is passed to ImagesUtils.dealWithBlur with the value 30; any other
        // cover is loaded directly from its parsed Uri.
        if (!TextUtils.isEmpty(mItem.coverurl)) {
            if("查看全部".equals(mItem.lookAllStr)){
                ImagesUtils.dealWithBlur(holder.main_img, mItem.coverurl, 30);
            }else {
                holder.main_img.setImageURI(Uri.parse(mItem.coverurl));
            }
        }

        CommonProductsBean commonProductsBean = mItem.product;
        // When product is null the flag is hidden.
        if(commonProductsBean==null){
            holder.tv_flag.setVisibility(View.GONE);
        }else{
            int vipLabelType = commonProductsBean.getVipLabelType();
            // Label types 1 to 6 inclusive show the round VIP icon; any other value, such as 0 or
            // 7, hides it.
            if (vipLabelType == 1 ||
                    vipLabelType == 2 ||
                    vipLabelType == 3 ||
                    vipLabelType == 4 ||
                    vipLabelType == 5 ||
                    vipLabelType == 6) {
                holder.tv_flag.setVisibility(View.VISIBLE);
                holder.tv_flag.setImageResource(R.drawable.icon_vip_tag_round);
            } else {
                holder.tv_flag.setVisibility(View.GONE);
            }
        }
        // Copied into an effectively final local so the lambda captures the update text computed
        // for this bind.
        String lastUpdate = strLastUpdate;
        // A new listener is set on every bind, replacing the one left by the previous item in this
        // holder.
        holder.itemView.setOnClickListener(v -> {
            // the view tag is replaced by the product for product items
            StoryLayoutItem item = mItem;
            if(item!=null){
                //专辑/故事/年包
                if("product_ablum".equals(item.contenttype)||"product_story".equals(item.contenttype)||"product_yearpackage".equals(item.contenttype)){
                    CommonProductsBean product = item.product;
                    if(product==null){
                        return;
                    }
                    // Only when an update count was shown is the product's lasterstoryid written
                    // to PlayingControlHelper's static field, before the detail page opens with
                    // source "home".
                    if(!TextUtils.isEmpty(lastUpdate)){
                        PlayingControlHelper.lasterstoryid = product.getLasterstoryid();
                    }
                    KaishuJumpUtils.jumpVipProductDetail(mContext, product, null, "home");
                }else if("查看全部".equals(item.lookAllStr)){
                    getMoreJsonText(st);
                    // The look-all row opens the bought-items page, passing an empty argument.
                    KsRouterHelper.myBuyed("");
                }
            }
        });
    }

    /**
     * Builds a fastjson object from st's layout fields plus groupId and groupName, with position
     * always "0". The type is the first labelId, or "-" when that list is empty. Example:
     * layoutIndex 2 and labelId [5] give layoutNumber 2 and type 5.
     */
    private String getMoreJsonText(StoryCustomShowItem st){
        if(st==null){
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("layoutNumber", st.layoutIndex);
        jsonObject.put("layout", st.layout);
        jsonObject.put("title", st.title);
        jsonObject.put("layoutid", st.layoutid);
        jsonObject.put("shownumber", st.shownumber);
        jsonObject.put("position", "0");

        jsonObject.put("tab_id", groupId);
        jsonObject.put("tab_name", groupName);

        if(!ListUtils.isEmpty(st.labelId)){
            jsonObject.put("type", st.labelId.get(0));
        }else{
            jsonObject.put("type", "-");
        }
        return jsonObject.toString();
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
     * Calls getStoryid directly, so story must be non-null.
     */
    private void clickStory(StoryBean story) {
        StoryUtils.getGlobalStoryInfo(mContext, story.getStoryid(), false, false);
    }

    /**
     * Looks up the card's child views once per inflated view so binds reuse them.
     */
    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView main_img;
        private TextView st_title;
        private TextView tv_lastupdatedesc;
        private TextView st_subtitle;
        private View view_image_father;
        private SimpleDraweeView tv_flag;
        private View tv_lookall;

        MyHomeViewViewHolder(View itemView) {
            super(itemView);
            view_image_father = itemView.findViewById(R.id.view_image_father);
            tv_lastupdatedesc = itemView.findViewById(R.id.tv_lastupdatedesc);
            main_img = itemView.findViewById(R.id.home_vip_main_img);
            st_title = itemView.findViewById(R.id.st_title);
            st_subtitle = itemView.findViewById(R.id.st_subtitle);
            tv_lookall = itemView.findViewById(R.id.tv_lookall);
            tv_flag = itemView.findViewById(R.id.tv_flag);
        }
    }
}
