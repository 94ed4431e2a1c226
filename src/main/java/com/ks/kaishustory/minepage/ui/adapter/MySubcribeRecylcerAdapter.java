/*
 * Shows a subscription list of group-title rows and album rows, where each album row has a toggle
 * for update reminders. A tap on a toggle reaches innerItemClickListener, which records an
 * analytics event and then calls the service to subscribe or unsubscribe. When the service reports
 * success, notifyItemUpdate rewrites the matching album's subscribe id and redraws the whole list.
 * convert then works out each toggle's checked state again from that id, so the id, not the
 * isChecked flag, decides what the row shows.
 */
package com.ks.kaishustory.minepage.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.MySubcripMultItem;
import com.ks.kaishustory.bean.MySubscripBean;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.minepage.R;
import com.ks.kaishustory.minepage.service.HomeMineService;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.List;

public class MySubcribeRecylcerAdapter extends BaseMultiItemQuickAdapter<MySubcripMultItem, BaseViewHolder> {

    /**
     * These view fields are reassigned each time an album row is bound, so they only ever hold the
     * views of the row bound most recently; they are read only inside convert.
     */
    private SimpleDraweeView subIconIv;
    private TextView storyNameTv, storyDescTv;
    private ToggleButton toggleBtn;
    /**
     * Created in the constructor; the subscribe and cancel methods return at once if it is null.
     */
    private HomeMineService mService;

    public MySubcribeRecylcerAdapter() {
        // Starts with no data; rows are supplied through the base adapter's data later.
        super(null);
        // 22：分组标题，42：专辑条目
        addItemType(22, R.layout.item_my_subscrip_title);
        addItemType(42, R.layout.item_my_subscrip_list);
        mService = new HomeMineServiceImpl();
    }

    public Context getContext(){
       return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MySubcripMultItem item, int position) {
        switch (helper.getItemViewType()) {
            case 22:
                TextView titleTv = (TextView) helper.getView(R.id.item_subscrip_title_tv);
                titleTv.setText(item.groupTitle);
                break;
            case 42:
                MySubscripBean.AlbumlistBean subAlbumItem = item.subAlbumItem;
                subIconIv = (SimpleDraweeView) helper.getView(R.id.item_subscrip_seed_icon);
                storyNameTv = (TextView) helper.getView(R.id.item_subscrip_seed_name);
                storyDescTv = (TextView) helper.getView(R.id.item_subscrip_seed_name_sub);
                toggleBtn = (ToggleButton) helper.getView(R.id.item_subscrip_togglebutton);

                if (!TextUtils.isEmpty(subAlbumItem.getIconurl())) {
                    ImagesUtils.bindFresco(subIconIv,subAlbumItem.getIconurl() );
                }

                storyNameTv.setText(subAlbumItem.getAlbumname());
                storyDescTv.setText(subAlbumItem.getSubhead());
                // The checked flag is rebuilt from the subscribe id on every bind, so any flag
                // value set elsewhere is overwritten here; an empty or null id means off, and any
                // other value means on.
                if (TextUtils.isEmpty(subAlbumItem.getSubscribeid())){
                    //还没订阅，toggle未开启
                    subAlbumItem.isChecked = false;
                }else{
                    subAlbumItem.isChecked = true;
                }
                toggleBtn.setChecked(subAlbumItem.isChecked);
                // The bean is stored on the toggle so the click listener can read its isChecked
                // flag and album id without looking up the row position.
                toggleBtn.setTag(subAlbumItem);

                // Registers the toggle as a child click target, so taps reach onItemChildClick
                // instead of the plain item click.
                helper.addOnClickListener(R.id.item_subscrip_togglebutton);
                break;
            default:
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void subscripAlbum(int albumid, int albumType) {
        if (mService == null) return;
        if (!LoginController.isLogined()) return;
        mService.addSubscribeAlbum(albumid, albumType).subscribe(result -> {
            if (result != null && result.isOK()) {
                ToastUtil.showMessage("已开启更新提醒");
                notifyItemUpdate(albumid, true);
            }
        }, error -> {
            ToastUtil.showMessage("开启更新提醒失败");
            error.printStackTrace();
        });
    }

    /**
     * Scans the data and stops at the first album row whose id matches. Example: after subscribing
     * to album 7, its subscribe id becomes non-empty, and the next convert shows its toggle as on.
     * notifyDataSetChanged runs even when no row matches.
     */
    private void notifyItemUpdate(int albumid, boolean isSub) {
        List<MySubcripMultItem> data = getData();
        if (data == null || data.isEmpty()) return;
        for (MySubcripMultItem item : data) {
            if (item.getItemType() == 42
                    && item.subAlbumItem != null
                    && albumid == item.subAlbumItem.getAlbumid()) {
                //找到了
                Log.e("lzm", "isSub=" + isSub + "_id=" + albumid);
                if (isSub) item.subAlbumItem.setSubscribeid("11");
                else item.subAlbumItem.setSubscribeid("");
                break;
            }
        }
        notifyDataSetChanged();
    }

    @SuppressLint("CheckResult")
    private void cancelSubscripAlbum(int albumid, int albumType) {
        if (mService == null) return;
        if (!LoginController.isLogined()) return;
        mService.cancelSubscribeAlbum(albumid, albumType).subscribe(result -> {
            if (result != null && result.isOK()) {
                ToastUtil.showMessage("已关闭更新提醒");
                notifyItemUpdate(albumid, false);
            }
        }, error -> {
            ToastUtil.showMessage("关闭更新提醒失败");
            error.printStackTrace();
        });
    }

    /**
     * Public field, so the screen that owns this adapter can register it; it handles only the
     * toggle child view.
     */
    public BaseAdapterOnItemClickListener innerItemClickListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.item_subscrip_togglebutton) {
                    //点击开关按钮
                    MySubscripBean.AlbumlistBean albumlistBean = (MySubscripBean.AlbumlistBean) view.getTag();
                    if (null == albumlistBean) return;
                    // isChecked holds the state from the last bind, so a checked toggle means
                    // "turn off" and an unchecked one means "turn on".
                    if (albumlistBean.isChecked) {
                        //取消订阅
                        //作品埋点
                        if(albumlistBean.getAlbumtype()==3) {
                            JSONObject item=new JSONObject();
                            item.put("content_id",String.valueOf(albumlistBean.getAlbumid()));
                            item.put("content_type","album");
                            AnalysisBehaviorPointRecoder.my_buyed_mcorse_rss_off(item.toJSONString());
                        }else{
                            JSONObject item=new JSONObject();
                            item.put("content_id",String.valueOf(albumlistBean.getAlbumid()));
                            item.put("content_type","album");
                            AnalysisBehaviorPointRecoder.my_buyed_story_rss_off(item.toJSONString());
                        }
                        // The off event is recorded before the request, so it is logged whether or
                        // not the cancel succeeds.
                        cancelSubscripAlbum(albumlistBean.getAlbumid(), albumlistBean.getAlbumtype());
                    } else {
                        //订阅
                        //作品埋点
                        if(albumlistBean.getAlbumtype()==3) {
                            JSONObject item=new JSONObject();
                            item.put("content_id",String.valueOf(albumlistBean.getAlbumid()));
                            item.put("content_type","album");
                            AnalysisBehaviorPointRecoder.my_buyed_mcorse_rss_on(item.toJSONString());
                        }else{
                            JSONObject item=new JSONObject();
                            item.put("content_id",String.valueOf(albumlistBean.getAlbumid()));
                            item.put("content_type","album");
                            AnalysisBehaviorPointRecoder.my_buyed_story_rss_on(item.toJSONString());
                        }
                        // As with cancelling, the on event is recorded before the outcome is
                        // known.
                        subscripAlbum(albumlistBean.getAlbumid(),albumlistBean.getAlbumtype());
                    }
            }
        }


        // Plain row taps do nothing.
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
        }
    };
}
