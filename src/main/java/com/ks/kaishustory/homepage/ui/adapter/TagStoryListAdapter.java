/*
 * Binds a sectioned list of stories and albums for one tag or search result into a RecyclerView,
 * with section headers and item rows. convertHead lays out each header from a ";"-separated string
 * and from the album and look-more flags the caller sets. convert fills each row from either the
 * story or the album value of its section and stores that bean in view tags. The public
 * innerItemListener reads those tags back to play a story, open an album or product page, start a
 * purchase or open comments. notifyItemChangeBuyed marks a bought product and redraws its row,
 * while the keyword and search flag from setSearchType feed analytics payloads and the more-albums
 * page.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V2;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryAblumRecommend;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.section.StoryAblumRecommendSection;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.ui.activity.MoreStoryAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TagStoryListAdapter extends RecyclerArrayAdaperDownload_V2<StoryAblumRecommendSection, BaseViewHolder> {

    /**
     * Unit word appended to story counts, as in the header text "共12个故事" and the album row text
     * "8个故事".
     */
    public static final String TAGONE_STORY = "故事"; //故事的单位
    public static final String TAGSUM_STORY_ABLUM = "专辑"; //专辑的标识
    /**
     * Separates a header's title from its count, so "故事;12" splits into "故事" and "12".
     */
    public static final String TAGDIVDER = ";";
    /**
     * Read only in convertHead, where it turns on the look-more row under the story header if an
     * album header was bound earlier.
     */
    private boolean isHaveMoreAlbum;//检查是否需要专辑展开更多选项
    /**
     * Read only in convertHead; when it is true along with the album and more flags, the story
     * header's title row is hidden and only the look-more row shows.
     */
    private boolean isStoryListEmpty;

    /**
     * Passed unchanged to the more-albums page from both look-more buttons.
     */
    private TagBean mTagBean;
    private boolean isSearchType = false;//是否通过搜索结果点击tag
    private String keyword;//搜索关键字.
    private String tagName;//tag名称

    /**
     * Rows use the common story item layout, headers use the charge list head layout, and the list
     * starts with null data. tagName stays null when no TagBean is given, and toPlayStroy then
     * passes null as the player title.
     */
    public TagStoryListAdapter(TagBean tagBean) {
        super(R.layout.rrr_item_common_story_list, R.layout.charge_listtype_head, null);
        // Filled in convert with row holders keyed by each story's id-type key.
        mViewHolderArray = new HashMap<>();
        this.mTagBean = tagBean;
        if(tagBean != null) {
            tagName = tagBean.getTagname();
        }
    }

    /**
     * Routes an album click by recording analytics first. Any fee type other than "01" opens the
     * system album page, while "01" needs a product and opens the product detail page. For content
     * type 13 the last argument is 1; otherwise a positive searchstoryid is passed with source
     * "search", else null with source "tag".
     */
    private void ablumJumto(AblumBean ablum) {
        if (ablum == null) {
            return;
        }
        AnalysisBehaviorPointRecoder.tag_click_story(ablum.getAblumname());

        JSONObject mj = new JSONObject();
        mj.put("keyword", keyword);
        mj.put("album_id", ablum.getAblumid());
        AnalysisBehaviorPointRecoder.abulmClick(mj.toString());

        if (!"01".equals(ablum.getFeetype())) {
            //系统专辑
            //第二级系统专辑页面
            SystemAblumListActivity.startActivity(getContext(), ablum);
        } else {
            CommonProductsBean product = ablum.getProduct();
            // A "01" album without a product does nothing further after the analytics calls.
            if (product == null) {
                return;
            }
            if (product.getContenttype() == 13) {
                VipProductDetailActivity_N.startActivity(getContext(), product, null, "tag", 1);
            } else {
                if(ablum.getSearchstoryid()>0) {
                    VipProductDetailActivity_N.startActivity(getContext(), product, ablum.getSearchstoryid(), "search", 0); //搜索专辑处的跳转.
                }else{
                    //普通商品
                    VipProductDetailActivity_N.startActivity(getContext(), product, null, "tag", 0); //普通搜索
                }
            }
        }
    }

    /**
     * The keyword goes into every analytics JSON this adapter builds and, together with isSearch,
     * to the more-albums page; it stays null when this is never called.
     */
    public void setSearchType(boolean isSearch,String key) {
        isSearchType = isSearch;
        keyword = key;
    }

    /**
     * Takes effect only on headers bound after the call, so the caller must set it before the list
     * is drawn or trigger a redraw.
     */
    public void setAlbumMore(boolean haveMore) {
        this.isHaveMoreAlbum=haveMore;
    }

    /**
     * Like setAlbumMore, this only affects headers bound after the call.
     */
    public void setStoryListStatus(boolean b) {
        this.isStoryListEmpty=b;
    }

    /**
     * Set to true when the album header is bound and never reset in this class. The story header's
     * look-more row therefore depends on the album header having been bound first.
     */
    boolean  bexistAblum = false;

    @Override
    protected void convertHead(BaseViewHolder helper, final StoryAblumRecommendSection item) {
        // head[0] is the title and head[1], if present, is the count. "故事;12" gives title "故事" and
        // end text "共12个故事", while "故事" alone gives empty end text.
        String[] head = item.header.split(TAGDIVDER);
        ((TextView) helper.getView(R.id.header)).setText(head[0]); //显示header

        RelativeLayout rl1 = helper.getView(R.id.fuhe_real_head_layout); //名称的排当

        View head1 = helper.getView(R.id.iv_header);
        head1.setVisibility(View.GONE);
        // Compares the whole header rather than head[0], so only a header equal to "专辑" with no
        // ";" part takes the album branch. That branch hides the end text, divider and look-more
        // row.
        if("专辑".equals(item.header)) {
            bexistAblum = true;
            rl1.setVisibility(View.VISIBLE);

            View headEnd1 = helper.getView(R.id.header_end);
            headEnd1.setVisibility(View.GONE);

            View line1 = helper.getView(R.id.linexxx);
            line1.setVisibility(View.GONE);

            View mRlTagList = helper.getView(R.id.rl_lookmore);
            mRlTagList.setVisibility(View.GONE);

            // Headers are recycled, so the listener is cleared here; a holder last used for a
            // story header could otherwise keep its look-more handler.
            helper.getView(R.id.bt_lookmore).setOnClickListener(null);
        }else {
            // With no stories but more albums, the story header shows only the look-more button,
            // and its click also records a more-album event with the keyword.
            if(isStoryListEmpty && bexistAblum && isHaveMoreAlbum) {
                // 故事列表为空时隐藏故事头部
                rl1.setVisibility(View.GONE);

                View line1 = helper.getView(R.id.linexxx);
                line1.setVisibility(View.GONE);

                View mRlTagList = helper.getView(R.id.rl_lookmore);
                mRlTagList.setVisibility(View.VISIBLE);

                helper.getView(R.id.bt_lookmore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalysisBehaviorPointRecoder.moreAlbum(keyword);
                        MoreStoryAblumListActivity.startActivity(getContext(),mTagBean,isSearchType,keyword);
                    }
                });
            }else {
                rl1.setVisibility(View.VISIBLE);
                View headEnd1 = helper.getView(R.id.header_end);
                headEnd1.setVisibility(View.VISIBLE);

                TextView tvheadEnd1 = helper.getView(R.id.header_end);//显示header
                if(head.length>1) {
                    tvheadEnd1.setText(String.format("共%s个%s", head[1], TagStoryListAdapter.TAGONE_STORY)); //显示header //xxx内容
                }else {
                    tvheadEnd1.setText("");//显示header //xxx内容
                }

                // Here the look-more row and divider show under the titled story header; unlike
                // the empty-list case, this click records no analytics.
                if(bexistAblum&&isHaveMoreAlbum) {

                    View line1 = helper.getView(R.id.linexxx);
                    line1.setVisibility(View.VISIBLE);

                    View mRlTagList = helper.getView(R.id.rl_lookmore);
                    mRlTagList.setVisibility(View.VISIBLE);

                    helper.getView(R.id.bt_lookmore).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MoreStoryAblumListActivity.startActivity(getContext(),mTagBean,isSearchType,keyword);
                        }
                    });
                }else{
                    // Both views are hidden explicitly, since a recycled header may have shown
                    // them.
                    View backgroudView1  = helper.getView(R.id.rl_lookmore);
                    backgroudView1.setVisibility(View.GONE);

                    View backgroud2 = helper.getView(R.id.linexxx);
                    backgroud2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns the context held by the base adapter; the buy handler casts this value to Activity.
     */
    @Override
    public Context getContext() {
        return this.mContext;
    }


    /**
     * These view fields are reassigned at the start of every convert call, so they only point at
     * the row being bound during that call. For that reason the click handlers read their data
     * from view tags instead.
     */
    private ImageView tv_ablum_flag;
    private SimpleDraweeView seed_icon;
    private TextView storyName;
    private TextView tv_show_time,
            tv_show_reviewcount;
    private View relativeLayout_show_count;
    private TextView tv_show_count;
    private Button buyBtn;
    // 评论区的评论数
    private View mRlCommentCount;
    private TextView mTvCount;

    private View rl_show_reviewcount;




    private TextView updateDescTv;
    private ImageView iv_story_duration;

    /**
     * Fills one row from item.t. The story branch wins when storyvalue is set, otherwise the album
     * branch runs, and with neither only the base binding and click registrations happen. Each
     * branch sets the visibility of every shared view it uses, because holders are recycled
     * between story and album rows.
     */
    @Override
    protected void convert(BaseViewHolder helper, final StoryAblumRecommendSection item, int position) {
        super.convert(helper, item, position);
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        seed_icon = helper.getView(R.id.seed_icon);
        storyName = helper.getView(R.id.seed_name);
        tv_show_time = helper.getView(R.id.tv_show_time);
        tv_show_count = helper.getView(R.id.tv_show_count);
        tv_show_reviewcount = helper.getView(R.id.tv_show_reviewcount);
        relativeLayout_show_count = helper.getView(R.id.relativeLayout_show_count);
        rl_show_reviewcount = helper.getView(R.id.rl_show_reviewcount);
        updateDescTv = helper.getView(R.id.tv_shoulu);
        buyBtn = helper.getView(R.id.bt_buy);

        mRlCommentCount = helper.getView(R.id.rl_show_reviewcount);
        mTvCount = helper.getView(R.id.tv_show_reviewcount);

        iv_story_duration=helper.getView(R.id.view_show_time_icon);

        // Registering these child ids routes taps on them to innerItemListener.onItemChildClick.
        helper.addOnClickListener(R.id.iv_state);
        helper.addOnClickListener(R.id.bt_buy);

        StoryAblumRecommend bean = item.t;
        if(bean != null && bean.storyvalue != null) {
            rl_show_reviewcount.setVisibility(View.VISIBLE);
            updateDescTv.setVisibility(View.GONE);

            // Story rows hide an empty subhead with GONE and album rows with INVISIBLE, so album
            // rows keep the subtitle's space.
            if(TextUtils.isEmpty(bean.storyvalue.getSubhead())){
                helper.getView(R.id.seed_name_sub).setVisibility(View.GONE);
            }else{
                helper.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                ((TextView)helper.getView(R.id.seed_name_sub)).setText(bean.storyvalue.getSubhead());

            }

            StoryBean me = bean.storyvalue;

            // 评论数
            mRlCommentCount.setVisibility(View.VISIBLE);
            mTvCount.setText(CommonUtils.playcountExchange(me.getCommentcount()));

            // innerItemListener reads these tags back: the row tag picks the story path in
            // onSimpleItemClick, and the review-count tag feeds the comment jump.
            helper.getConvertView().setTag(me);
            // Records the holder under the story's id-type key, the same key given to
            // ylcDownloadState below.
            mViewHolderArray.put(me.getIdTypeKey(), helper);

            // 图标
            if (!TextUtils.isEmpty(me.getIconurl())) {
                ImagesUtils.bindFresco(seed_icon, me.getIconurl());
            } else {
                // A null URI clears any image left over from a recycled row.
                seed_icon.setImageURI((String) null);
            }
            // 名字
            storyName.setText(me.getStoryname());
            // 时长
            tv_show_time.setText(DateTimeUtil.getDuration(me.getDuration()));
            // 评论
            tv_show_reviewcount.setText(String.valueOf(me.getCommentcount()));
            rl_show_reviewcount.setTag(me);
            helper.addOnClickListener(R.id.rl_show_reviewcount);


            relativeLayout_show_count.setVisibility(View.VISIBLE);
            // 收听数
            tv_show_count.setText(CommonUtils.playcountExchange(me.getPlaycount()));
            helper.itemView.setTag(me);
            // iv_state's click handler reads the story from this tag rather than from the captured
            // bean.
            iv_state.setTag(me);
            progressBar.setTag(me);

            //下载状态
            ylcDownloadState(helper, me.getIdTypeKey());

            String isFeeType = me.getFeetype();

            me.setMemberFlagImageView(tv_ablum_flag,me.getLeftTopTagImgResId());

            // "01" stories that still need buying hide and disable the download icon and show the
            // buy button with the product's price. Other fee types hide the flag image and keep
            // download enabled.
            if ("01".equals(isFeeType)) {
                if (!MemberStoryPlayUtils.isNeedToBuy(me)) {
                    iv_state.setClickable(true); //可下载
                    buyBtn.setVisibility(View.GONE); //不显示购买按钮
                } else {
                    iv_state.setVisibility(View.INVISIBLE); //不显示下载按钮
                    iv_state.setClickable(false); //不可点击
                    //没有购买显示购买按钮
                    buyBtn.setVisibility(View.VISIBLE);
                    CommonProductsBean product = me.getProduct();
                    // The buy click handler reads the product from this tag. If there is no
                    // product, the tag is cleared.
                    buyBtn.setTag(product);
                    if (null != product) {
                        buyBtn.setText(product.getStringRealityprice());
                    }
                }
            } else {
                tv_ablum_flag.setVisibility(View.GONE);
                //下载
                iv_state.setClickable(true);
                buyBtn.setVisibility(View.GONE);//不显示购买按钮
            }

            // A logged-in tap records download analytics when the tag holds a story, then queues
            // the download with the shared listener. A logged-out tap opens phone login instead.
            iv_state.setOnClickListener(view -> {
                StoryBean data1 = (StoryBean) view.getTag();
                if (LoginController.isLogined()) {
                    if (data1!=null) {
                        AnalysisBehaviorPointRecoder.tag_download(data1.getStoryname());
                        JSONObject mj = new JSONObject();
                        mj.put("keyword", keyword);
                        mj.put("story_id", data1.getStoryid());
                        AnalysisBehaviorPointRecoder.search_result_download_story(mj.toString());
                    }
                    addDownloadTask(data1, myFileDownloadListener);
                } else {
                    KsRouterHelper.loginByPhone(2);
                }
            });
            // Story rows show the time icon beside the duration, while album rows swap it for the
            // count icon.
            iv_story_duration.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.subject_icon_time));
        } else if(bean != null && bean.ablumvalue != null) {
            rl_show_reviewcount.setVisibility(View.GONE);

            if(TextUtils.isEmpty(bean.ablumvalue.getSubhead())){
                helper.getView(R.id.seed_name_sub).setVisibility(View.INVISIBLE);
            }else{
                helper.getView(R.id.seed_name_sub).setVisibility(View.VISIBLE);
                ((TextView)helper.getView(R.id.seed_name_sub)).setText(bean.ablumvalue.getSubhead());

            }
            relativeLayout_show_count.setVisibility(View.GONE);
            AblumBean me = bean.ablumvalue;

            //标识tag类型
            helper.getConvertView().setTag(me);

            // An empty update description hides the label, so a recycled row shows no stale text.
            String updateDesc =  me.getLastupdatedesc();
            if(TextUtils.isEmpty(updateDesc)){
                updateDescTv.setVisibility(View.GONE);
            }else{
                updateDescTv.setVisibility(View.VISIBLE);
                updateDescTv.setText(updateDesc);
                updateDescTv.setTextColor(Color.parseColor("#ffac2d"));
            }
            String isFeeType = me.getFeetype();
            // Same purchase check as for stories, but here the buy button's tag, price and flag
            // image are set only when the album has a product.
            if ("01".equals(isFeeType)) {
                if (!MemberStoryPlayUtils.isNeedToBuy(me)) {
                    iv_state.setVisibility(View.VISIBLE); //显示下载按钮
                    buyBtn.setVisibility(View.GONE); //不显示购买按钮
                } else {
                    iv_state.setVisibility(View.INVISIBLE); //不显示下载按钮
                    //没有购买显示购买按钮
                    buyBtn.setVisibility(View.VISIBLE);
                    CommonProductsBean product = me.getProduct();
                    if (null != product) {
                        buyBtn.setText(product.getStringRealityprice());
                        buyBtn.setTag(product);
                        product.setMemberFlagImageView(isFeeType,tv_ablum_flag,product.getLeftTopTagIcon());
                    }
                }
            } else {
                tv_ablum_flag.setVisibility(View.GONE);
                iv_state.setVisibility(View.VISIBLE); //显示下载按钮
                buyBtn.setVisibility(View.GONE);//不显示购买按钮
            }
            // Applied after the fee check, so album rows are always clickable whatever the
            // purchase state, and the download progress bar stays hidden.
            iv_state.setImageResource(R.drawable.icon_arrow_right);
            iv_state.setClickable(true); //可点击
            progressBar.setVisibility(View.GONE); //隐藏滚动条


            // 图标
            ImagesUtils.bindFresco(seed_icon, me.getIconurl());

            storyName.setText(me.getAblumname());
            // For example, a storycount of 8 gives "8个故事".
            tv_show_time.setText(String.format("%d个%s", me.getStorycount(), TagStoryListAdapter.TAGONE_STORY));
            iv_story_duration.setImageDrawable(this.getContext().getResources().getDrawable(R.drawable.icon_show_time2));
            // Captures the album bean directly, unlike the story branch, which reads the view tag.
            iv_state.setOnClickListener(view -> ablumJumto(me));
        }
    }

    /**
     * Builds the play queue from playable stories across all sections and finds the tapped story's
     * index by storyid, leaving it at -1 when absent. Title, queue and product are set on the
     * player before play is called, then the player page opens with the product id, or "" when
     * there is none. Returns early when data is empty or no story is playable.
     */
    private void toPlayStroy(StoryBean storyBean) {
        List<StoryAblumRecommendSection> data = this.getData();
        if(data == null || data.isEmpty()) {
            return;
        }
        ArrayList<StoryBean> list = OuterMemberStoryPlayUtils.getCanPlayData_Sec(data);
        if (list.size()==0)
            return;
        int position = -1;
        for(int i=0,size=list.size();i<size;i++){
            if(list.get(i).getStoryid() == storyBean.getStoryid()){
                position = i;
                break;
            }
        }
        PlayingControlHelper.setTitle(tagName);
        PlayingControlHelper.setPlayingList(list,position, storyBean.getProduct(),null);
        PlayingControlHelper.play(this.getContext());
        String productId = storyBean.getProduct()!=null?String.valueOf(storyBean.getProduct().getProductid()):"";
        StoryPlayerActivity.showFromProduct(getContext(), productId);
    }


    /**
     * Forwards each id in the list to the single-id overload; a null list does nothing.
     */
    public void notifyItemChangeBuyed(List<Integer> list) {
        if (list != null) {
            if (list.size() == 1) {
                notifyItemChangeBuyed(list.get(0));
            } else {
                for (int i = 0; i < list.size(); i++) {
                    notifyItemChangeBuyed(list.get(i));
                }
            }
        }
    }

    /**
     * Scans rows in data order and stops at the first "01" album or story whose product id
     * matches, marking both the bean and the product as bought and redrawing only that row. The
     * position adds the header layout count, so a match at data index 3 with one header view
     * redraws position 4. Later rows with the same product are left unchanged, and an id with no
     * match changes nothing.
     */
    public void notifyItemChangeBuyed(int productId) {
        //数据变化重新通知适配器

        for (int i = 0; i < getData().size(); i++) {

            StoryAblumRecommendSection sec = getData().get(i);
            // Header sections carry no t and are skipped.
            if(sec == null || sec.t == null) {
                continue;
            }
            StoryAblumRecommend bean = sec.t;
            // A row with an album value is checked only as an album, even if it also holds a story
            // value.
            if(bean.ablumvalue != null) {
                String feetype =  bean.ablumvalue.getFeetype();
                CommonProductsBean product = bean.ablumvalue.getProduct();
                if ("01".equals(feetype) && product != null) {
                    int orginId = product.getProductid();
                    if (orginId == productId) {
                        bean.ablumvalue.setAlreadybuy(1);
                        product.setAlreadybuy(1);
                        notifyItemChanged(i + getHeaderLayoutCount());
                        return;
                    }
                }
            } else if(bean.storyvalue!=null){
                String feetype =  bean.storyvalue.getFeetype();
                CommonProductsBean product = bean.storyvalue.getProduct();
                if ("01".equals(feetype) && product != null) {
                    int orginId = product.getProductid();
                    if (orginId == productId) {
                        bean.storyvalue.setAlreadybuy(1);
                        product.setAlreadybuy(1);
                        notifyItemChanged(i + getHeaderLayoutCount());
                        return;
                    }
                }
            }
        }
    }



    /**
     * Public so the owning screen can attach it; it acts on the tags set in convert.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            // The tag decides the path: StoryBean for story rows and AblumBean for album rows.
            // Header rows carry neither, so their taps do nothing here.
            Object obTag = view.getTag();

            if(obTag!=null&&obTag instanceof StoryBean) {
                // Both axes pulse from 1 to 1.05 and back over 300 ms, giving a short bounce on
                // tap.
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300);
                animatorY.start();
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f,1.05f,1f).setDuration(300);
                animatorX.start();

                StoryBean StoryBean = (StoryBean) obTag;
                if (StoryBean == null)
                    return;
                JSONObject objParms = new JSONObject();
                objParms.put("keyword", keyword);
                objParms.put("story_id", StoryBean.getStoryid());
                AnalysisBehaviorPointRecoder.abulmClick(objParms.toString());

                AnalysisBehaviorPointRecoder.tag_click_story(StoryBean.getStoryname());
                // Stories that need no purchase are played from this list; otherwise the product
                // detail page opens with the story and source "tag".
                String feeType = StoryBean.getFeetype();
                // 免费, 免费操作
                if (!MemberStoryPlayUtils.isNeedToBuy(StoryBean)) {
                    toPlayStroy(StoryBean);
                } else {
                    CommonProductsBean productBean = StoryBean.getProduct();
                    KaishuJumpUtils.jumpVipProductDetail(getContext(), productBean,StoryBean,"tag");
                }
            }


            if(obTag!=null&&obTag instanceof AblumBean) {

                ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300);
                animatorY.start();
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f,1.05f,1f).setDuration(300);
                animatorX.start();

                //当前点击的专辑ID
                AblumBean ablumBean = (AblumBean) obTag;
                ablumJumto(ablumBean);
            }

        }

        // Handles taps on child views registered in convert, each reading its data from the view's
        // tag.
        @Override
        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            int viewid = view.getId();

            // Adding to an album requires login, and the story id comes from the view tag.
            if (viewid == R.id.tvadd) {
                if (LoginController.isLogined()) {
                    StoryBean storyvalue = (StoryBean) view.getTag();
                    if(storyvalue!=null) {
                        KsRouterHelper.myAblumList(storyvalue.getStoryid());
                    }
                } else {
                    KsRouterHelper.loginByPhone(4);
                }
            } else if (viewid == R.id.bt_buy) { // 购买
                // Buying requires login; the product comes from the bt_buy tag set in convert, and
                // a null tag stops here.
                if (LoginController.isLogined()) {
                    final CommonProductsBean product = (CommonProductsBean) view.getTag();
                    if(product == null) {
                        return;
                    }

                    JSONObject objParms = new JSONObject();
                    objParms.put("keyword", keyword);
                    objParms.put("story_id", product.getContentid());
                    AnalysisBehaviorPointRecoder.clickPricePay(objParms.toString());

                    // The source code is written onto the product object itself before payment, so
                    // it stays on that bean afterwards.
                    product.setSourceCode("vip-story-list");
                    // The cast needs the adapter's context to be an Activity; any other context
                    // throws ClassCastException.
                    KsPayManager.getKsPayManager().payForProductBuy((  (Activity) getContext()), product, 0);
                } else {
                    KsRouterHelper.loginByPhone(0);
                }
            } else if(viewid == R.id.rl_show_reviewcount){

                    // convert sets this tag to the story, so only story rows reach the comment
                    // list.
                    if (view.getTag() instanceof StoryBean) {
                        StoryBean storyBean = (StoryBean) view.getTag();
                        CommonUtils.Jump2List(storyBean);
                    }
            }
        }
    };
}
