/*
 * Lists the user's recorded works in swipeable rows, each with a name, voice type, recording time,
 * cover and like count. Tapping a row opens its detail page, a long press asks for confirmation
 * before deleting, and the swipe-menu delete button deletes straight away. Both deletions go
 * through onDeleteWorkItem and then deleteWorks. deleteWorks calls the service, and on success
 * removes the item, refreshes the row and asks the INotifyUpdateTitle listener to update its
 * title. notifyLikeCount lets the caller push a new like total into a matching row.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.bandu.WorksItemData;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.service.MainTabService;
import com.ks.kaishustory.homepage.service.impl.MainTabServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.WorksDetailInfoActivity;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.tubb.smrv.SwipeMenuLayout;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWorksAdapter extends BaseQuickAdapter<WorksItemData, BaseViewHolder> {

    /**
     * These view fields are reassigned on every convert call, so they only ever point at the most
     * recently bound row.
     */
    private SimpleDraweeView seed_icon;
    private TextView tv_name,tv_type,tv_time,tv_like_count;
    /**
     * Created lazily by checkService just before the first delete request.
     */
    private MainTabService mService;
    private INotifyUpdateTitle mUpdateTitleListener;
    private SwipeMenuLayout swipeMenuLayout;
    private View btDelete;


    public interface INotifyUpdateTitle{
        void updatetTitle();
    }


    /**
     * The listener is called after each successful deletion and may be null.
     */
    public MyWorksAdapter(INotifyUpdateTitle mUpdatetTitleListener) {
        super(R.layout.mine_item_works, null);
        this.mUpdateTitleListener = mUpdatetTitleListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final WorksItemData item, int position) {
        seed_icon = helper.getView(R.id.item_works_seed_icon);
        tv_name = helper.getView(R.id.item_works_name_tv);
        tv_type = helper.getView(R.id.item_works_type_tv);
        tv_time = helper.getView(R.id.item_works_time_tv);
        tv_like_count = helper.getView(R.id.item_works_like_count_tv);
        btDelete = helper.getView(R.id.tv_delete);
        swipeMenuLayout = (SwipeMenuLayout) helper.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        tv_name.setText(item.banduname);
        tv_type.setText(item.voicetypename);

        // createtime must be numeric text for Long.valueOf, and the date is shown in the
        // "yyyy-MM-dd HH:mm" pattern.
        tv_time.setText(String.format("录于%s", DateTimeUtil.getDateStringByPattern(Long.valueOf(item.createtime),
                "yyyy-MM-dd HH:mm")));

        if(!TextUtils.isEmpty(item.iconurl)){
            ImagesUtils.bindFresco(seed_icon, item.iconurl);
        }


        String likestotal = item.likestotal;
        // Null, empty and "0" all show as "0", and any other value is shown as it is.
        if(!TextUtils.isEmpty(likestotal) && !"0".equals(likestotal)){
            tv_like_count.setText(item.likestotal);
        }else{
            tv_like_count.setText("0");
        }

        // The item is tagged onto the delete button and the content view, so each listener reads
        // the work from the clicked view's tag.
        helper.getView(R.id.tv_delete).setTag(item);
        helper.getView(R.id.smContentView).setTag(item);

        helper.getView(R.id.smContentView).setOnClickListener(v -> {
            WorksItemData workTag= (WorksItemData) v.getTag();

            if(workTag==null)return;

            AnalysisBehaviorPointRecoder.my_production_production_click(getAnalyJsonText(workTag));

            WorksDetailInfoActivity.startActivity(getContext(),workTag,false);

        });


        // Long press passes true, which shows the confirmation dialog first, and the consumed
        // return stops a normal click from following.
        helper.getView(R.id.smContentView).setOnLongClickListener( v -> {
            WorksItemData workTag= (WorksItemData) v.getTag();
            onDeleteWorkItem(workTag,true);
            return true;
        });

        // The swipe-menu delete button passes false, which deletes without a dialog.
        btDelete.setOnClickListener( v -> {
            WorksItemData workTag= (WorksItemData) v.getTag();

            onDeleteWorkItem(workTag,false);
        });
    }

    /**
     * The delete is logged before either path runs, so a delete the user later cancels in the
     * dialog is still recorded.
     */
    private void onDeleteWorkItem(WorksItemData workTag,boolean isIgnoreDialog) {

        if(workTag==null)return;

        AnalysisBehaviorPointRecoder.my_production_delete_record(getAnalyJsonText(workTag));

        if(!isIgnoreDialog) {
            deleteWorks(workTag);
            return;
        }

        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle(getContext().getString(R.string.str_list_item_delete_confirm_dialog_title));
        dialog.setMessage(getContext().getString(R.string.str_list_item_delete_confirm_dialog_content));
        dialog.setPositiveButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_yes), v -> {
            dialog.dismiss();
            deleteWorks(workTag);
        });
        dialog.setNegativeButton(getContext().getString(R.string.str_list_item_delete_confirm_dialog_button_no), v -> {
            dialog.dismiss();
        });

        dialog.show();

    }

    /**
     * Builds the analytics payload with the record-id and story-name keys. It returns null for a
     * null item, and after a JSONException it returns whatever keys had been added.
     */
    private String getAnalyJsonText(WorksItemData item) {
        if(item==null) return null;
        JSONObject paramJsonObj=new JSONObject();

        try {
            paramJsonObj.put("record-id",item.recordid);
            paramJsonObj.put("story-name",item.banduname);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paramJsonObj.toString();
    }

    /**
     * 获取当前上下文对象
     * @return 上下文对象
     */
    public Context getContext() {
        return mContext;
    }

    @SuppressLint("CheckResult")
    private void deleteWorks(final WorksItemData itemData) {

        // The delete quietly does nothing when the device is offline or the user is not logged in.
        if(!CommonBaseUtils.isNetworkAvailable())return;
        if(!LoginController.isLogined())return;
        checkService();

        mService.deleteWorks(itemData.recordid).subscribe(result -> {
            if (result != null && result.isOK()) {
                ToastUtil.tipDelSucess();
                // The position must be computed before the item is removed, because indexOf
                // returns -1 afterwards. Header rows are added because adapter positions include
                // them; for example, data index 2 with one header gives position 3.
                int position = getData().indexOf(itemData) + getHeaderLayoutCount();
                notifyItemRemoved(position);
                getData().remove(itemData);
                if(mUpdateTitleListener!=null){
                    mUpdateTitleListener.updatetTitle();
                }
            }
        }, throwable -> ToastUtil.tipDelFail());
    }

    private void checkService() {
        if(mService==null){
            mService=new MainTabServiceImpl();
        }
    }

    /**
     * Scans the data in order, updates only the first work whose recordid matches and refreshes
     * that row at its header-shifted position. When nothing matches, or the list is empty, nothing
     * changes.
     */
    public void notifyLikeCount(int recordId, String likestotal) {

        if(getData()!=null && !getData().isEmpty()){
            int length=getData().size();
            for (int i = 0; i < length; i++) {
                WorksItemData item = getData().get(i);
                if(item.recordid==recordId){
                    item.likestotal=likestotal;
                    notifyItemChanged(i+getHeaderLayoutCount());
                    return;
                }
            }
        }

    }


}
