/*
 * Shows a bottom-sheet dialog where the user picks up to five videos of a companion course and
 * queues the chosen ones for download. popDownload builds the rows from the play list and marks
 * rows already known to AliyunKsDownManager as not downloadable. One shared click listener keeps
 * the row, all-select, counter and download-button state in step. On download, the list overload
 * of changeToDownloadBean turns the selected VideoName entries into StoryBean tasks for
 * DownloaderManager. downloadAccomAblum then fetches the course's album on an IO thread, reshapes
 * its items the same way (selection id as story id, parent id in banduid) and registers it on the
 * main thread.
 */
package com.ks.kaishustory.coursepage.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.cn.rendara.filedownloaderfinal.DownloaderManager;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.accompany.VideoName;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.service.impl.HomeWeikeServiceImpl;
import com.ks.kaishustory.coursepage.ui.activity.AccomCourseDetailActivity;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless helper; every member is static and all per-dialog state lives in the views and local
 * lists captured by popDownload's listener.
 */
public class AccomDownloadHelper {

    /**
     * @param topMargin 上边界
     */
    public static void popDownload(Activity activity, int topMargin, StoryBean stroyBean, AccomCourseDetailActivity.VideoPlayPolicy videoPlayPolicy, CommonProductsBean productBean, OnDismissListener onDismissListener) {
        // Returns before any dialog is built when there is no story or its id is not positive, so
        // nothing is shown and the dismiss listener is never attached.
        if (stroyBean == null || stroyBean.getStoryid() <= 0) {return;}
        // A non-empty play list is required because the first row is always filled from index 0.
        if (videoPlayPolicy == null || videoPlayPolicy.mPlayVideoList == null || videoPlayPolicy.mPlayVideoList.size() == 0) {return;}
        int count = videoPlayPolicy.mPlayVideoList.size();
        // The layout has exactly five fixed row slots, so a list of eight videos yields five rows
        // and videos six to eight are never offered here.
        if (count > 5) {count = 5;}
        // Full-width bottom dialog whose top edge is pushed down by topMargin; the caller's
        // OnDismissListener is attached here, so it fires for every way the dialog closes.
        DialogPlus accomDownloadDialog = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(R.layout.layout_download_dialog))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(onDismissListener)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .setMargin(0, topMargin, 0, 0)
                .create();

        // The icon's selected flag doubles as the "everything selectable is selected" state that
        // the listener reads and writes; the text view only forwards clicks to the same branch.
        View allSelectIv = accomDownloadDialog.findViewById(R.id.batch_download_iv_all_select);
        View allSelectTv = accomDownloadDialog.findViewById(R.id.batch_download_tv_all_select);
        TextView selectCountTv = (TextView) accomDownloadDialog.findViewById(R.id.batch_download_select_count_tv);

        // Row containers; a row's enabled flag is the rule for "can still be downloaded", read
        // later by the all-select loop and by canDownSize.
        View fragment1 = accomDownloadDialog.findViewById(R.id.view_fragment1);
        View fragment2 = accomDownloadDialog.findViewById(R.id.view_fragment2);
        View fragment3 = accomDownloadDialog.findViewById(R.id.view_fragment3);
        View fragment4 = accomDownloadDialog.findViewById(R.id.view_fragment4);
        View fragment5 = accomDownloadDialog.findViewById(R.id.view_fragment5);

        ImageView selectState1 = (ImageView) accomDownloadDialog.findViewById(R.id.iv_select_state1);
        ImageView selectState2 = (ImageView) accomDownloadDialog.findViewById(R.id.iv_select_state2);
        ImageView selectState3 = (ImageView) accomDownloadDialog.findViewById(R.id.iv_select_state3);
        ImageView selectState4 = (ImageView) accomDownloadDialog.findViewById(R.id.iv_select_state4);
        ImageView selectState5 = (ImageView) accomDownloadDialog.findViewById(R.id.iv_select_state5);

        TextView name1 = (TextView) accomDownloadDialog.findViewById(R.id.seed_name1);
        TextView name2 = (TextView) accomDownloadDialog.findViewById(R.id.seed_name2);
        TextView name3 = (TextView) accomDownloadDialog.findViewById(R.id.seed_name3);
        TextView name4 = (TextView) accomDownloadDialog.findViewById(R.id.seed_name4);
        TextView name5 = (TextView) accomDownloadDialog.findViewById(R.id.seed_name5);

        // Children are made non-clickable so a tap on an icon or name is not consumed by the child
        // and reaches the row container's click listener instead.
        selectState1.setClickable(false);
        selectState2.setClickable(false);
        selectState3.setClickable(false);
        selectState4.setClickable(false);
        selectState5.setClickable(false);

        name1.setClickable(false);
        name2.setClickable(false);
        name3.setClickable(false);
        name4.setClickable(false);
        name5.setClickable(false);

        //控制item的显示
        List<View> fragmentViewList = new ArrayList<>(count);
        // Rows past count are hidden and also disabled, so they never count as downloadable; the
        // kept rows fill fragmentViewList in order, so index i matches video i.
        switch (count) {
            case 5:
                fragmentViewList.add(fragment1);
                fragmentViewList.add(fragment2);
                fragmentViewList.add(fragment3);
                fragmentViewList.add(fragment4);
                fragmentViewList.add(fragment5);
                break;
            case 4:
                fragmentViewList.add(fragment1);
                fragmentViewList.add(fragment2);
                fragmentViewList.add(fragment3);
                fragmentViewList.add(fragment4);

                // Count is always between one and five here, so these cases cover every value and
                // no default branch is needed.
                fragment5.setVisibility(View.GONE);
                fragment5.setEnabled(false);
                break;
            case 3:
                fragmentViewList.add(fragment1);
                fragmentViewList.add(fragment2);
                fragmentViewList.add(fragment3);

                fragment4.setVisibility(View.GONE);
                fragment4.setEnabled(false);

                fragment5.setVisibility(View.GONE);
                fragment5.setEnabled(false);
                break;
            case 2:
                fragmentViewList.add(fragment1);
                fragmentViewList.add(fragment2);

                fragment3.setVisibility(View.GONE);
                fragment3.setEnabled(false);

                fragment4.setVisibility(View.GONE);
                fragment4.setEnabled(false);

                fragment5.setVisibility(View.GONE);
                fragment5.setEnabled(false);
                break;
            case 1:
                fragmentViewList.add(fragment1);

                fragment2.setVisibility(View.GONE);
                fragment2.setEnabled(false);

                fragment3.setVisibility(View.GONE);
                fragment3.setEnabled(false);

                fragment4.setVisibility(View.GONE);
                fragment4.setEnabled(false);

                fragment5.setVisibility(View.GONE);
                fragment5.setEnabled(false);
                break;
        }

        //列表中的item名称
        List<View> nameViewList = new ArrayList<>(count);
        // Fills the visible names and checks each video against the download manager; index i of
        // nameViewList, selectStateList and fragmentViewList all refer to play-list entry i.
        switch (count) {
            case 5:
                nameViewList.add(name1);
                nameViewList.add(name2);
                nameViewList.add(name3);
                nameViewList.add(name4);
                nameViewList.add(name5);

                // The first five play-list entries feed the five rows in order.
                VideoName vcn1 = videoPlayPolicy.mPlayVideoList.get(0);
                VideoName vcn2 = videoPlayPolicy.mPlayVideoList.get(1);
                VideoName vcn3 = videoPlayPolicy.mPlayVideoList.get(2);
                VideoName vcn4 = videoPlayPolicy.mPlayVideoList.get(3);
                VideoName vcn5 = videoPlayPolicy.mPlayVideoList.get(4);

                name1.setText(vcn1.getVideoname());
                name2.setText(vcn2.getVideoname());
                name3.setText(vcn3.getVideoname());
                name4.setText(vcn4.getVideoname());
                name5.setText(vcn5.getVideoname());

                // A non-null item from the manager means this video is already known to it, so the
                // row is disabled and its icon shows down_over when isFinishRRR is true or
                // loading_ring otherwise; rows with no item keep the layout's default icon.
                StoryBean bean1 = AliyunKsDownManager.getInstance().getItem(vcn1.getIdType());
                if (bean1 != null) {
                    // Disabling the row stops touch clicks from toggling it and keeps it out of
                    // all-select and canDownSize.
                    fragment1.setEnabled(false);
                    boolean isFinish = AliyunKsDownManager.getInstance().isFinishRRR(bean1.getIdTypeKey(), bean1.getPath());
                    selectState1.setImageResource(isFinish ? R.drawable.down_over : R.drawable.loading_ring);
                }

                StoryBean bean2 = AliyunKsDownManager.getInstance().getItem(vcn2.getIdType());
                if (bean2 != null) {
                    fragment2.setEnabled(false);
                    boolean isFinish = AliyunKsDownManager.getInstance().isFinishRRR(bean2.getIdTypeKey(), bean2.getPath());
                    selectState2.setImageResource(isFinish ? R.drawable.down_over : R.drawable.loading_ring);
                }

                StoryBean bean3 = AliyunKsDownManager.getInstance().getItem(vcn3.getIdType());
                if (bean3 != null) {
                    fragment3.setEnabled(false);
                    boolean isFinish = AliyunKsDownManager.getInstance().isFinishRRR(bean3.getIdTypeKey(), bean3.getPath());
                    selectState3.setImageResource(isFinish ? R.drawable.down_over : R.drawable.loading_ring);
                }

                StoryBean bean4 = AliyunKsDownManager.getInstance().getItem(vcn4.getIdType());
                if (bean4 != null) {
                    fragment4.setEnabled(false);
                    boolean isFinish = AliyunKsDownManager.getInstance().isFinishRRR(bean4.getIdTypeKey(), bean4.getPath());
                    selectState4.setImageResource(isFinish ? R.drawable.down_over : R.drawable.loading_ring);
                }

                StoryBean bean5 = AliyunKsDownManager.getInstance().getItem(vcn5.getIdType());
                if (bean5 != null) {
                    fragment5.setEnabled(false);
                    boolean isFinish = AliyunKsDownManager.getInstance().isFinishRRR(bean5.getIdTypeKey(), bean5.getPath());
                    selectState5.setImageResource(isFinish ? R.drawable.down_over : R.drawable.loading_ring);
                }
                break;
            // Same work as the five-row case, for the first four entries only.
            case 4:
                nameViewList.add(name1);
                nameViewList.add(name2);
                nameViewList.add(name3);
                nameViewList.add(name4);

                // Indices 0 to 3 exist because count was taken from the list size and is exactly
                // four here.
                VideoName vcn11 = videoPlayPolicy.mPlayVideoList.get(0);
                VideoName vcn22 = videoPlayPolicy.mPlayVideoList.get(1);
                VideoName vcn33 = videoPlayPolicy.mPlayVideoList.get(2);
                VideoName vcn44 = videoPlayPolicy.mPlayVideoList.get(3);

                name1.setText(vcn11.getVideoname());
                name2.setText(vcn22.getVideoname());
                name3.setText(vcn33.getVideoname());
                name4.setText(vcn44.getVideoname());

                // Same download-manager check as above: a known video disables its row and picks
                // the finished or in-progress icon.
                StoryBean nbean1 = AliyunKsDownManager.getInstance().getItem(vcn11.getIdType());
                if (nbean1 != null) {
                    fragment1.setEnabled(false);
                    boolean isFinish = AliyunKsDownManager.getInstance().isFinishRRR(nbean1.getIdTypeKey(), nbean1.getPath());
                    selectState1.setImageResource(isFinish ? R.drawable.down_over : R.drawable.loading_ring);
                }

                StoryBean nbean2 = AliyunKsDownManager.getInstance().getItem(vcn22.getIdType());
                if (nbean2 != null) {
                    fragment2.setEnabled(false);
                    boolean isFinish = AliyunKsDownManager.getInstance().isFinishRRR(nbean2.getIdTypeKey(), nbean2.getPath());
                    selectState2.setImageResource(isFinish ? R.drawable.down_over : R.drawable.loading_ring);
                }

                StoryBean nbean3 = AliyunKsDownManager.getInstance().getItem(vcn33.getIdType());
                if (nbean3 != null) {
                    fragment3.setEnabled(false);
                    boolean isFinish = AliyunKsDownManager.getInstance().isFinishRRR(nbean3.getIdTypeKey(), nbean3.getPath());
                    selectState3.setImageResource(isFinish ? R.drawable.down_over : R.drawable.loading_ring);
                }

                StoryBean nbean4 = AliyunKsDownManager.getInstance().getItem(vcn44.getIdType());
                if (nbean4 != null) {
                    fragment4.setEnabled(false);
                    boolean isFinish = AliyunKsDownManager.getInstance().isFinishRRR(nbean4.getIdTypeKey(), nbean4.getPath());
                    selectState4.setImageResource(isFinish ? R.drawable.down_over : R.drawable.loading_ring);
                }
                break;
            // Three-row case, using entries 0 to 2.
            case 3:
                nameViewList.add(name1);
                nameViewList.add(name2);
                nameViewList.add(name3);

                VideoName vcn111 = videoPlayPolicy.mPlayVideoList.get(0);
                VideoName vcn222 = videoPlayPolicy.mPlayVideoList.get(1);
                VideoName vcn333 = videoPlayPolicy.mPlayVideoList.get(2);

                name1.setText(vcn111.getVideoname());
                name2.setText(vcn222.getVideoname());
                name3.setText(vcn333.getVideoname());

                // Rows whose video the manager already has are disabled and shown as finished or
                // loading.
                StoryBean n1bean1 = AliyunKsDownManager.getInstance().getItem(vcn111.getIdType());
                if (n1bean1 != null) {
                    fragment1.setEnabled(false);
                    boolean isFinish = AliyunKsDownManager.getInstance().isFinishRRR(n1bean1.getIdTypeKey(), n1bean1.getPath());
                    selectState1.setImageResource(isFinish ? R.drawable.down_over : R.drawable.loading_ring);
                }

                StoryBean n1bean2 = AliyunKsDownManager.getInstance().getItem(vcn222.getIdType());
                if (n1bean2 != null) {
                    fragment2.setEnabled(false);
                    boolean isFinish = AliyunKsDownManager.getInstance().isFinishRRR(n1bean2.getIdTypeKey(), n1bean2.getPath());
                    selectState2.setImageResource(isFinish ? R.drawable.down_over : R.drawable.loading_ring);
                }

                StoryBean n1bean3 = AliyunKsDownManager.getInstance().getItem(vcn333.getIdType());
                if (n1bean3 != null) {
                    fragment3.setEnabled(false);
                    boolean isFinish = AliyunKsDownManager.getInstance().isFinishRRR(n1bean3.getIdTypeKey(), n1bean3.getPath());
                    selectState3.setImageResource(isFinish ? R.drawable.down_over : R.drawable.loading_ring);
                }
                break;
            // Two-row case, using entries 0 and 1.
            case 2:
                nameViewList.add(name1);
                nameViewList.add(name2);

                VideoName vcn1111 = videoPlayPolicy.mPlayVideoList.get(0);
                VideoName vcn2222 = videoPlayPolicy.mPlayVideoList.get(1);

                name1.setText(vcn1111.getVideoname());
                name2.setText(vcn2222.getVideoname());

                // A known video disables its row and picks the finished or in-progress icon.
                StoryBean nn1bean1 = AliyunKsDownManager.getInstance().getItem(vcn1111.getIdType());
                if (nn1bean1 != null) {
                    fragment1.setEnabled(false);
                    boolean isFinish = AliyunKsDownManager.getInstance().isFinishRRR(nn1bean1.getIdTypeKey(), nn1bean1.getPath());
                    selectState1.setImageResource(isFinish ? R.drawable.down_over : R.drawable.loading_ring);
                }

                StoryBean nn1bean2 = AliyunKsDownManager.getInstance().getItem(vcn2222.getIdType());
                if (nn1bean2 != null) {
                    fragment2.setEnabled(false);
                    boolean isFinish = AliyunKsDownManager.getInstance().isFinishRRR(nn1bean2.getIdTypeKey(), nn1bean2.getPath());
                    selectState2.setImageResource(isFinish ? R.drawable.down_over : R.drawable.loading_ring);
                }
                break;
            // Single-row case, using entry 0.
            case 1:
                nameViewList.add(name1);

                VideoName vcn11111 = videoPlayPolicy.mPlayVideoList.get(0);
                name1.setText(vcn11111.getVideoname());

                // When the only video is already known, no row is selectable, so all-select finds
                // nothing to select and the download button stays disabled.
                StoryBean nn1eanbean1 = AliyunKsDownManager.getInstance().getItem(vcn11111.getIdType());
                if (nn1eanbean1 != null) {
                    fragment1.setEnabled(false);
                    boolean isFinish = AliyunKsDownManager.getInstance().isFinishRRR(nn1eanbean1.getIdTypeKey(), nn1eanbean1.getPath());
                    selectState1.setImageResource(isFinish ? R.drawable.down_over : R.drawable.loading_ring);
                }
                break;
        }

        //列表中的选中状态图标
        List<ImageView> selectStateList = new ArrayList<>(count);
        // Selection icons in row order; their selected flags are the source of truth for which
        // videos get downloaded.
        switch (count) {
            case 5:
                selectStateList.add(selectState1);
                selectStateList.add(selectState2);
                selectStateList.add(selectState3);
                selectStateList.add(selectState4);
                selectStateList.add(selectState5);
                break;
            case 4:
                selectStateList.add(selectState1);
                selectStateList.add(selectState2);
                selectStateList.add(selectState3);
                selectStateList.add(selectState4);
                break;
            case 3:
                selectStateList.add(selectState1);
                selectStateList.add(selectState2);
                selectStateList.add(selectState3);
                break;
            case 2:
                selectStateList.add(selectState1);
                selectStateList.add(selectState2);
                break;
            case 1:
                selectStateList.add(selectState1);
                break;
        }

        // Stays disabled until at least one row is selected; the listener re-enables it from the
        // current count after each toggle.
        View downloadBtn = accomDownloadDialog.findViewById(R.id.batch_download_down_v);
        downloadBtn.setEnabled(false);

        // Copied into an effectively final local because the lambda below captures it, and count
        // was reassigned by the cap above.
        final int finalCount = count;
        // Single listener for the rows, both all-select views and the download button, dispatched
        // by view id.
        View.OnClickListener onClickListener = v -> {

            int vId = v.getId();
            if (vId == R.id.batch_download_down_v) {
                // Download needs a logged-in user; otherwise the login route opens and the dialog
                // stays as it is.
                if (LoginController.isLogined()) {
                    // Records the event with the product id and story id, using 0 for a missing
                    // product.
                    AnalysisBehaviorPointRecoder.parentingDetailDownload(productBean != null ? productBean.getProductid() : 0, stroyBean != null ? stroyBean.getStoryid() : 0);

                    List<VideoName> selectedVideoList = new ArrayList<>();
                    // Collects the videos whose icons are selected, relying on row i matching
                    // play-list entry i.
                    for (int i = 0; i < finalCount; i++) {
                        if (selectStateList.get(i).isSelected()) {
                            selectedVideoList.add(videoPlayPolicy.mPlayVideoList.get(i));
                        }
                    }

                    // Ignores the click when nothing is selected.
                    if (selectedVideoList.size() == 0) {return;}
                    // Builds one download StoryBean per selected video; a null or empty result
                    // skips queueing, the toast and the dismiss.
                    List<StoryBean> beanList = changeToDownloadBean(stroyBean, selectedVideoList, productBean);
                    if (beanList != null && beanList.size() > 0) { //进入下载队列
                        // If queueing throws, the error is printed and the click returns, so the
                        // toast and dismiss below run only when the tasks were queued.
                        try {
                            // Tasks are queued and started first, then the album for the product
                            // is requested, so downloadAccomAblum runs only after the tasks were
                            // accepted.
                            DownloaderManager.getInstance().addTaskAndStart(beanList);
                            downloadAccomAblum(productBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        ToastUtil.showMessage("已加入下载队列");
                        // Closes the dialog only while it is still on screen.
                        if (accomDownloadDialog != null && accomDownloadDialog.isShowing()) {accomDownloadDialog.dismiss();}
                    }
                } else {
                    // Not logged in: opens phone login and leaves the dialog open.
                    KsRouterHelper.loginByPhone(2);
                }
            } else if (vId == R.id.batch_download_iv_all_select || vId == R.id.batch_download_tv_all_select) {
                // Counts how many rows the all-select click actually changed.
                int counter = 0;
                // When the flag is off, every enabled row is selected; for example, with four rows
                // and row 3 already downloaded, rows 1, 2 and 4 are selected, counter is 3 and the
                // label reads "已选定3个".
                if (!allSelectIv.isSelected()) { //全选
                    for (int i = 0; i < fragmentViewList.size(); i++) {
                        if (fragmentViewList.get(i).isEnabled()) { //可下载
                            selectStateList.get(i).setSelected(true);
                            nameViewList.get(i).setSelected(true);
                            counter++;
                        }
                    }
                    // If no row is enabled, the flag stays off and the label keeps its old text.
                    if (counter > 0) {
                        allSelectIv.setSelected(true);
                        selectCountTv.setText(String.format("已选定%d个", counter));
                    }
                } else { //全不选
                    // When the flag is on, only enabled rows are cleared; disabled rows were never
                    // selected by any path, so they need no reset.
                    for (int i = 0; i < fragmentViewList.size(); i++) {
                        if (fragmentViewList.get(i).isEnabled()) { //可下载
                            selectStateList.get(i).setSelected(false);
                            nameViewList.get(i).setSelected(false);
                        }
                    }
                    allSelectIv.setSelected(false);
                    counter = 0;
                    selectCountTv.setText(String.format("已选定%d个", counter));
                }
                // The button follows counter, so after a deselect or an all-select with nothing to
                // select it is disabled.
                if (counter > 0) {
                    downloadBtn.setEnabled(true);
                } else {
                    downloadBtn.setEnabled(false);
                }
            } else if (vId == R.id.view_fragment1 || vId == R.id.view_fragment2 ||
                    vId == R.id.view_fragment3 || vId == R.id.view_fragment4 || vId == R.id.view_fragment5) {
                // Flips the tapped row's selection and mirrors it on the row's name, so icon and
                // name always share one state.
                int fragId = v.getId();
                if (fragId == R.id.view_fragment1) {
                    boolean isSelected = !selectState1.isSelected();
                    selectState1.setSelected(isSelected);
                    name1.setSelected(isSelected);
                } else if (fragId == R.id.view_fragment2) {
                    boolean isSelected = !selectState2.isSelected();
                    selectState2.setSelected(isSelected);
                    name2.setSelected(isSelected);
                } else if (fragId == R.id.view_fragment3) {
                    boolean isSelected = !selectState3.isSelected();
                    selectState3.setSelected(isSelected);
                    name3.setSelected(isSelected);
                } else if (fragId == R.id.view_fragment4) {
                    boolean isSelected = !selectState4.isSelected();
                    selectState4.setSelected(isSelected);
                    name4.setSelected(isSelected);
                } else if (fragId == R.id.view_fragment5) {
                    boolean isSelected = !selectState5.isSelected();
                    selectState5.setSelected(isSelected);
                    name5.setSelected(isSelected);
                }

                // Counts the selected icons across all five slots; hidden and disabled rows never
                // get selected, so they never add to this sum.
                int selectSize = 0;
                if (selectState1.isSelected()) {selectSize++;}
                if (selectState2.isSelected()) {selectSize++;}
                if (selectState3.isSelected()) {selectSize++;}
                if (selectState4.isSelected()) {selectSize++;}
                if (selectState5.isSelected()) {selectSize++;}

                // Counts rows that are visible and not already known to the download manager.
                int canDownSize = 0;
                if (fragment1.isEnabled()) {canDownSize++;}
                if (fragment2.isEnabled()) {canDownSize++;}
                if (fragment3.isEnabled()) {canDownSize++;}
                if (fragment4.isEnabled()) {canDownSize++;}
                if (fragment5.isEnabled()) {canDownSize++;}


                // The all-select flag turns on when every shown row is selected or when every
                // downloadable row is; for example, with three rows and row 2 already downloaded,
                // selecting rows 1 and 3 gives selectSize 2, equal to canDownSize 2, so the flag
                // turns on.
                if (selectSize == finalCount) {
                    allSelectIv.setSelected(true);
                } else if (selectSize == canDownSize) { //全选了所有的可下载项
                    allSelectIv.setSelected(true);
                } else {
                    allSelectIv.setSelected(false);
                }

                // Download is possible as soon as one row is selected.
                if (selectSize > 0) {
                    downloadBtn.setEnabled(true);
                } else {
                    downloadBtn.setEnabled(false);
                }

                // The label always shows the sum from all five icons after any row toggle.
                selectCountTv.setText(String.format("已选定%d个", selectSize));
            }
        };

        // Disabled rows still carry the listener, but a disabled view does not perform touch
        // clicks, so only downloadable rows toggle.
        fragment1.setOnClickListener(onClickListener);
        fragment2.setOnClickListener(onClickListener);
        fragment3.setOnClickListener(onClickListener);
        fragment4.setOnClickListener(onClickListener);
        fragment5.setOnClickListener(onClickListener);

        allSelectIv.setOnClickListener(onClickListener);
        allSelectTv.setOnClickListener(onClickListener);
        downloadBtn.setOnClickListener(onClickListener);
        // The close icon dismisses the dialog directly, which also reaches the caller's dismiss
        // listener attached at build time.
        accomDownloadDialog.findViewById(R.id.ivDismiss).setOnClickListener(v -> accomDownloadDialog.dismiss());

        // The dialog is shown only after every view and listener is wired.
        accomDownloadDialog.show();
    }


    /**
     * Builds one download StoryBean from a parent story and one video; it returns null when either
     * is null and otherwise fills the same fields as the list overload below.
     */
    public static StoryBean changeToDownloadBean(StoryBean bean, VideoName videoName, CommonProductsBean productBean) {
        if (bean == null || videoName == null) {return null;}
        // Name joins parent and video names, for example "Story A" and "Part 1" become "Story
        // A:Part 1".
        String storyName = bean.getStoryname() + ":" + videoName.getVideoname();

        StoryBean downloadBean = new StoryBean();
        // The video's selection id, narrowed with an int cast, becomes the story id while the
        // parent's id goes into banduid; convertData below uses the same mapping for album items.
        downloadBean.setStoryid((int) videoName.getSelectionId());
        downloadBean.setStoryname(storyName);
        // Falls back to the cover URL when the icon URL is null or empty, since TextUtils.isEmpty
        // treats both the same.
        downloadBean.setIconurl(TextUtils.isEmpty(bean.getIconurl()) ? bean.getCoverurl() : bean.getIconurl());
        downloadBean.setCoverurl(bean.getCoverurl());
        downloadBean.setVoiceurl("");
        downloadBean.setVoicetype(100);
        downloadBean.setFeetype("01");
        downloadBean.setBanduid(bean.getStoryid());
        downloadBean.setArticleid(-1);
        downloadBean.setDuration(videoName.getDuration());
        downloadBean.setAlreadybuy(1);

        // Defaults to -1 for id, content type and VIP label type when no product is given, so the
        // task always carries a product object.
        int productId = -1;
        int contentType = -1;
        int vipLabelType = -1;
        if (productBean != null) {
            productId = productBean.getProductid();
            contentType = productBean.getContenttype();
            vipLabelType = productBean.getVipLabelType();
        }
        downloadBean.setProduct(new CommonProductsBean(productId, contentType, vipLabelType));

        downloadBean.setPlaycount(bean.getPlaycount());
        return downloadBean;
    }


    /**
     * 原始StoryBean 转化为下载StoryBean
     *
     * @param currentStory
     */
    private static List<StoryBean> changeToDownloadBean(StoryBean currentStory, List<VideoName> videoList, CommonProductsBean productBean) {
        // Returns null for a null story or a null or empty list; the download click treats null
        // and empty the same way.
        if (currentStory == null || videoList == null || videoList.size() == 0) {return null;}
        List<StoryBean> downloadList = new ArrayList<>();
        // Null entries are skipped, so a list of only nulls yields an empty, non-null list that
        // the caller also ignores.
        for (int i = 0; i < videoList.size(); i++) {
            VideoName videoName = videoList.get(i);
            if (videoName != null) {
                // Same field mapping as the single-video overload: joined name, selection id as
                // story id, parent id in banduid, icon falling back to cover.
                String storyName = currentStory.getStoryname() + ":" + videoName.getVideoname();

                StoryBean downloadBean = new StoryBean();
                downloadBean.setStoryid((int) videoName.getSelectionId());
                downloadBean.setStoryname(storyName);
                downloadBean.setIconurl(TextUtils.isEmpty(currentStory.getIconurl()) ? currentStory.getCoverurl() : currentStory.getIconurl());
                downloadBean.setCoverurl(currentStory.getCoverurl());
                downloadBean.setVoiceurl("");
                downloadBean.setVoicetype(100);
                downloadBean.setFeetype("01");
                downloadBean.setBanduid(currentStory.getStoryid());
                downloadBean.setArticleid(-1);
                downloadBean.setDuration(videoName.getDuration());
                downloadBean.setAlreadybuy(1);

                // Missing product gives -1 for all three product fields.
                int productId = -1;
                int contentType = -1;
                int vipLabelType = -1;
                if (productBean != null) {
                    productId = productBean.getProductid();
                    contentType = productBean.getContenttype();
                    vipLabelType = productBean.getVipLabelType();
                }
                downloadBean.setProduct(new CommonProductsBean(productId, contentType, vipLabelType));

                downloadBean.setPlaycount(currentStory.getPlaycount());
                downloadList.add(downloadBean);
            }
        }
        return downloadList;
    }

    /**
     * 获取亲子版课程的下载列表并添加专辑
     */
    @SuppressLint("CheckResult")
    public static void downloadAccomAblum(CommonProductsBean currentProductBean) {
        // Returns silently without a usable product id, without network, or without login; no
        // error or toast reaches the user for any of these.
        if (currentProductBean == null || currentProductBean.getProductid() <= 0) {return;}
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        if (!LoginController.isLogined()) {
            return;
        }
        // The request runs on the IO scheduler and the map step also runs there, so convertData
        // never blocks the main thread.
        new HomeWeikeServiceImpl().getAccomCourseDownloadList(currentProductBean.getProductid()).subscribeOn(Schedulers.io()).map(new Function<AblumBean, AblumBean>() {
            @Override
            public AblumBean apply(AblumBean ablumBean) throws Exception {
                // Reshapes the album before it reaches the download manager.
                return convertData(ablumBean);
            }

            // Mutates the fetched items in place and rebuilds the list from the ones that pass the
            // id check.
            private AblumBean convertData(AblumBean ablumBean) {
                // A null album, null list or empty list is passed through unchanged, without the
                // product or album type being set.
                if (ablumBean == null || ablumBean.getList() == null || ablumBean.getList().size() <= 0) {
                    return ablumBean;
                }

                List<StoryBean> list = new ArrayList<>();
                List<StoryBean> initialList = ablumBean.getList();

                for (int i = 0; i < initialList.size(); i++) {
                    StoryBean item = initialList.get(i);
                    // Items that are null or have a non-positive story id are dropped from the
                    // album.
                    if (item == null || item.getStoryid() <= 0) {continue;}
                    int selectedId = item.getSelectionId();
                    // With a positive selection id, ids are swapped to match changeToDownloadBean:
                    // for example storyid 42 and selectionId 7 become storyid 7 and banduid 42
                    // with voicetype 100; without one, ids stay and voicetype becomes 7.
                    if (selectedId > 0) {
                        int actualId = item.getStoryid();
                        item.setStoryid(selectedId);
                        item.setBanduid(actualId);
                        item.setVoicetype(100);
                    } else {
                        item.setVoicetype(7);
                    }
                    list.add(item);
                }
                // The album gets a fresh product bean built from the caller's product and album
                // type 101 before the filtered list replaces the original.
                ablumBean.setProduct(new CommonProductsBean(currentProductBean.getProductid(), currentProductBean.getContenttype(), currentProductBean.getVipLabelType()));
                ablumBean.setAblumtype(101);
                ablumBean.setList(list);
                return ablumBean;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(ablumBean -> {
            if (ablumBean != null && ablumBean.getList() != null) {
                // Registers the album together with its converted items, which carry the same ids
                // as the tasks queued from the dialog.
                DownloaderManager.getInstance().addAblum(ablumBean, ablumBean.getList());
            }
        }, throwable -> {

        });
    }
}
