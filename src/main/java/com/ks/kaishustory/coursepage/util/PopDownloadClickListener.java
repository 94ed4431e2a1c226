/*
 * Holds course and story data, a popup dialog, and a set of icon, text and divider views, all
 * captured at construction, and on click forwards them unchanged to
 * AccomDownloadHelper._lambda$popDownload$0 together with the clicked view. The listener keeps no
 * state of its own and does no work itself: every field is final and is read only in onClick. The
 * helper receives two views, the one captured at construction and the one the click event
 * supplies.
 */
package com.ks.kaishustory.coursepage.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.coursepage.ui.activity.AccomCourseDetailActivity;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

public final class PopDownloadClickListener implements android.view.View.OnClickListener {
    private final CommonProductsBean commonProductsBean;
    private final StoryBean storyBean;
    private final int index;
    private final List list;
    private final AccomCourseDetailActivity.VideoPlayPolicy videoPlayPolicy;
    private final DialogPlus dialogPlus;
    /**
     * View given at construction; onClick passes it to the helper as this.view, separate from the
     * clicked view that arrives as the onClick argument.
     */
    private final View view;
    private final List storyList;
    private final List lessonList;
    private final TextView titleTv;
    private final View stateView;
    private final ImageView iconIv1;
    private final TextView textTv1;
    private final ImageView iconIv2;
    private final TextView textTv2;
    private final ImageView iconIv3;
    private final TextView textTv3;
    private final ImageView iconIv4;
    private final TextView textTv4;
    private final ImageView iconIv5;
    private final TextView textTv5;
    private final View lineView1;
    private final View lineView2;
    private final View lineView3;
    private final View lineView4;
    private final View lineView5;
    /**
     * Plain int handed to the helper as is; this class does not read or check its value.
     */
    private final int status;

    public PopDownloadClickListener(CommonProductsBean commonProductsBean, StoryBean storyBean, int index, List list, AccomCourseDetailActivity.VideoPlayPolicy videoPlayPolicy, DialogPlus dialogPlus, View view, List storyList, List lessonList, TextView titleTv, View stateView, ImageView iconIv1, TextView textTv1, ImageView iconIv2, TextView textTv2, ImageView iconIv3, TextView textTv3, ImageView iconIv4, TextView textTv4, ImageView iconIv5, TextView textTv5, View lineView1, View lineView2, View lineView3, View lineView4, View lineView5, int status) {
        this.commonProductsBean = commonProductsBean;
        this.storyBean = storyBean;
        this.index = index;
        this.list = list;
        this.videoPlayPolicy = videoPlayPolicy;
        this.dialogPlus = dialogPlus;
        this.view = view;
        this.storyList = storyList;
        this.lessonList = lessonList;
        this.titleTv = titleTv;
        this.stateView = stateView;
        this.iconIv1 = iconIv1;
        this.textTv1 = textTv1;
        this.iconIv2 = iconIv2;
        this.textTv2 = textTv2;
        this.iconIv3 = iconIv3;
        this.textTv3 = textTv3;
        this.iconIv4 = iconIv4;
        this.textTv4 = textTv4;
        this.iconIv5 = iconIv5;
        this.textTv5 = textTv5;
        this.lineView1 = lineView1;
        this.lineView2 = lineView2;
        this.lineView3 = lineView3;
        this.lineView4 = lineView4;
        this.lineView5 = lineView5;
        this.status = status;
    }

    @Override
    public void onClick(View view) {
        // Arguments go in the exact order of the helper's parameter list, captured fields first
        // and the clicked view last. Adding or reordering a field means changing this call and the
        // helper together.
        AccomDownloadHelper._lambda$popDownload$0(commonProductsBean, storyBean, index, list, videoPlayPolicy, dialogPlus, this.view, storyList, lessonList, titleTv, stateView, iconIv1, textTv1, iconIv2, textTv2, iconIv3, textTv3, iconIv4, textTv4, iconIv5, textTv5, lineView1, lineView2, lineView3, lineView4, lineView5, status, view);
    }
}
