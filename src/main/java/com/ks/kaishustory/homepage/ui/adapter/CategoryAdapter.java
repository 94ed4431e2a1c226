/*
 * Shows a list of parent categories, each row holding a title above a three-column grid of its
 * child categories with their icons. Every bind builds a fresh grid adapter over the row's child
 * list. Tapping a child records an analytics event with the parent and child names, then opens the
 * category detail page using the child's name and id.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.CategoryBean;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.ksutils.DpUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {
    //默认展示的个数
    public static final int DEFAULT_NUMBER = 3;

    public CategoryAdapter() {
        super(R.layout.item_category_all_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryBean item, int position) {
        // Only the first row gets a 25dp top margin. Other positions restore the title's original
        // top margin, so a reused holder does not keep it.
        TextView viewById = helper.getView(R.id.txt_category_title_top);
        // The cast requires the title's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewById.getLayoutParams();
        if (viewById.getTag(R.id.txt_category_title_top) == null) {
            viewById.setTag(R.id.txt_category_title_top, layoutParams.topMargin);
        }
        if(position==0){
            // setMargins also sets left, right and bottom to zero. The other branch restores only
            // the top margin.
            layoutParams.setMargins(0, DpUtils.dp2px(25f),0,0);
        } else {
            layoutParams.topMargin = (Integer) viewById.getTag(R.id.txt_category_title_top);
        }
        viewById.setLayoutParams(layoutParams);

        helper.setText(R.id.txt_category_title_top, item.getCategoryName());
        final List<CategoryBean.ChildrenBean> contentList = item.getChildren() != null ? item.getChildren() : new ArrayList<CategoryBean.ChildrenBean>();
        // A null children list is treated as empty, so the nested grid is always rebound.
        if (contentList != null) {
            RecyclerView rv_item_category_content_bottom = helper.getView(R.id.rv_item_category_content_bottom);
            // A new layout manager and a new adapter are created on every bind, so a reused row
            // never shows the previous row's grid.
            rv_item_category_content_bottom.setLayoutManager(new GridLayoutManager(mContext, DEFAULT_NUMBER));
            BaseQuickAdapter<CategoryBean.ChildrenBean, BaseViewHolder> adapter = new BaseQuickAdapter<CategoryBean.ChildrenBean, BaseViewHolder>(
                    R.layout.item_category_content) {
                @Override
                protected void convert(BaseViewHolder helper, CategoryBean.ChildrenBean item, int position) {
                    helper.setText(R.id.txt_category_content, item.getCategoryName());
                    SimpleDraweeView img_category_content = helper.getView(R.id.img_category_content);
                    // An empty icon leaves the child image unbound.
                    if (!TextUtils.isEmpty(item.getCategoryIcon())) {
                        ImagesUtils.bindFresco(img_category_content, item.getCategoryIcon());
                    }
                }
            };
            rv_item_category_content_bottom.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position indexes contentList directly because the same list is handed to
                    // setNewData below, and the grid has no header.
                    CategoryBean.ChildrenBean childrenBean = contentList.get(position);
                    AnalysisBehaviorPointRecoder.category_page_button_click(item.getCategoryName(),childrenBean.getCategoryName());
                    KsRouterHelper.allCategoriesDetail(childrenBean.getCategoryName(),childrenBean.getId(),0);
                }
            });
            // Data is set after the listener, so the grid already handles clicks once its cells
            // appear.
            adapter.setNewData(contentList);
        }
    }
}
