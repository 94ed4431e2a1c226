/*
 * Fills each row of a ranking banner with a 1-based rank number and the name of either a story or
 * a product, and passes row clicks to a registered listener. The contentType set through
 * setContentType picks which of the two beans setItem reads, so it must be set before rows are
 * bound. Every row is also tagged with the shared StoryCustomShowItem for exposure tracking, and
 * that same object is handed to the click listener.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.RankListData;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryCustomShowItem;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.widgets.xzsbannerview.BaseRankListBannerAdapter;
import com.ks.kaishustory.utils.ExposureDataManager;

import java.util.List;

public class HomeRankStoryItemAdapter extends BaseRankListBannerAdapter {

    /**
     * Display config shared by every row: stored under the exposure tag key on each view and
     * passed back in each click callback.
     */
    private final StoryCustomShowItem st;
    private HomeRankListItemClickListener lisenter;
    private String contentType;
    private ExposureDataManager instance;

    public HomeRankStoryItemAdapter(List<RankListData.ListBean> listBeans, StoryCustomShowItem st) {
        super(listBeans);
        this.st = st;
    }

    @Override
    public View getView(LinearLayout parent) {
        // The view is inflated with a null parent, so layout attributes on the root element of the
        // XML are not applied here.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.ranklist_story_item, null);
    }

    @Override
    public void setItem(View view, final RankListData.ListBean item, final int position) {
        TextView tv_storyNumber = (TextView) view.findViewById(R.id.tv_story_number);
        TextView tv_storyName = (TextView) view.findViewById(R.id.tv_story_name);

        // A null item stops the bind after the view lookups, so that row gets no tags, no text and
        // no click listener in this call.
        if (item == null) {
            return;
        }

        view.setTag(R.id.layout_group_exposure, st);

        // position is zero-based, so position 0 shows "1" and position 4 shows "5".
        tv_storyNumber.setText((position + 1) + "");
        // Only the first-ranked row gets the first color; every other row gets the second one.
        if (position == 0) {
            tv_storyNumber.setTextColor(Color.parseColor("#ff274c"));
        } else {
            tv_storyNumber.setTextColor(Color.parseColor("#ffac2d"));
        }

        // Only the exact string "story" selects the story branch; a null contentType or any other
        // value reads item.product instead.
        if ("story".equals(contentType)) {
            StoryBean storyBean = item.story;
            if (storyBean != null) {
                int storyId = storyBean.getStoryid();
                String title = storyBean.getStoryname();

                tv_storyName.setText(title);

                // The bean replaces the view's default tag, while the exposure tag set above uses
                // its own key and stays in place.
                view.setTag(storyBean);
            }
        } else {
            CommonProductsBean product = item.product;
            if (product != null) {
                int productid = product.getProductid();
                String productname = product.getProductname();

                tv_storyName.setText(productname);

                view.setTag(product);
            }
        }

        // The listener field is read when the click happens, so a listener set after binding still
        // gets the event; item and position are captured from this bind.
        view.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (lisenter != null) {
                lisenter.onHomeRankListItemClick(item, getmDatas(), st, position);
            }
        });
    }

    public interface HomeRankListItemClickListener {
        void onHomeRankListItemClick(RankListData.ListBean item, List<RankListData.ListBean> mDatas, StoryCustomShowItem st, int position);
    }

    public void setHomeRankListItemClickListener(HomeRankListItemClickListener lisenter) {
        this.lisenter = lisenter;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
