/*
 * Shows a product's stories as collapsible groups under one sticky header, and starts playback,
 * trial listening and downloads from those rows. mDataArrayList is a flat list that mixes Section
 * rows and StoryBean rows, and getItemViewType tells them apart by type. Expanding or collapsing a
 * group only flips Section.isExpanded and reports it to the SectionStateChangeListener; this
 * adapter never edits mDataArrayList itself. mObjects separately holds every story and feeds all
 * play lists through OuterMemberStoryPlayUtils.getCanPlayData. The setters (setProductData,
 * setHeaderInfo, setTempAllDatas, setFirstGroupSectionInfo, setScrollToStoryId) fill the fields
 * that binding reads to choose buttons, captions and counts, and a null product is treated as the
 * not-yet-bought case.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.groupadapter.BaseGroupViewHolderDownload;
import com.ks.kaishustory.adapter.groupadapter.IDowloadAllClick;
import com.ks.kaishustory.adapter.groupadapter.IDowloadOneClick;
import com.ks.kaishustory.adapter.groupadapter.IGroupSortListener;
import com.ks.kaishustory.adapter.groupadapter.ILastTimeClick;
import com.ks.kaishustory.adapter.groupadapter.RecyclerGroupAdaperDownload;
import com.ks.kaishustory.adapter.groupadapter.Section;
import com.ks.kaishustory.adapter.groupadapter.SectionStateChangeListener;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ProductHeaderInfo;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.VipProductPurchaseDialogShow;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.MusicServiceUtil;
import com.ks.kaishustory.utils.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.utils.StarterUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaishustory.view.SimpleDraweeView4_3;
import com.ks.ks_base.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Every position has the same header id, so the sticky-headers library shows one header pinned
 * over the whole list. Row and header click listeners are attached once per holder and read the
 * current story or section from view tags that each bind refreshes.
 */
@SuppressWarnings("rawtypes")
@NBSInstrumented
public class SectionedExpandableGroupProductAdapter extends RecyclerGroupAdaperDownload implements StickyRecyclerHeadersAdapter {

    /**
     * The view type values are the layout ids themselves, so onCreateViewHolder inflates viewType
     * directly and ViewHolder uses the same value to decide which views to look up.
     */
    private static final int VIEW_TYPE_SECTION = R.layout.product_group_item;
    private static final int VIEW_TYPE_ITEM = R.layout.vipdetail_group_miditem_story_list;
    /**
     * Arrow drawables for the group count label, loaded once in the constructor. drawableLeftUp
     * marks an expanded group and drawableLeftDown a collapsed one; both are placed at the right
     * edge of the label.
     */
    private final Drawable drawableLeftDown;
    private final Drawable drawableLeftUp;
    /**
     * Row list shared with the caller. Each entry is a Section or a StoryBean, and its order and
     * size define the adapter positions and getItemCount.
     */
    private ArrayList<Object> mDataArrayList;
    private final SectionStateChangeListener mSectionStateChangeListener;
    private Context mContext;
    /**
     * Stays null until setProductData gets a non-null product. Binding then falls back to the
     * story's own bought and trial flags, and clickItem does nothing.
     */
    private CommonProductsBean mProductData;
    private ProductHeaderInfo mHeaderInfo;
    //上次听到的音频id
    private int scrollToStoryId = -1;
    //用来判断点击的是不是搜索的音频
    private int searchToStoryId = -1;
    //顺逆混排序取值
    private IGroupSortListener mSortListener;
    //一键下载
    private IDowloadAllClick mIDownlaodClickLisener;
    // 单个下载
    private IDowloadOneClick mDownloadOneListner;
    /**
     * Page source passed to every analytics call. The value "album" switches the header,
     * last-listened and group-click events to their album variants, which use mAlbumId and
     * mAlbumName.
     */
    private String mSourceCode;
    //跳转收听
    private ILastTimeClick mILastClickLisener;
    /**
     * When true, the header's download-all button stays hidden even though a download listener is
     * set.
     */
    private boolean mNeedShowPackPerStyle;
    //专辑的第一组的数据
    private Section mTopFirstSection;
    // 妈妈微课类型
    private boolean isWeikeType;
    /**
     * Copied from the product's issort. A value of 1 keeps the header's sort control visible
     * without a download listener, and lets play-all resume the last-listened story.
     */
    private int sortType;
    /**
     * Current sort direction, flipped by the header's sort button. It picks the sort icon and
     * whether play-all starts from the first or the last playable story.
     */
    private boolean isNormalSort = true;
    /**
     * Album id and name are read only for the "album" analytics payloads; setAlbumPointInfo fills
     * them.
     */
    private int mAlbumId;
    private String mAlbumName;
    /**
     * JSON text holding the last-listened story's name and id, plus the product id and bought
     * flag. It is rebuilt on each header bind that has a scrollToStoryId and is reused by the
     * last-listened click events.
     */
    private String mStoryPointJson;
    /**
     * Story read from the tapped listen button's tag and kept while that click is handled.
     */
    private StoryBean tempClickStory;
    /**
     * Counts bound rows that showed a listen button. The one-time automatic trial play fires only
     * while it is still zero, so at most one row can start it; nothing in this class resets it.
     */
    private int tryListenCount = 0;
    /**
     * Every story of the product, whether or not its group is expanded. Play lists, the header's
     * last-listened name lookup and play-all all read from this list, so it must be filled with
     * setTempAllDatas before those can do anything.
     */
    private List<StoryBean> mObjects = new ArrayList<>();
    // Strong reference for the header background load, since Picasso holds targets weakly.
    private Target mSuspensionBgTarget;

    /**
     * Ignores null, which keeps any earlier product. Content types 4, 7 and 13 turn on the weike
     * layout (two-line title, no subtitle row). For example, type 7 sets isWeikeType and type 1
     * clears it. No refresh is requested here.
     */
    public void setProductData(CommonProductsBean product_data) {
        if(product_data == null) return;
        mProductData = product_data;
        sortType = product_data.getIssort();
        int contentType = product_data.getContenttype();
        if (contentType == 4 || contentType == 7 || contentType == 13) {
            isWeikeType = true;
        } else {
            isWeikeType = false;
        }
    }
    public void setScrollToStoryId(int id) {
        scrollToStoryId = id;
    }

    public int getScrollToStoryId() {
        return scrollToStoryId;
    }

    public int getSearchToStoryId() {
        return searchToStoryId;
    }

    public void setSearchToStoryId(int id) {
        searchToStoryId = id;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so later changes the caller
     * makes to dataArrayList show up after a notify. Both arrow drawables are resolved once here
     * for reuse on every group bind.
     */
    public SectionedExpandableGroupProductAdapter(Context context,ArrayList<Object> dataArrayList,
                                                  SectionStateChangeListener listener,IGroupSortListener sortListener,ILastTimeClick lastClickLisener,
                                                  String code) {
        mContext = context;
        mSectionStateChangeListener = listener;
        mSortListener = sortListener;
        mDataArrayList = dataArrayList;
        mSourceCode = code;
        mILastClickLisener = lastClickLisener;
        drawableLeftDown = mContext.getResources().getDrawable(R.drawable.list_icon_dropdown);
        drawableLeftUp = mContext.getResources().getDrawable(R.drawable.list_icon_packup);
    }
    public void setIDowloadAllClickListener(IDowloadAllClick listener)
    {
        mIDownlaodClickLisener = listener;
    }
    public void setIDownOneListener(IDowloadOneClick listener) {
        mDownloadOneListner = listener;
    }

    /**
     * A row is a group header exactly when its entry is a Section; every other entry is cast to
     * StoryBean when bound.
     */
    private boolean isSection(int position) {
        return mDataArrayList.get(position) instanceof Section;
    }

    @Override
    public int getItemViewType(int position) {
        if (isSection(position)) {
            return VIEW_TYPE_SECTION;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id (see the view type constants), so it can be inflated as is.
        View view = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return new ViewHolder(view, viewType);
    }

    /**
     * Clears the existing list and then copies every given story into it. storys must not be null,
     * because ArrayList.addAll throws on null. The header is not refreshed here.
     */
    public void setTempAllDatas(List<StoryBean> storys) {
        if (mObjects != null && !mObjects.isEmpty()) {
            mObjects.clear();
        }
        mObjects.addAll(storys);
    }


    //第一组的数据
    public void setFirstGroupSectionInfo(Section fristGroup) {
        // Triggers a full refresh so the header rebinds and shows the pinned copy of this group,
        // or hides it when fristGroup is null.
        mTopFirstSection = fristGroup;
        notifyDataSetChanged();
    }

    public Section getTopFirstSection() {
        return mTopFirstSection;
    }

    /**
     * Story rows get title, counts, play state, trial or download buttons and a caption; group
     * rows get the background, icon, name and issue count. Both kinds set the tags that the
     * holder's click listeners later read.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (viewHolder == null) return;
        if (viewHolder.viewType == VIEW_TYPE_ITEM) {//树叶--story
            final StoryBean stroy = (StoryBean) mDataArrayList.get(position);
            if (stroy == null)
                return;

            // Registers this holder under the story's download key in the inherited
            // mViewHolderArray, so download progress for that key can reach the row that currently
            // shows the story.
            viewHolder.setDownloadId(stroy.getIdTypeKey());
            mViewHolderArray.put(stroy.getIdTypeKey(), viewHolder);
            // 是否顺序内的最后一个 显示长 还是短 的分割线
            if (stroy.isGroupLast()) {
                viewHolder.itemBottomDividerView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemBottomDividerView.setVisibility(View.GONE);
            }

            //若有头像 服务端返回的图标url
            if (!TextUtils.isEmpty(stroy.getIconurl())) {
                viewHolder.seed_icon.setImageURI(Uri.parse(stroy.getIconurl()));
            }
            viewHolder.storyNameTv.setText(stroy.getStoryname());
            viewHolder.tvshoulu.setVisibility(View.GONE);
            viewHolder.mTvCommentCount.setText(CommonUtils.playcountExchange(stroy.getCommentcount()));
            // The play icon appears only while the music service is playing this exact story. A
            // paused service or a different story shows the suspend icon.
            if (MusicServiceUtil.isPlaying()) {
                if (MusicServiceUtil.getVoiceId() == stroy.getStoryid()) {
                    FrescoUtils.bindFrescoFromResource(viewHolder.mIvPlayStatus,R.drawable.page_icon_play);
                }else{
                    FrescoUtils.bindFrescoFromResource(viewHolder.mIvPlayStatus,R.drawable.page_icon_suspend);
                }
            }else{
                FrescoUtils.bindFrescoFromResource(viewHolder.mIvPlayStatus,R.drawable.page_icon_suspend);
            }

            // 妈妈微课新样式处理
            if (isWeikeType) {
                viewHolder.storyNameTv.setSingleLine(false);
                viewHolder.storyNameTv.setMaxLines(2);
                viewHolder.mLlSubTitle.setVisibility(View.GONE);
            } else {
                viewHolder.mLlSubTitle.setVisibility(View.VISIBLE);
                viewHolder.storyNameTv.setSingleLine(true);
                viewHolder.storyNameTv.setEllipsize(TextUtils.TruncateAt.END);
                if (TextUtils.isEmpty(stroy.getSubhead())) {
                    viewHolder.storynamesub.setVisibility(View.GONE);
                } else {
                    viewHolder.storynamesub.setVisibility(View.VISIBLE);
                    viewHolder.storynamesub.setText(stroy.getSubhead());
                }
            }

            viewHolder.relativeLayout_show_count.setVisibility(View.VISIBLE);
            viewHolder.tv_show_count.setText(CommonUtils.playcountExchange(stroy.getPlaycount()));
            viewHolder.tv_show_time.setText(DateTimeUtil.getDuration(stroy.getDuration()));

            // 下载或者试听需要的时间check---音频时间
            int auditiduration = stroy.getAuditiduration();

           /**
             * 1.非包月试听时长大于0的--显示 收听按钮，其余的不显示
             * 2.如果是连载的会显示  预告
           */
            // ispreparation 是否是预告，ispreparation： 0不是，1是
            if (stroy.getIspreparation() == 1) {
                viewHolder.storyNameTv.setTextColor(Color.parseColor("#BDBDBD"));
                //预告
                viewHolder.yugaoTv.setVisibility(View.VISIBLE);
                //预计更新
                viewHolder.yugaoUpdateTimeTv.setVisibility(View.VISIBLE);
                // The story's saletime is formatted with the pattern MM-dd and inserted into the
                // update-date text.
                viewHolder.yugaoUpdateTimeTv.setText(String.format("预计%s更新", DateTimeUtil.getDateStringByPattern(stroy.getSaletime(), "MM-dd")));

                //播放量
                viewHolder.bottomTimeView.setVisibility(View.GONE);
                //下载
                viewHolder.addDownloadLayout.setVisibility(View.GONE);
                //收听
                viewHolder.buy_bt.setVisibility(View.GONE);
            } else {
                viewHolder.storyNameTv.setTextColor(Color.parseColor("#404040"));
                //预告
                viewHolder.yugaoTv.setVisibility(View.GONE);
                //预计更新
                viewHolder.yugaoUpdateTimeTv.setVisibility(View.GONE);

                //播放量
                viewHolder.bottomTimeView.setVisibility(View.VISIBLE);
                // -------------------------------------------------------------------------- 包月试听规则处理 ------------------------
                // 未付费时，试听时长大于0的显示收听按钮
                if (mProductData == null) {
                    if (stroy.isAlreadybuyed()) {
                        // 已购买 显示下载
                        viewHolder.addDownloadLayout.setVisibility(View.VISIBLE);
                        viewHolder.buy_bt.setVisibility(View.GONE);
                    } else {
                        // 包月试听时长0，不支持试听
                        if (auditiduration <= 0 && stroy.packPer != 1) {
                            viewHolder.addDownloadLayout.setVisibility(View.GONE);
                            viewHolder.buy_bt.setVisibility(View.GONE);
                        } else {
                            // 其余情况显示收听
                            //下载
                            viewHolder.addDownloadLayout.setVisibility(View.GONE);
                            //收听
                            viewHolder.buy_bt.setVisibility(View.VISIBLE);

                            // A static flag on VipDetailMiddleStorysFragment asks for one
                            // automatic trial play. It is cleared before toPlayAudio so later
                            // binds do not repeat it, and toPlayAudio draws on mObjects, so it
                            // plays nothing if setTempAllDatas has not run.
                            if (VipDetailMiddleStorysFragment.isToPlayAttempt() && tryListenCount == 0) {
                                VipDetailMiddleStorysFragment.setToPlayAttempt(false);
                                toPlayAudio(stroy, false);
                            }
                            tryListenCount++;

                        }

                    }
                } else {
                    //---- 第一种情况 已购买且该故事已购买过----或者商品可查看
                    if ((mProductData != null && mProductData.isAlreadybuyed() && stroy.isAlreadybuyed()) || mProductData.isAvailableViewProduct()) {
                        // 已购买 显示下载
                        viewHolder.addDownloadLayout.setVisibility(View.VISIBLE);
                        viewHolder.buy_bt.setVisibility(View.GONE);
                        //------- 第二种情况 未购买=-或者购买了 但是该故事没有购买
                    } else if (mProductData != null && mProductData.isNotbuyed()
                            && (auditiduration > 0 || stroy.packPer == 1)) {
                        // 未购买 显示收听
                        //下载
                        viewHolder.addDownloadLayout.setVisibility(View.GONE);
                        //收听
                        viewHolder.buy_bt.setVisibility(View.VISIBLE);

                        // Same one-time automatic trial play as in the no-product branch, sharing
                        // the same counter.
                        if (VipDetailMiddleStorysFragment.isToPlayAttempt() && tryListenCount == 0) {
                            VipDetailMiddleStorysFragment.setToPlayAttempt(false);
                            toPlayAudio(stroy, false);
                        }
                        tryListenCount++;

                    } else {
                        viewHolder.addDownloadLayout.setVisibility(View.GONE);
                        viewHolder.buy_bt.setVisibility(View.GONE);
                    }
                }
            }


            //-- 设置副标题，展示最新更新 / 上次听到这里
            String subtitle = "";
            // "最新更新" takes priority over "上次听到这里". It needs the globally tracked latest story id
            // to match this story and the product to be unfinished (isfinish 0). Otherwise the row
            // whose id equals scrollToStoryId gets the last-listened caption.
            if (PlayingControlHelper.lasterstoryid > 0 && PlayingControlHelper.lasterstoryid == stroy.getStoryid()  //
                    && mProductData != null && mProductData.getIsfinish() == 0) {
                viewHolder.mTvSubtitleDot.setVisibility(View.VISIBLE);
                subtitle = "最新更新";
            } else if (scrollToStoryId > 0 && scrollToStoryId == stroy.getStoryid()) {
                viewHolder.mTvSubtitleDot.setVisibility(View.VISIBLE);
                subtitle = "上次听到这里";
            } else {
                viewHolder.mTvSubtitleDot.setVisibility(View.GONE);
            }


            // A caption overrides the layout choices made above: the subtitle row is forced
            // visible and tinted yellow. Without a caption the weike layout hides the row again,
            // and the subhead colour is reset to grey because a recycled holder may still carry
            // the yellow caption colour.
            if (!TextUtils.isEmpty(subtitle)) {
                viewHolder.mLlSubTitle.setVisibility(View.VISIBLE);
                viewHolder.mTvSubtitleDot.setVisibility(View.VISIBLE);
                viewHolder.storyNameTv.setSingleLine(true);
                viewHolder.storynamesub.setVisibility(View.VISIBLE);
                viewHolder.storynamesub.setText(subtitle);
                viewHolder.storynamesub.setTextColor(mContext.getResources().getColor(R.color.colorYellow));
            } else {
                if (isWeikeType) {
                    viewHolder.storyNameTv.setSingleLine(false);
                    viewHolder.storynamesub.setVisibility(View.GONE);
                    viewHolder.mTvSubtitleDot.setVisibility(View.GONE);
                } else {
                    viewHolder.storyNameTv.setSingleLine(true);
                }
                viewHolder.mTvSubtitleDot.setVisibility(View.GONE);
                viewHolder.storynamesub.setTextColor(mContext.getResources().getColor(R.color.textcolor_9b));
            }

            //viewholder初始化数据
            viewHolder.progressBar.setMax(100);
            // The click listeners are attached once in ViewHolder, so these tags are how they find
            // the story the row currently shows.
            viewHolder.itemView.setTag(stroy);
            viewHolder.iv_state.setTag(stroy);
            viewHolder.progressBar.setTag(stroy);
            viewHolder.buy_bt.setTag(stroy);
            viewHolder.iv_state.setVisibility(View.VISIBLE);
            viewHolder.iv_state.setClickable(true);
            //子任务 若任务以存在 则相应修改状态
            viewHolder.ylcDownloadState(myFileDownloadListener, stroy.getIdTypeKey());
        } else if (viewHolder.viewType == VIEW_TYPE_SECTION) {// 分组
            final Section section = (Section) mDataArrayList.get(position);
            if (section == null)
                return;
            Log.e("pqr", "position=" + position);
            // Only the very first row of the list gets the extra top spacing view.
            if (position == 0) {
                viewHolder.groupFirstTopView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.groupFirstTopView.setVisibility(View.GONE);
            }

            // An expanded group sits directly on its first story; a collapsed group gets a blank
            // gap below it so consecutive collapsed headers are spaced apart.
            if (section.isExpanded) {
                //展开无下部空白分割线
                viewHolder.groupClosedBottomView.setVisibility(View.GONE);
            } else {
                //关闭加下部空白分割线
                viewHolder.groupClosedBottomView.setVisibility(View.VISIBLE);
            }

            //图片url
            String bgUrl = section.bgurl;
            String iconUrl = section.iconurl;
            //期数
            int  prestorycount = section.prestorycount;
            int loadstorycount = section.loadstorycount;

            if (!TextUtils.isEmpty(bgUrl)) {
                viewHolder.bgIv.setImageURI(Uri.parse(bgUrl));
                // The 7.5 width-to-height ratio is applied with or without a URL, so group rows
                // keep the same height even when no background is loaded.
                viewHolder.bgIv.setAspectRatio(7.5f);
            } else {
                viewHolder.bgIv.setAspectRatio(7.5f);
            }

            if (!TextUtils.isEmpty(iconUrl)) {
                viewHolder.iconIv.setVisibility(View.VISIBLE);
                viewHolder.iconIv.setImageURI(Uri.parse(iconUrl));
            } else {
                viewHolder.iconIv.setVisibility(View.GONE);
            }
            //组名称
            viewHolder.groupTv.setText(section.getName());

            // A "敬请期待" group shows orange text and no arrow, and its click is ignored in the group
            // click listener.
            if (section.isQidai) {
                viewHolder.groupNumTv.setTextColor(Color.parseColor("#ffac2d"));

                viewHolder.groupNumTv.setText("敬请期待");
                viewHolder.groupNumTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                // The arrow points up for an expanded group and down for a collapsed one.
                viewHolder.groupNumTv.setCompoundDrawablesWithIntrinsicBounds(null, null, section.isExpanded ? drawableLeftUp : drawableLeftDown, null);
                viewHolder.groupNumTv.setTextColor(Color.parseColor("#999999"));
                //loadstorycount已经更新的期数
                if (loadstorycount >= prestorycount)
                    viewHolder.groupNumTv.setText(String.format("%d期", loadstorycount));
                else
                    viewHolder.groupNumTv.setText(String.format("%d/%d期",  loadstorycount,prestorycount ));
            }

            // The click listener on groupLayout reads the Section from this tag.
            viewHolder.groupLayout.setTag(section);




        }
    }

    @Override
    public long getHeaderId(int position) {
        // One constant id for all positions, so there is a single header rather than one per
        // group.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Header views are inflated from the parent's context, while item rows use mContext.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_header_layout, parent, false);
        return new HeaderViewHolder(view);
    }

    /**
     * Values used only in the "album" analytics payloads.
     */
    public void setAlbumPointInfo(String name,int id){
        mAlbumName = name;
        mAlbumId = id;
    }
    /**
     * Only stores values; they take effect the next time the header is bound.
     */
    public void setHeaderInfo(ProductHeaderInfo header_data,boolean mNeedShowPackPerStyle) {
        this.mHeaderInfo = header_data;
        this.mNeedShowPackPerStyle = mNeedShowPackPerStyle;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, final  int position) {
        HeaderViewHolder holder = (HeaderViewHolder) viewHolder;

        // With sortType 1 the sort row is always shown, and download-all is shown when a download
        // listener exists unless the pack-per style is requested. Otherwise the sort row depends
        // on the download listener being set.
        if(sortType == 1){
            holder.mOrderLayout.setVisibility(View.VISIBLE);
            if(mIDownlaodClickLisener!= null){
                holder.downloadLayout.setVisibility(View.VISIBLE);
                if(mNeedShowPackPerStyle)
                    holder.downloadLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            if(mIDownlaodClickLisener!= null) {
                holder.mOrderLayout.setVisibility(View.VISIBLE);
                holder.downloadLayout.setVisibility(View.VISIBLE);
                if(mNeedShowPackPerStyle)
                    holder.downloadLayout.setVisibility(View.GONE);
            }
            else{
                holder.mOrderLayout.setVisibility(View.GONE);
            }
        }
        //显示的text和排序按钮
        String mShowName  = "";
        // Needs both product and header info; otherwise the count text is empty. For example, an
        // unfinished weike product with loadallstorycount 12 reads "已更新12个微课", while content type
        // 1 overrides any result with "共12个故事".
        if(mProductData != null && null != mHeaderInfo){
            if(mProductData.getIsfinish() == 1)
                mShowName = "已全部更新";
            else
                mShowName = isWeikeType?"已更新"+mHeaderInfo.loadallstorycount+"个微课":"已更新"+mHeaderInfo.loadallstorycount+"个故事";
            if(1== mProductData.getContenttype())
                mShowName = "共"+mHeaderInfo.loadallstorycount+"个故事";
        }

        holder.mShowNumTv.setText(mShowName);

        // The icon reflects isNormalSort as it stands at bind time, so a sort click changes the
        // icon only after the header is bound again.
        if(isNormalSort)
        {
            holder.mOrderIv.setImageResource(R.drawable.ic_sort_zheng);
        }else{
            holder.mOrderIv.setImageResource(R.drawable.ic_sort_dao);
        }

        //播放按钮区分
        String storyname = "";
        int storyid = 0;
        // A positive scrollToStoryId turns the play button into "继续听" and shows the last-listened
        // row, whose story name is searched by id in mObjects.
        if (scrollToStoryId > 0) {
            holder.lastTimeLayout.setVisibility(View.VISIBLE);
            holder.mTvPlayStatus.setText("继续听");
            if (mObjects != null && !mObjects.isEmpty()) {
                for (int k = 0; k < mObjects.size(); k++) {
                    if (mObjects.get(k).getStoryid() == scrollToStoryId) {
                        storyname = mObjects.get(k).getStoryname();
                        storyid = mObjects.get(k).getStoryid();
                        break;
                    }
                }
            }
            // Builds the analytics JSON before reporting; if no story matched, the payload carries
            // an empty name and id 0.
            setStoryInfoPointJson(storyname, storyid);
            if("album".equals(mSourceCode)){
                JSONObject data = new JSONObject();
                data.put("ablum_id", mAlbumId);
                data.put("ablum_name", mAlbumName);
                data.put("is_free", (mProductData != null && mProductData.isAlreadybuyed()) ? "Y" : "N");
                AnalysisBehaviorPointRecoder.album_my_history_heard_show(data.toString());
            }else{
                if(isWeikeType){
                    AnalysisBehaviorPointRecoder.mama_detail_my_history_heard_show(mStoryPointJson,mSourceCode);
                }else{
                    AnalysisBehaviorPointRecoder.vip_story_my_history_heard_show(mStoryPointJson,mSourceCode);
                }
            }
            // The last-listened row is hidden again when the id was not found in mObjects, even
            // though the button still says "继续听".
            if (!TextUtils.isEmpty(storyname)) {
                holder.lastTimeNameTv.setText(String.format("上次听到: %s", storyname));
            } else {
                holder.lastTimeLayout.setVisibility(View.GONE);
            }
        } else {
            holder.mTvPlayStatus.setText("播放全部");
            holder.lastTimeLayout.setVisibility(View.GONE);
        }

        // Without a first group the pinned group strip is hidden and the background load is
        // skipped.
        if(mTopFirstSection == null)
        {
            holder.suspensionGroupLayout.setVisibility(View.GONE);
            holder.suspensionBgIv.setVisibility(View.GONE);
            return;
        }

        holder.suspensionGroupLayout.setVisibility(View.VISIBLE);
        holder.suspensionBgIv.setVisibility(View.VISIBLE);
        //图片url
        String bgUrl = mTopFirstSection.bgurl;
        String iconUrl = mTopFirstSection.iconurl;
        //期数
        int  prestorycount = mTopFirstSection.prestorycount;//本期数
        int loadstorycount = mTopFirstSection.loadstorycount;//loadstorycount已经更新的期数

        // Picasso delivers the bitmap to this target, which sets it on the pinned group's
        // background view.
        Target target = mSuspensionBgTarget = new Target(){
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Log.e("ImageLoader","#onBitmapFailed");
            }
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                LogUtil.d("ImageLoader","#onBitmapLoaded "+(from!=null?from.name():" name is null!"));
                holder.suspensionBgIv.setImageBitmap(bitmap);
                // Only loads served from disk or network trigger a full refresh. The rebind that
                // follows starts the same load again, which is expected to come from the memory
                // cache and so does not notify once more.
                if("DISK".equalsIgnoreCase(from.name()) ||
                        "NETWORK".equalsIgnoreCase(from.name())){
                    notifyDataSetChanged();
                }
            }
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                LogUtil.d("ImageLoader", "#onPrepareLoad");
            }
        };

        // No load is started for an empty URL.
        if (!TextUtils.isEmpty(bgUrl)) {
            Picasso.with(mContext).load(Uri.parse(bgUrl)).into(target);
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            holder.suspensionIconIv.setVisibility(View.VISIBLE);
            holder.suspensionIconIv.setImageURI(Uri.parse(iconUrl));
        } else {
            holder.suspensionIconIv.setVisibility(View.GONE);
        }
        //组名称
        holder.suspensionGroupTv.setText(mTopFirstSection.getName());

        //loadstorycount已经更新的期数
        if (loadstorycount >= prestorycount)
            holder.suspensionGroupNumTv.setText(String.format("%d期", loadstorycount));
        else
            holder.suspensionGroupNumTv.setText(String.format("%d/%d期", loadstorycount,prestorycount));

        // The pinned strip's click listener reads this Section from the tag.
        holder.suspensionGroupLayout.setTag(mTopFirstSection);

    }

    /**
     * Product id and bought flag are included only when product data is present.
     */
    private void setStoryInfoPointJson(String name, int id) {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("story-name", name);
        object.put("story-id", id);
        if (mProductData != null) {
            object.put("product_id", mProductData.getProductid());
            object.put("is_buyed", mProductData.isAlreadybuyed() ? "Y" : "N");
        }
        mStoryPointJson = object.toString();
    }
    @Override
    public int getItemCount() {
        // Counts groups and stories together, since both live in mDataArrayList.
        return mDataArrayList.size();
    }

    /**
     * 点击item打开详情
     * @param episode episode
     * @param isStartPlayer 是否启动播放界面， 传入：false 立即播放，不进入音频详情页
     */
    public void clickItem(StoryBean episode, boolean isStartPlayer, boolean isForceIntroStory, boolean isClickItem) {

        // Does nothing without a product or story, or for announcement stories. isClickItem sends
        // the story-click analytics, isForceIntroStory turns the purchase prompt into a plain
        // toast, and isStartPlayer opens the player screen after playback starts.
        if(mProductData == null || episode == null)
            return;

        //不可点击
        if (episode.getIspreparation() == 1) return;

        int contenttype = mProductData.getContenttype();

        // Content types 4 and 7 report a class click; every other type reports a story click with
        // the bought flag.
        if(isClickItem) {
            // 点击故事
            org.json.JSONObject data = new org.json.JSONObject();
            try {
                data.put("story_id", episode.getStoryid() + "");
                if (contenttype == 4 || contenttype == 7) {
                    // 妈妈微课 点击章节
                    AnalysisBehaviorPointRecoder.mama_detail_click_class(data.toString(), mSourceCode);
                } else {
                    data.put("is_buyed", (mProductData != null && mProductData.isAlreadybuyed()) ? "Y" : "N");
                    AnalysisBehaviorPointRecoder.vip_story_click_story(data.toString(), mSourceCode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A story that must be bought is never played here; the user only gets a prompt.
        boolean isNeedBuy = MemberStoryPlayUtils.isNeedToBuy(episode,mProductData);

        // Forced-trial calls get a toast. Products with sellway 1 and vip label 1 or 4 post a
        // purchase dialog event on the bus, and other sellway 1 products get the need-to-buy
        // toast. Other sellways get that toast when a parent product exists, and "非售卖商品" when it
        // does not.
        if(isNeedBuy){
            if(isForceIntroStory){
                ToastUtil.showMessage("该商品还不支持试听,购买后才能收听");
            }else {
                if (
                        (mProductData != null && mProductData.getSellway() == 1 ) ) {
                    //会员商品直接跳转到图文提示
                    if(mProductData.getVipLabelType() == 1 || mProductData.getVipLabelType() == 4 ) {
                        BusProvider.getInstance().post(new VipProductPurchaseDialogShow(false));
                    }
                    else {
                        ToastUtil.tipNeedBuyToListen();
                    }
                } else {
                    if (mProductData != null && mProductData.getParentId() != 0) {
                        ToastUtil.tipNeedBuyToListen();
                    } else {
                        ToastUtil.showMessage("非售卖商品");
                    }
                }
            }
            return;
        }
        // The play list is the playable part of mObjects, so nothing plays when mObjects is empty
        // or none of its stories are playable.
        if (null != mObjects && !mObjects.isEmpty()) {
            List<StoryBean> datas = null;
            datas = OuterMemberStoryPlayUtils.getCanPlayData(mObjects,mProductData);
            if(datas == null || datas.isEmpty()) return;
            AblumBean ablum = null;
            // 播放的文件列表
            if (contenttype == 1|| contenttype == 3) {
                ablum = new AblumBean();
                ablum.setAblumname(mProductData.getProductname());
                ablum.setAblumid(mProductData.getContentid());
                ablum.setFeetype("01");
                ablum.setAlreadybuy(mProductData.getAlreadybuy());
                //开始音频播放
                PlayingControlHelper.setTitle(ablum.getAblumname());
            } else {
                PlayingControlHelper.setTitle(episode.getStoryname());
            }
            // The start index comes from indexOf on the filtered list, so the episode has to match
            // an entry there by equals.
            PlayingControlHelper.setPlayingList(datas, datas.indexOf(episode), mProductData, ablum);
                PlayingControlHelper.play(mContext);
            if(!isStartPlayer)
                return;
            StarterUtils.startStoryPlayer(null,String.valueOf(mProductData.getProductid()), false, getAlbumList());

        }
    }

    /**
     * Returns a new list with the product's child products, or null when the product or any part
     * of that chain is missing.
     */
    private ArrayList<CommonProductsBean> getAlbumList() {
        if (mProductData != null && mProductData.getChildproductinfo() != null && mProductData.getChildproductinfo().list != null) {
            return new ArrayList<>(mProductData.getChildproductinfo().list);
        }
        return null;
    }


    /**
     * 获取页面真正的可播放列表
     */
    public List<StoryBean> getRealPlayList(){
        // Returns null rather than an empty list when mObjects is empty; otherwise it returns the
        // same filtering that clickItem plays from.
        if (null != mObjects && !mObjects.isEmpty()) {
            List<StoryBean> playData = OuterMemberStoryPlayUtils.getCanPlayData(mObjects, mProductData);
            return playData;
        }
        return null;
    }
    /**
     * 播放试听音频
     *
     * @param story
     * @param isNeedStartStoryDetailActivity 是否进入音频详情页
     *
     */
    private void toPlayAudio(StoryBean story, boolean isNeedStartStoryDetailActivity) {
        // Trial playback differs from clickItem in three ways: it calls the one-argument
        // getCanPlayData, locates the story by id instead of by equals, and passes no album.
        // indexOf is used only when no id matches.
        if (story == null)
            return;
        if (mObjects == null || mObjects.isEmpty()) return;
        List<StoryBean> datas = OuterMemberStoryPlayUtils.getCanPlayData(mObjects);
        if (datas == null || datas.size() == 0) return;
        int clickPosition = -1;
        for (int i = 0; i < datas.size(); i++) {
            StoryBean tmp = datas.get(i);
            if (tmp != null && tmp.getStoryid() == story.getStoryid()) {
                clickPosition = i;
                break;
            }
        }

        PlayingControlHelper.setTitle(story.getStoryname());
        PlayingControlHelper.setPlayingList(datas, clickPosition < 0 ? datas.indexOf(story) : clickPosition, mProductData, null);
        String productId = null;
        // A product id of 0 or less leaves productId null for the player screen.
        if (mProductData != null && mProductData.getProductid() > 0) {
            productId = String.valueOf(mProductData.getProductid());
        }
        PlayingControlHelper.play(mContext);
        if (isNeedStartStoryDetailActivity)
            StarterUtils.startStoryPlayer(null,productId, false, null);
    }

    /**
     * Holds the header's views and attaches their click listeners once. The listeners read adapter
     * fields at click time, so they act on whatever the setters last stored.
     */
    @NBSInstrumented
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        protected View mOrderLayout;
        protected ImageView mOrderIv;
        private LinearLayout sortLayout;
        protected  TextView mShowNumTv;
        private RelativeLayout mRlPlayALl;
        private View lastTimeLayout;
        private TextView lastTimeNameTv;
        private TextView mTvPlayStatus;
        private View downloadLayout;

        //置顶Group
        private View suspensionGroupLayout;
        /**
         * Views of the pinned copy of the first group; the whole strip is hidden when
         * mTopFirstSection is null.
         */
        SimpleDraweeView4_3 suspensionBgIv;
        SimpleDraweeView suspensionIconIv;
        TextView suspensionGroupTv;
        TextView suspensionGroupNumTv;



        public HeaderViewHolder(View itemView) {
            super(itemView);
            mOrderLayout = itemView.findViewById(R.id.vip_detail_mid_top_layout);
            sortLayout = (LinearLayout) itemView.findViewById(R.id.vipdetail_sort_layout);
            mOrderIv = (ImageView) itemView.findViewById(R.id.vipdetail_sort_iv);
            mShowNumTv = (TextView) itemView.findViewById(R.id.vipdetail_top_storycount_tv);
            mRlPlayALl = (RelativeLayout) itemView.findViewById(R.id.rl_play);
            mTvPlayStatus = (TextView) itemView.findViewById(R.id.tv_play_status);
            downloadLayout = itemView.findViewById(R.id.group_header_download_all);

            lastTimeLayout = itemView.findViewById(R.id.vip_detail_mid_top_listen_layout);
            lastTimeNameTv = (TextView) itemView.findViewById(R.id.listento_pre_tv);

            suspensionGroupLayout = itemView.findViewById(R.id.vip_detail_mid_top_group_layout);
            suspensionBgIv =  (SimpleDraweeView4_3) itemView.findViewById(R.id.suspension_group_bg_iv);
            suspensionIconIv = (SimpleDraweeView) itemView.findViewById(R.id.suspension_group_icon_iv);
            suspensionGroupTv = (TextView) itemView.findViewById(R.id.suspension_group_tv);
            suspensionGroupNumTv = (TextView) itemView.findViewById(R.id.suspension_group_qi_tv);


            // Nothing happens, not even the flip, when no sort listener is set. The flip comes
            // before the analytics, so the ranking value describes the new state (true sends
            // "DESC"), and groupSort then hands the reordering to the listener.
            sortLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mSortListener != null)
                    {
                        isNormalSort = !isNormalSort;
                        if(mProductData!=null) {
                            org.json.JSONObject data = new org.json.JSONObject();
                            try {
                                data.put("product_id", mProductData.getProductid());
                                data.put("ranking", isNormalSort ? "DESC" : "ASC");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (isWeikeType) {
                                AnalysisBehaviorPointRecoder.mama_detail_ranking_click(data.toString(), mSourceCode);
                            } else {
                                AnalysisBehaviorPointRecoder.vip_story_ranking_click(data.toString(), mSourceCode);
                            }
                        }

                        mSortListener.groupSort();
                    }
                }


            });


            // Download-all is delegated entirely to the listener; without one the click does
            // nothing.
            downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mIDownlaodClickLisener != null)
                    {
                        mIDownlaodClickLisener.clickToDownLoad();
                    }
                }


            });

            // Plays from the playable part of mObjects through clickItem with the player screen
            // opened. Nothing happens if no story is playable.
            mRlPlayALl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<StoryBean> list = OuterMemberStoryPlayUtils.getCanPlayData(mObjects,mProductData);
                    if(list ==null || list.isEmpty())
                        return;

                    StoryBean clickStory = null;
                    // 是否有上次听到-- 如果有从这里直接开始playback
                    if (scrollToStoryId > 0 && sortType == 1) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getStoryid() == scrollToStoryId) {
                                clickItem(list.get(i), true, false,false);
                                return;
                            }
                        }
                    }
                    
                    // For example, with three playable stories, normal order starts at index 0 and
                    // the reversed order at index 2.
                    if(isNormalSort)
                        clickStory = list.get(0);
                    else
                        clickStory = list.get(list.size()-1);
                    clickItem(clickStory, true, false,false);
            }
        });

        lastTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Does nothing without a last-click listener. It reports analytics, asks the
                // listener to scroll to the last-listened story, and then plays that story if it
                // is among the playable ones.
                if (mILastClickLisener != null) {
                    if("album".equals(mSourceCode)){
                        JSONObject data = new JSONObject();
                        data.put("ablum_id", mAlbumId);
                        data.put("ablum_name", mAlbumName);
                        data.put("is_free", (mProductData != null && mProductData.isAlreadybuyed()) ? "Y" : "N");
                        AnalysisBehaviorPointRecoder.album_my_history_heard_click(data.toString());
                    }else{
                        if(isWeikeType){
                            AnalysisBehaviorPointRecoder.mama_detail_my_history_heard_click(mStoryPointJson,mSourceCode);
                        }else{
                            AnalysisBehaviorPointRecoder.vip_story_my_history_heard_click(mStoryPointJson,mSourceCode);
                        }
                    }
                    mILastClickLisener.clickToScroll(scrollToStoryId);

                    List<StoryBean> list = OuterMemberStoryPlayUtils.getCanPlayData(mObjects,mProductData);
                    if(list ==null || list.isEmpty())
                        return;

                    // 从上次听到的音频直接开始playback
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getStoryid() == scrollToStoryId) {
                            clickItem(list.get(i), true, false,false);
                            return;
                        }
                    }
                }
            }
        });

            // The pinned copy is cleared before the toggle so the header stops showing it on its
            // next bind. The listener then gets the section with its new expanded state.
            suspensionGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object section = v.getTag();
                    if(section == null || !(section instanceof  Section))
                        return;
                    Section clickSection = (Section) section;
                    mTopFirstSection = null;
                    boolean expanded = clickSection.isExpanded;
                    clickSection.isExpanded = !expanded;
                    mSectionStateChangeListener.onSectionStateChanged(clickSection, !expanded);
                }

            });
        }

    }

    /**
     * One holder class serves both row kinds. Story views and listeners are set up for
     * VIEW_TYPE_ITEM and group views for any other type, so the other kind's fields stay null.
     */
    @NBSInstrumented
    protected class ViewHolder extends BaseGroupViewHolderDownload {



        /**
         * Layout id this holder was created for, which onBindViewHolder compares against the two
         * view type constants.
         */
        int viewType;
        //story
        private View itemBottomDividerView;// 音频 bottom regular divider
        protected TextView tvshoulu;

        protected TextView storynamesub;// 音频 sub title

        protected SimpleDraweeView seed_icon;// 音频图标
        protected TextView storyNameTv;// 音频名称

        private View bottomTimeView;//时间bottom
        protected TextView tv_show_time;//音频时间
        protected View addDownloadLayout;//下载
        protected LinearLayout buy_bt;// 播放试听按钮

        private TextView yugaoUpdateTimeTv; // 预计更新时间
        private TextView yugaoTv; // 预告显示

        protected View relativeLayout_show_count;
        protected TextView tv_show_count;//播放次数
        LinearLayout mLlCommentCount;
        TextView mTvCommentCount; // 音频 评论数 字段
        TextView mTvSubtitleDot; // 音频 sub title 前面的小圆点
        SimpleDraweeView mIvPlayStatus; // 播放状态图标
        LinearLayout mLlSubTitle; // 音频 sub title linearlayout  视图

        //group
        View groupFirstTopView;//顶部预留布局
        View groupClosedBottomView;//收起来的时候底部预留布局
        View groupLayout;//group布局
        SimpleDraweeView  bgIv; //Group背景
        SimpleDraweeView iconIv;//组左侧icon
        TextView groupTv;//中间组的text
        TextView groupNumTv;//右侧期数// 更新期数
        private View itemDividerLine;
        private View itemShadowTopView;
        public ViewHolder(View view,int type) {
            super(view);
            viewType = type;
            //story
            if(type == VIEW_TYPE_ITEM) {
                itemBottomDividerView = itemView.findViewById(R.id.item_group_last_bottom_view); // 每一组顺序的最后一个
                tvshoulu = (TextView) itemView.findViewById(R.id.tv_shoulu);
                //音频副标题
                storynamesub = (TextView) itemView.findViewById(R.id.seed_name_sub);
                //音频图标
                seed_icon = (SimpleDraweeView) itemView.findViewById(R.id.seed_icon);
                //音频名称
                storyNameTv = (TextView) itemView.findViewById(R.id.seed_name);


                bottomTimeView=itemView.findViewById(R.id.relativeLayout_middle_bottom);
                //音频时间
                tv_show_time = (TextView) itemView.findViewById(R.id.tv_show_time);
                addDownloadLayout = itemView.findViewById(R.id.linearLayout_right);
                buy_bt=(LinearLayout) itemView.findViewById(R.id.bt_buy);


                yugaoUpdateTimeTv = (TextView) itemView.findViewById(R.id.yugao_update_time_tv);
                yugaoTv = (TextView) itemView.findViewById(R.id.detail_item_yugao_tv);

                //播放量
                relativeLayout_show_count = itemView.findViewById(R.id.relativeLayout_show_count);
                tv_show_count = (TextView)itemView.findViewById(R.id.tv_show_count);

                mLlCommentCount=(LinearLayout) view.findViewById(R.id.ll_comment_count);
                mTvCommentCount= (TextView) view.findViewById(R.id.tv_comment_count);
                mTvSubtitleDot=(TextView) itemView.findViewById(R.id.tv_subtitle_dot);
                mIvPlayStatus=(SimpleDraweeView)view.findViewById(R.id.iv_play_status);
                mLlSubTitle=(LinearLayout)view.findViewById(R.id.ll_sub_title);

                // Tapping a story row plays it from the playable list and opens the player screen,
                // with story-click analytics.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object audio = v.getTag();
                        if (mProductData == null || audio == null || !(audio instanceof  StoryBean)) {
                            return;
                        }

                        StoryBean audio_info = (StoryBean) audio;
                        clickItem(audio_info, true, false,true);
                    }
                });
                // Download button. It asks for login first and attaches the adapter's product to
                // stories that have none. Stories that must be bought return silently; the rest
                // get analytics, a download task on the shared listener, and then the
                // single-download callback.
                iv_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StoryBean tag = (StoryBean) v.getTag();
                        if (tag == null) {
                            return;
                        }
                        if(!LoginController.isLogined()){
                            KsRouterHelper.loginByPhone(2);
                            return;
                        }
                        int contentType = 0;
                        if (mProductData != null) {
                            contentType = mProductData.getContenttype();
                            if (tag.getProduct() == null) {
                                tag.setProduct(mProductData);
                            }
                        }
                        org.json.JSONObject data = new org.json.JSONObject();
                        try {
                            data.put("story_id", tag.getStoryid());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The story_id payload built above is dropped when the story still needs
                        // buying, so no download event is reported.
                        if(MemberStoryPlayUtils.isNeedToBuy(tag,mProductData)){
                            return;
                        }

                        if (contentType == 4 || contentType == 7) {    //妈妈微课 点击下载
                            AnalysisBehaviorPointRecoder.mama_detail_download(data.toString(), mSourceCode);
                        } else {
                            AnalysisBehaviorPointRecoder.vip_story_download(data.toString(), mSourceCode);
                        }
                         SectionedExpandableGroupProductAdapter.this.addDownloadTask(mContext, tag,
                                 SectionedExpandableGroupProductAdapter.this.myFileDownloadListener);
                        if (mDownloadOneListner != null) {
                            mDownloadOneListner.clickOneToDownload(tag);
                        }
                    }
                });
                // Reads the story from the row's tag set during binding, because the lambda is
                // created once per holder.
                mLlCommentCount.setOnClickListener(v -> {
                    Object o=view.getTag();
                    if(o!=null&&o instanceof StoryBean){
                        CommonUtils.Jump2List((StoryBean) o);

                    }
                });
                // Listen button. It reports analytics, toggles to pause when this very story is
                // already playing, does nothing for stories that must be bought, and otherwise
                // starts trial playback without opening the player screen.
                buy_bt.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // 试听开始-- 首先检查是否可以试听,检查成功加入试听列表
                        tempClickStory = (StoryBean)v.getTag();
                        if (tempClickStory == null)
                            return;

                        org.json.JSONObject data = new org.json.JSONObject();
                        try {
                            data.put("story_id", tempClickStory.getStoryid());
                            if(isWeikeType){
                                AnalysisBehaviorPointRecoder.mama_detail_audition(data.toString(),mSourceCode);
                            }else{
                                data.put("is_buyed", (mProductData != null && mProductData.isAlreadybuyed()) ? "Y" : "N");
                                data.put("tab", "收听故事");
                                AnalysisBehaviorPointRecoder.vip_story_audition(data.toString(), mSourceCode);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //当前item音频正在播放--直接暂停播放
                        if (MusicServiceUtil.isPlaying() && MusicServiceUtil.getVoiceId() == tempClickStory.getStoryid()) {
                            MusicServiceUtil.pausePlay();
                            return;
                        }

                        // 判断当前音频是否需要购买
                        if(MemberStoryPlayUtils.isNeedToBuy(tempClickStory,mProductData))
                        {
                            return;
                        }
                        else {    //开始播放
                            toPlayAudio(tempClickStory, false);
                            return;
                        }
                    }
                });
            }
            else
            {
                //group部分

                groupFirstTopView = itemView.findViewById(R.id.product_group_titlefirst_view);
                groupClosedBottomView = itemView.findViewById(R.id.product_group_title_close_view);

                groupLayout = itemView.findViewById(R.id.product_group_layout);
                bgIv =  (SimpleDraweeView) itemView.findViewById(R.id.product_group_bg_iv);
                iconIv =  (SimpleDraweeView) itemView.findViewById(R.id.product_group_icon_iv);
                groupTv =  (TextView) itemView.findViewById(R.id.product_group_tv);
                groupNumTv = (TextView) itemView.findViewById(R.id.product_group_qi_tv);


                // Group rows toggle their own Section. Announcement groups ("敬请期待") are ignored,
                // and other clicks report analytics before the toggle.
                groupLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Object section = v.getTag();
                        if(section == null)
                            return;
                        Section clickSection = (Section) section;
                        if (clickSection.isQidai) return;
                        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                        data.put("model_id", clickSection.moduleid);
                        data.put("model_name", clickSection.getName());
                        if (mProductData != null) {
                            data.put("product_id", mProductData.getProductid());
                            data.put("is_buyed", mProductData.isAlreadybuyed() ? "Y" : "N");
                        }
                        if("album".equals(mSourceCode)){
                            com.alibaba.fastjson.JSONObject analysisData= new com.alibaba.fastjson.JSONObject();
                            analysisData.put("ablum_id", mAlbumId);
                            analysisData.put("ablum_name", mAlbumName);
                            analysisData.put("is_free",  (mProductData != null && mProductData.isAlreadybuyed())? "Y" : "N");
                            AnalysisBehaviorPointRecoder.album_model_click(analysisData.toString());
                        }else {
                            if (isWeikeType) {
                                AnalysisBehaviorPointRecoder.mama_detail_model_click(data.toString(), mSourceCode);
                            } else {
                                AnalysisBehaviorPointRecoder.vip_story_model_click(data.toString(), mSourceCode);
                            }
                        }
                        // Any group click clears the pinned first-group copy, so the header hides
                        // it until setFirstGroupSectionInfo is called again.
                        mTopFirstSection = null;
                        boolean expanded = clickSection.isExpanded;
                        clickSection.isExpanded = !expanded;
                        mSectionStateChangeListener.onSectionStateChanged(clickSection, !expanded);
                    }

                });
            }
        }
    }
}
