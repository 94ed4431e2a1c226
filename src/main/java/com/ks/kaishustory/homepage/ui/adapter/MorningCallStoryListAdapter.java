/*
 * Binds a sectioned morning-call list in which header rows and story rows use separate layouts.
 * Headers show either a dated knowledge title or the wake-up story title, and a tap opens the
 * matching full list. Story rows show the cover, titles, counts and duration, and either the
 * download control or a blank space for stories that must be bought. A row tap goes to the
 * listener set through setOnItemClickLitsener, and a download-icon tap goes through
 * innerItemListner, which reads the StoryBean that convert tagged onto the icon.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V2;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.MorningCallMoreTypeSection;
import com.ks.kaishustory.homepage.ui.activity.BaseSmallKnowledgeMoreListActivity;
import com.ks.kaishustory.homepage.ui.activity.TagStoryListActivity;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

public class MorningCallStoryListAdapter extends RecyclerArrayAdaperDownload_V2<MorningCallMoreTypeSection, BaseViewHolder> {

    /**
     * Receives whole-row taps on story items; while it is null, those taps do nothing.
     */
    private ItemClick mItemClickListener;

    public MorningCallStoryListAdapter() {
        // The first layout is for story rows and the second for section headers; the adapter
        // starts with no data.
        super(R.layout.fragment_moringcall_story_item, R.layout.fragment_moringcall_title_item, null);
    }

    @Override
    protected void convertHead(BaseViewHolder holder, final MorningCallMoreTypeSection item) {
        TextView title = holder.getView(R.id.tv_title);
        View view = holder.getView(R.id.view);
        // mIsStory picks the header type: false gives the knowledge title with a month/day date
        // (for example "03月05日" for 5 March), and true gives the fixed wake-up story title with
        // the extra view shown.
        if (!item.mIsStory) {
            view.setVisibility(View.GONE);
            title.setText(String.format("阿福小知识 (%s)", DateTimeUtil.getDateStringByPattern(item.currentTime, "MM月dd日")));
        } else {
            view.setVisibility(View.VISIBLE);
            title.setText("叫早故事");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagBean tagBean = new TagBean();
                if (!item.mIsStory) {
                    // A header without an id does not navigate.
                    if (TextUtils.isEmpty(item.id)) {
                        return;
                    }
                    // item.id must be numeric text here, because Integer.valueOf throws on
                    // anything else.
                    BaseSmallKnowledgeMoreListActivity.startActivity(getContext(), Integer.valueOf(item.id), "阿福小知识", true);
                } else {
                    if (TextUtils.isEmpty(item.id)) {
                        return;
                    }
                    // The wake-up story list is opened as a tag list, using the section id as the
                    // tag id.
                    tagBean.setTagname("叫早故事");
                    tagBean.setTagid(item.id);
                    TagStoryListActivity.startActivity(getContext(), tagBean);
                }
            }
        });

    }

    @Override
    protected void convert(BaseViewHolder holder, final MorningCallMoreTypeSection bean, int position) {
        // The super call runs first so that the inherited state icon and progress bar are bound
        // before they are tagged below.
        super.convert(holder, bean, position);
        View ll_story_item = holder.getView(R.id.ll_story_item);
        View ll_sub_title = holder.getView(R.id.ll_sub_title);
        ll_sub_title.setVisibility(View.VISIBLE);
        View ll_comment_count = holder.getView(R.id.ll_comment_count);
        SimpleDraweeView iv = holder.getView(R.id.seed_icon);
        TextView seed_name = holder.getView(R.id.seed_name);
        TextView tv_show_time = holder.getView(R.id.tv_show_time);
        TextView tv_show_count = holder.getView(R.id.tv_show_count);
        TextView tv_comment_count = holder.getView(R.id.tv_comment_count);
        TextView seed_name_sub = holder.getView(R.id.seed_name_sub);

        // The rows need both the section and its StoryBean; if either is missing, the views found
        // above stay as they were.
        if (bean == null)
            return;

        final StoryBean t = bean.t;
        if (t == null) {
            return;
        }
        // Registers the state icon as a child click target, so its taps reach
        // innerItemListner.onItemChildClick and not the row listener.
        holder.addOnClickListener(R.id.iv_state);
        holder.getConvertView().setTag(t);
        // Stores the holder under the same id-type key that is passed to ylcDownloadState later.
        mViewHolderArray.put(t.getIdTypeKey(), holder);
        // The story is set as the tag on the icon, the row and the progress bar so that their
        // handlers can get it back from the view alone.
        iv_state.setTag(t);
        holder.itemView.setTag(t);
        progressBar.setTag(t);

        // The last row of a section gets the list-item drawable, and every other row gets a plain
        // white background.
        if (bean.isLast) {
            ll_story_item.setBackground(getContext().getResources().getDrawable(R.drawable.morningcall_story_list_item_bg));
        } else {
            ll_story_item.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
        ImagesUtils.bindFresco(iv, t.getIconurl());
        String subhead = t.getSubhead();
        if (!TextUtils.isEmpty(subhead)) {
            seed_name_sub.setVisibility(View.VISIBLE);
            seed_name_sub.setText(subhead);
        } else {
            seed_name_sub.setVisibility(View.GONE);
        }
        seed_name.setText(t.getStoryname());
        // A checked story has its name in yellow, and any other story has it in the normal grey
        // text color.
        if (t.isCheck) {
            seed_name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorYellow));
        } else {
            seed_name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.textcolor_4a));
        }
        // Play and comment counts go through the same playcountExchange formatter.
        tv_show_count.setText(CommonUtils.playcountExchange(t.getPlaycount()));
        tv_comment_count.setText(CommonUtils.playcountExchange(t.getCommentcount()));
        tv_show_time.setText(DateTimeUtil.getDuration(t.getDuration()));

        // Stories that must be bought hide the download icon but keep its space (INVISIBLE). Other
        // stories show their current download state.
        // The icon's wrapper holds its word, which shows where the icon does.
        if (!MemberStoryPlayUtils.isNeedToBuy(t)) {
            ((View) iv_state.getParent()).setVisibility(View.VISIBLE);
            ylcDownloadState(holder, t.getIdTypeKey());
        } else {
            View state = holder.getView(R.id.iv_state);
            state.setVisibility(View.INVISIBLE);
            ((View) state.getParent()).setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener( v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onClickItem(t);
            }
        });
        // Taps on the comment area are logged as "comment" interactions and then passed to
        // CommonUtils.Jump2List with the story.
        ll_comment_count.setOnClickListener( v -> {
            if (t != null) {
                AnalysisBehaviorPointRecoder.radio_morning_interaction_click("comment", t.getStoryid(), t.getStoryname(), t.iscolumn);
                CommonUtils.Jump2List(t);
            }
        });
    }

    /**
     * Handles child clicks on the download icon: the story comes from the icon's tag that convert
     * set. A logged-in user gets the click logged and a download task queued, and anyone else is
     * sent to phone login.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.iv_state) {
                final StoryBean info = (StoryBean) view.getTag();
                if (LoginController.isLogined()) {
                    AnalysisBehaviorPointRecoder.radio_morning_interaction_click("download", info.getStoryid(), info.getStoryname(), info.iscolumn);
                    addDownloadTask(info, myFileDownloadListener);
                } else {
                    KsRouterHelper.loginByPhone(2);
                }
            }
        }
    };

    /**
     * Replaces any earlier listener, and passing null turns row taps off.
     */
    public void setOnItemClickLitsener(ItemClick paramOnItemClickListener) {
        this.mItemClickListener = paramOnItemClickListener;
    }

    public interface ItemClick {
        void onClickItem(StoryBean item);
    }
}
