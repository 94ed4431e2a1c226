/*
 * Binds one home-page row of horizontally laid out album and story cards from a
 * StoryCustomShowItem. setListData stores the item's card list and flags and rebinds everything.
 * onBindViewHolder then runs buildUI, which sets each card's width, margins and the trailing
 * load-more panel. After that, handleEvent fills the card by its contenttype and attaches the tap
 * handler. Taps pass a shared FastClickChecker and record an analytics event, then either start a
 * story or go to handleData, which picks the album destination, clears the album's update marker
 * and redraws the row.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.bean.StoryLayoutItem;
import com.ks.kaishustory.event.HomePageHopeListenAndListeningTitleResultEvent;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.homepage.ui.activity.VipProductDetailActivity_N;
import com.ks.kaishustory.homepage.ui.activity.WantToListenActivity;
import com.ks.kaishustory.homepage.utils.WantToListenManager;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ExposureDataManager;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.ScreenUtil;
import com.ks.kaishustory.utils.VipPlayPostionUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.ksutils.ListUtils;
import com.calvetix.app.libmedia.utils.FastClickChecker;

import java.util.List;

/**
 * Each card's content panel gets a new click listener on every bind, because its target depends on
 * the bound item. The load-more panel's listener is fixed once per holder.
 */
public class HomeHopeListenAndListeningAdapter extends RecyclerView.Adapter<HomeHopeListenAndListeningAdapter.MyHomeViewViewHolder> {
    /**
     * Values matched against StoryLayoutItem.contenttype in handleEvent. Any other value leaves
     * the card's content and listener untouched.
     */
    public static final String STORY_ABLUM_TYPE = "ablum";
    public static final String STORY_TYPE = "story";
    /**
     * Compared with the album's isfinish to choose between the "N个故事全" and "已更新N个" count texts.
     */
    public static final String STORY_ISFINISH_FLAG = "1";//系列专辑的已完结flag
    /**
     * With more than this many cards, normal cards shrink so a fourth one shows at the edge, and
     * the last card may show the load-more panel.
     */
    public static final int THREE_LINE = 3;


    /**
     * One checker is shared by all holders; each holder registers its two panels in its
     * constructor, and isFastClick is asked per panel before any tap is handled.
     */
    private FastClickChecker mFastClickChecker = new FastClickChecker();

    private Context mContext;
    /**
     * When true and the row has more than three cards, the last card shows the load-more panel.
     */
    private boolean showLookMoreForHopeListening;
    private final int mLayoutGroupId;//隶属页id
    private final String mGroupName;//隶属页分组名称
    /**
     * Tagged onto every item view under R.id.layout_group_exposure and passed to analytics.
     * buildUI reads its positionInHomeAllItems, so setListData must run before any bind.
     */
    private StoryCustomShowItem storyCustomShowItem;
    private List<StoryLayoutItem> mListData ;
    /**
     * Only forwarded, with the row's position, in the title event that buildUI posts.
     */
    private int showMore = 0;

    /**
     * The group id and name are only carried into analytics calls and the load-more JSON.
     */
    public HomeHopeListenAndListeningAdapter(Context context, int groupId, String groupName) {
        this.mContext = context;
        this.mLayoutGroupId = groupId;
        this.mGroupName = groupName;
    }

    /**
     * Returns the same list object taken from the item in setListData, not a copy.
     */
    public List<StoryLayoutItem> getListData() {
        return mListData;
    }

    // 首页数据操作
    public void setListData(StoryCustomShowItem item) {
        // Replaces all row state from the item, which must be non-null because its fields are read
        // directly, then rebinds every card.
        this.storyCustomShowItem =  item;
        this.mListData = item.storyLayoutItems;
        this.showLookMoreForHopeListening = item.showLookMoreForHopeListening;
        this.storyCustomShowItem =  item;
        this.showMore = item.showmore;
        notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder,用于缓存控件
     */
    @Override
    public MyHomeViewViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_hope_listen_and_listening, parent, false);
        MyHomeViewViewHolder viewHolder = new MyHomeViewViewHolder(view);
        return viewHolder;
    }

    /**
     * Layout is built before content so that a card still gets its size when handleEvent returns
     * early. The plain tag set here is later replaced with the album or story bean for those two
     * content types.
     */
    @Override
    public void onBindViewHolder(MyHomeViewViewHolder holder, int position) {
        if (mListData == null || mListData.isEmpty()) {
            return;
        }
        StoryLayoutItem vipItem = mListData.get(position);
        if (vipItem == null) {
            return;
        }
        holder.itemView.setTag(vipItem);
        holder.itemView.setTag(R.id.layout_group_exposure, storyCustomShowItem);
        buildUI(holder, position);
        handleEvent(holder, vipItem, position);
    }

    private ExposureDataManager instance;

    /**
     * Any contenttype other than the two constants leaves the text, image and listener from
     * whatever item this recycled view last showed.
     */
    private void handleEvent(MyHomeViewViewHolder holder, StoryLayoutItem vipItem, int position) {
        if (vipItem.contenttype != null) {
            // Hidden first, then made visible for albums and INVISIBLE for stories, so only other
            // content types leave it GONE.
            holder.img_bottom_bg.setVisibility(View.GONE);
            if (vipItem.contenttype.equals(STORY_ABLUM_TYPE)) {
                if (vipItem.ablum == null) return;
                holder.itemView.setTag(vipItem.ablum);
                int ablumid = vipItem.ablum.getAblumid();

                // The red update marker follows updateCount, which handleData sets to 0 after a
                // tap.
                holder.mIvUpdate.setVisibility(vipItem.ablum.updateCount > 0 ? View.VISIBLE : View.GONE);

                // With no isfinish value the count text is cleared, so a recycled view does not
                // keep the previous card's count.
                if (!TextUtils.isEmpty(vipItem.ablum.getIsfinish())) {
                    if (vipItem.ablum.getIsfinish().equals(STORY_ISFINISH_FLAG)) {
                        // For example, isfinish "1" with storycount 20 shows "20个故事全"; any other
                        // non-empty value shows "已更新20个".
                        holder.story_numbers.setText(String.format("%d个故事全", vipItem.ablum.getStorycount()));
                    } else {
                        holder.story_numbers.setText(String.format("已更新%d个", vipItem.ablum.getStorycount()));
                    }
                } else {
                    holder.story_numbers.setText("");
                }
                ImagesUtils.bindFresco(holder.main_img, vipItem.ablum.getIconurl());
                holder.title.setText(vipItem.ablum.getAblumname());
                holder.img_bottom_bg.setVisibility(View.VISIBLE);
                // The three branches cover every case. With a server story, its subhead is shown
                // and that story is used on tap. With no story but a stored play position, "继续听"
                // plus the stored story name is shown and the tap reads the position again. With
                // neither, the subhead is shown and the tap passes a null story.
                if (vipItem.ablum.story != null) {//有story节点时显示副标题
                    holder.subtitle.setText(vipItem.ablum.getSubhead());
                    handleAblumClickEvent(vipItem, holder, false, position);
                } else if (vipItem.ablum.story == null  && isLocalPlayed(vipItem.ablum)) {//此时从本地获取下次播放的故事名称
                    StoryBean story = changeStoryBean(vipItem.ablum);
                    if ("01".equals(vipItem.ablum.getFeetype())) {//如果是单品
                        if (vipItem.ablum.getProduct() == null) return;
                        String productFirstStoryName = VipPlayPostionUtils.getProductPlayStoryName(vipItem.ablum.getProduct().getProductid());
                        holder.subtitle.setText("继续听" + productFirstStoryName);
                    } else {//是系列专辑
                        String ablumFirstStoryName = VipPlayPostionUtils.getAblumPlayStoryName(vipItem.ablum.getAblumid());
                        holder.subtitle.setText("继续听" + ablumFirstStoryName);
                    }
                    handleAblumClickEvent(vipItem, holder, true, position);
                } else if (vipItem.ablum.story == null && !isLocalPlayed(vipItem.ablum)) {
                    holder.subtitle.setText(vipItem.ablum.getSubhead());
                    handleAblumClickEvent(vipItem, holder, false, position);
                }
            }else if (vipItem.contenttype.equals(STORY_TYPE)) {//类型是 story
                // The cover comes from the layout item, not from the story bean. INVISIBLE keeps
                // the bottom background's space so story cards line up with album cards.
                ImagesUtils.bindFresco(holder.main_img, vipItem.coverurl);

                String storyname = vipItem.story.getStoryname();//故事名字
                long storyid = vipItem.story.getStoryid();//故事id

                holder.title.setText(storyname);
                holder.subtitle.setText("继续听" + storyname);
                holder.story_numbers.setText("");
                holder.img_bottom_bg.setVisibility(View.INVISIBLE);

                holder.mIvUpdate.setVisibility(View.GONE);
                holder.itemView.setTag(vipItem.story);
               holder.llayout_left_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignores a tap that isFastClick reports as following too soon after the
                        // previous one on this panel.
                        if (mFastClickChecker.isFastClick(holder.llayout_left_content)) {
                            return;
                        }

                        AnalysisBehaviorPointRecoder.home_story_ablum_storylayout(storyCustomShowItem,
                                vipItem, mLayoutGroupId, mGroupName, position);
                        handleFreeStoryTypeClickEvent(vipItem);
                    }
                });
            }
        }
    }

    /**
     * A stored position of -1 means none. Fee type "01" looks it up by product id and needs a
     * product; every other fee type uses the album id. For example, an album whose stored story id
     * is 57 returns true.
     */
    private boolean isLocalPlayed(AblumBean ablum) {
        if ("01".equals(ablum.getFeetype())) {//如果是单品
            if (ablum.getProduct() == null) return false;
            int storyId = VipPlayPostionUtils.getProductPlayStoryId(ablum.getProduct().getProductid());
            if (storyId == -1) {
                return false;
            }
        } else {
            int ablumid = ablum.getAblumid();
            int storyId = VipPlayPostionUtils.getAblumPlayStoryId(ablumid);
            if (storyId == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * 免费故事点击事件
     */
    private void handleFreeStoryTypeClickEvent(StoryLayoutItem vipItem) {
        // Playback is started first, and then the player screen opens on it.
        PlayingControlHelper.toPlayAudio(mContext,vipItem.story);
        StoryPlayerActivity.show(mContext);
    }


    /**
     * Every card is rebuilt from fresh LayoutParams, because recycled holders would otherwise keep
     * the width and margins of their previous position.
     */
    private void buildUI(MyHomeViewViewHolder viewHolder, int position) {

        // Posted on every bind, so a row of n cards posts the same event n times.
        HomePageHopeListenAndListeningTitleResultEvent event = new HomePageHopeListenAndListeningTitleResultEvent(storyCustomShowItem.positionInHomeAllItems, showMore);
        BusProvider.getInstance().post(event);

        if (mListData.size() > THREE_LINE) {//返回的数据多于三个，需要判断更多设置

            if (position == mListData.size() - 1) {//如果是最后一个
                if (showLookMoreForHopeListening) {
                    viewHolder.llayout_right_load_more.setVisibility(View.VISIBLE);
                    // Copies only the current width and height, so margins from an earlier bind
                    // are dropped before the 15dp left margin is set again.
                    viewHolder.llayout_left_content.setLayoutParams(new LinearLayout.LayoutParams(viewHolder.llayout_left_content.getLayoutParams().width, viewHolder.llayout_left_content.getLayoutParams().height)); //设置宽高
                    LinearLayout.LayoutParams left_params = (LinearLayout.LayoutParams) viewHolder.llayout_left_content.getLayoutParams();//设置左侧内容布局参数
                    int leftMSpace = ScreenUtil.dp2px(15);//设置左侧左边距
                    left_params.setMargins(leftMSpace, 0, 0, 0);
                    viewHolder.llayout_left_content.setLayoutParams(left_params);
                } else {
                    viewHolder.llayout_right_load_more.setVisibility(View.GONE);
                    viewHolder.llayout_left_content.setLayoutParams(new LinearLayout.LayoutParams(viewHolder.llayout_left_content.getLayoutParams().width, viewHolder.llayout_left_content.getLayoutParams().height)); //设置宽高
                    LinearLayout.LayoutParams left_params = (LinearLayout.LayoutParams) viewHolder.llayout_left_content.getLayoutParams();//设置左侧内容布局参数

                    int leftMSpace = ScreenUtil.dp2px(15);//设置左侧左边距
                    // Without the load-more panel, the last card also gets a 15dp right margin so
                    // the row does not end flush with the screen edge.
                    left_params.setMargins(leftMSpace, 0, leftMSpace, 0);
                    viewHolder.llayout_left_content.setLayoutParams(left_params);
                }
            } else {//如果不是最后一个
                viewHolder.llayout_right_load_more.setVisibility(View.GONE);
                int mSpace = ScreenUtil.dp2px(15) * 4;
                // Example: on a 1080px screen at density 3, dp2px(15) is 45, so mSpace is 180 and
                // each card is 900/3.15 = 285px, leaving part of a fourth card visible.
                int contentW = (int) ((ScreenUtil.getScreenWith() - mSpace) / 3.15f);
                viewHolder.llayout_left_content.setLayoutParams(new LinearLayout.LayoutParams(contentW, viewHolder.llayout_left_content.getLayoutParams().height)); //设置宽高
                LinearLayout.LayoutParams left_params = (LinearLayout.LayoutParams) viewHolder.llayout_left_content.getLayoutParams();//设置左侧内容布局参数
                int leftMSpace = ScreenUtil.dp2px(15);//设置左侧左边距
                left_params.setMargins(leftMSpace, 0, 0, 0);
                viewHolder.llayout_left_content.setLayoutParams(left_params);
            }
        } else {
            viewHolder.llayout_right_load_more.setVisibility(View.GONE);
            int mSpace = ScreenUtil.dp2px(15) * 4;
            // Same example with three or fewer cards: 900/3 = 300px, so the cards fill the width
            // exactly.
            int contentW = (ScreenUtil.getScreenWith() - mSpace) / 3;
            viewHolder.llayout_left_content.setLayoutParams(new LinearLayout.LayoutParams(contentW, viewHolder.llayout_left_content.getLayoutParams().height)); //设置宽高
            LinearLayout.LayoutParams left_params = (LinearLayout.LayoutParams) viewHolder.llayout_left_content.getLayoutParams();//设置左侧内容布局参数
            int leftMSpace = ScreenUtil.dp2px(15);//设置左侧左边距
            left_params.setMargins(leftMSpace, 0, 0, 0);
            viewHolder.llayout_left_content.setLayoutParams(left_params);
        }

    }

    /**
     * 点击事件处理类型为ablum
     *
     * @param readLocalFlag 是否重新请求更新数据
     */
    private void  handleAblumClickEvent(StoryLayoutItem vipItem, final MyHomeViewViewHolder holder, boolean readLocalFlag,final int position) {
        // With readLocalFlag, the story is rebuilt from the stored play position at tap time, then
        // fetched by story id, product id (null without a product) and album id. The result
        // reaches handleData on the default schedulers, and a failed request opens nothing.
        // Without the flag, the album's own story, which may be null, goes straight to handleData.
        holder.llayout_left_content.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View view) {
                if (mFastClickChecker.isFastClick(holder.llayout_left_content)) {
                    return;
                }

                if (vipItem == null) return;

                AnalysisBehaviorPointRecoder.home_story_ablum_storylayout(storyCustomShowItem,vipItem,
                        mLayoutGroupId,mGroupName,position);

                // Resolved at tap time rather than bind time, so it reflects the latest stored
                // position.
                StoryBean story = readLocalFlag ? changeStoryBean(vipItem.ablum) : vipItem.ablum.story;
                final AblumBean ablum = vipItem.ablum;
                if (readLocalFlag) {
                    if (story == null || vipItem.ablum == null) return;
                    String ablumid = String.valueOf(vipItem.ablum.getAblumid());
                    String productId = vipItem.ablum.getProduct() == null ? null : String.valueOf(vipItem.ablum.getProduct().getProductid());
                    new HomeCommonServiceImpl().getStroyInfo(String.valueOf(story.getStoryid()), productId, ablumid)
                            .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                            .subscribe(bean -> handleData(bean, ablum, vipItem), error -> {});
                } else {
                    handleData(story, ablum, vipItem);
                }
            }
        });
    }

    /**
     * A null album does nothing. Fee type "00" always opens the album. Otherwise a product is
     * required, and a null story, an audition duration above 0 or a bought story opens the album.
     * A non-member, or a story isNeedToBuy marks, opens the product detail page instead. Every
     * non-null album then has its marker cleared and the whole row redrawn.
     */
    private void handleData(StoryBean storyBean, AblumBean ablum, StoryLayoutItem vipItem) {
        if (ablum != null) {
            if ("00".equals(ablum.getFeetype())) {//免费专辑
                OuterMemberStoryPlayUtils.ablumJump(mContext, vipItem.ablum, storyBean);
            } else {
                CommonProductsBean product = ablum.getProduct();
                if (product != null) {
                    if (storyBean == null) {
                        OuterMemberStoryPlayUtils.ablumJump(mContext, vipItem.ablum, storyBean);
                    } else {
                        storyBean.setProduct(product);
                        if (storyBean.getAuditiduration() > 0) {//有试听时间
                            OuterMemberStoryPlayUtils.ablumJump(mContext, vipItem.ablum, storyBean);
                        } else if (storyBean.isAlreadybuyed()) {//已经购买的情况
                            OuterMemberStoryPlayUtils.ablumJump(mContext, vipItem.ablum, storyBean);
                        } else {
                            if (!MemberUtils.isMemberAvailable() || MemberStoryPlayUtils.isNeedToBuy(storyBean)) {
                                VipProductDetailActivity_N.startActivity(mContext, product.getProductid(), false, 0);
                            } else {//普通会员或者vip会员是会员故事
                                OuterMemberStoryPlayUtils.ablumJump(mContext, vipItem.ablum, storyBean);
                            }
                        }
                    }
                }
            }
            //点击后清空小红点
            WantToListenManager.getInstance().updateMark(ablum.getAblumid(), ablum.getStorycount(), 0,false);
            ablum.updateCount = 0;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so no bind happens before setListData.
        return (mListData != null && !mListData.isEmpty()) ? mListData.size() : 0;
    }

    /**
     * Looks up the card's views once per holder; the load-more tap handler is attached here rather
     * than per bind.
     */
    class MyHomeViewViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llayout_left_content;
        private LinearLayout llayout_right_load_more;
        private SimpleDraweeView main_img;
        private ImageView img_bottom_bg;
        private TextView title;
        private TextView subtitle;
        private TextView story_numbers;
        private ImageView mIvUpdate;
        private ImageView iv_video_play;

        MyHomeViewViewHolder(View view) {
            super(view);
            llayout_left_content = (LinearLayout) view.findViewById(R.id.llayout_left_hope_listen_and_listening);
            llayout_right_load_more = (LinearLayout) view.findViewById(R.id.llayout_right_hope_listen_and_listening);
            main_img = (SimpleDraweeView) view.findViewById(R.id.img_hope_listen_and_listening);
            img_bottom_bg = (ImageView) view.findViewById(R.id.img_hope_listen_and_listening_layout_bottom_bg);
            title = (TextView) view.findViewById(R.id.txt_titile_hope_listen_and_listening);
            subtitle = (TextView) view.findViewById(R.id.txt_subtitile_hope_listen_and_listening);
            story_numbers = (TextView) view.findViewById(R.id.txt_hope_listen_and_listening_story_numbers);
            mIvUpdate = (ImageView) view.findViewById(R.id.iv_update);

            iv_video_play = (ImageView) view.findViewById(R.id.iv_video_play);
            // Both panels are registered with the shared checker so that isFastClick can be asked
            // for them later.
            mFastClickChecker.setView(llayout_left_content);
            mFastClickChecker.setView(llayout_right_load_more);
            // Only a logged-in user gets the analytics event and the want-to-listen screen; for
            // others the tap does nothing. The reported position is always 1.
            llayout_right_load_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mFastClickChecker.isFastClick(llayout_right_load_more)){
                        return;
                    }

                    if (LoginController.isLogined()) {
                        String json = getMoreJsonText(storyCustomShowItem, 1);
                        AnalysisBehaviorPointRecoder.home_more(json);
                        CommonUtils.startActivity(WantToListenActivity.class, mContext);
                    }
                }
            });
        }
    }

    /**
     * 更多点击的埋点参数
     */
    private String getMoreJsonText(StoryCustomShowItem storyShowItem, int position) {
        // Returns "" without a show item. type is the first labelId, or "-" when the list is
        // empty.
        if (storyShowItem == null) return "";
        JSONObject object = new JSONObject();
        object.put("layoutNumber", storyShowItem.layoutIndex);
        object.put("layout", storyShowItem.layout);
        object.put("title", storyShowItem.title);
        object.put("layoutid", storyShowItem.layoutid);
        object.put("shownumber", storyShowItem.shownumber);
        object.put("position", position);
        object.put("tab_id", mLayoutGroupId);//隶属页面id
        object.put("tab_name", mGroupName);//隶属页面name
        if (!ListUtils.isEmpty(storyShowItem.labelId)) {
            object.put("type", storyShowItem.labelId.get(0));
        } else {
            object.put("type", "-");
        }
        return object.toString();
    }

    /**
     * 根据本地播放记录把AblumBean转换为StoryBean
     */
    public StoryBean changeStoryBean(AblumBean ablum) {
        // Returns null unless the stored story name is non-empty and its id is above 0. Fee type
        // "01" without a product keeps id 0 and returns null; for example, stored id 57 with name
        // "小熊" gives a StoryBean(57, "小熊"). A -1 from isLocalPlayed's lookups also yields null,
        // and the tap handler then stops.
        if (ablum == null) return null;
        int ablumid = ablum.getAblumid();
        String storyName = "";
        String feeType = ablum.getFeetype();
        int storyId = 0;
        if ("01".equals(feeType)) {
            CommonProductsBean product = ablum.getProduct();
            if (product != null) {
                int productId = product.getProductid();
                storyName = VipPlayPostionUtils.getProductPlayStoryName(productId);
                storyId = VipPlayPostionUtils.getProductPlayStoryId(productId);
            }
        } else {
            storyName = VipPlayPostionUtils.getAblumPlayStoryName(ablumid);
            storyId = VipPlayPostionUtils.getAblumPlayStoryId(ablumid);
        }
        if (!TextUtils.isEmpty(storyName) && storyId > 0) {
            StoryBean storyBean = new StoryBean(storyId, storyName);
            return storyBean;
        }
        return null;
    }
}
