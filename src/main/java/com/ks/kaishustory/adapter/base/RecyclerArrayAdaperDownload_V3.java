/*
 * Base adapter for a multi-type list in which each row mirrors one item's download state through a
 * progress ring and a state icon. Downloads start in addDownloadTask, after checks for the key, an
 * existing file and the network. Progress and completion events arrive on the shared
 * myFileDownloadListener. Rows are found in mViewHolderArray by the id-type key, and an event
 * redraws a row only while the bean in that row's view tag has the same key. ylcDownloadState
 * draws a row's starting look from the manager's stored state.
 */
package com.ks.kaishustory.adapter.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cn.rendara.filedownloaderfinal.AliyunDownListener;
import com.cn.rendara.filedownloaderfinal.AliyunKsDownManager;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.trainingcamp.CourseDetail;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuDownUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.ks_base.R;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.HashMap;
import java.util.List;

public abstract class RecyclerArrayAdaperDownload_V3<T extends MultiItemEntity, K extends BaseViewHolder> extends
		BaseMultiItemQuickAdapter<T, K> {


	protected ImageView iv_state;
	protected DonutProgress progressBar;
    /**
     * Maps an id-type key to the holder last stored for it; events for keys that are not in the
     * map are dropped.
     */
    protected HashMap<String, BaseViewHolder> mViewHolderArray;//保存当前编辑的viewholder

	public RecyclerArrayAdaperDownload_V3(List data) {
		super(null);
		if (mViewHolderArray == null){
			mViewHolderArray = new HashMap<>();
		}
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * An empty key or an already finished file ends the call with a tip, and a missing network
	 * ends it without one. On a 3G link nothing starts until the user confirms in the dialog. A
	 * successful goDownloading switches the row to the waiting look at 0 percent.
	 */
	protected void addDownloadTask(final StoryBean bean, final AliyunDownListener mFileDownloadListener){

		if (TextUtils.isEmpty(bean.getIdTypeKey())){
			ToastUtil.tipDownloadIdEmpty();
			return;
		}
		if (AliyunKsDownManager.getInstance().isFinishRRR(bean.getIdTypeKey(), bean.getPath())){
			ToastUtil.tipDownloaded();
			return;
		}
		if (!CommonBaseUtils.isNetworkAvailable()){
			return;
		 }
		if (CommonBaseUtils.is3GConnected()){
			CommonUtils.show3GDownloadTipDialog(getContext(), v ->{
					if (KaishuDownUtils.goDownloading(bean, mFileDownloadListener)) {
						updateHoldeWait(bean.getIdTypeKey());
					}
			});
		}else {
			if (KaishuDownUtils.goDownloading(bean,mFileDownloadListener)){
				updateHoldeWait(bean.getIdTypeKey());
			}
		}

	}

	//通过key找到当前ViewHolder
	private BaseViewHolder checkCurrentHolderRRR(String object){
        BaseViewHolder mCurrentViewHolder = mViewHolderArray.get(object);
        if (mCurrentViewHolder == null)return null;
		View item = mCurrentViewHolder.getConvertView();
		Object tag = item.getTag();
		if (tag != null && tag instanceof StoryBean){
			StoryBean bean = (StoryBean) tag ;
			if (bean == null)return null;
			if (!bean.getIdTypeKey().equals(object)){
				return null;
			}
		} else if (tag != null && tag instanceof CourseDetail){
			CourseDetail bean = (CourseDetail) tag ;
			if (bean == null)return null;
			if (!bean.getIdTypeKey().equals(object)){
				return null;
			}
		} else {
			return null;
		}
		return mCurrentViewHolder;
	}

	/**
	 * A single listener is shared by all rows of this adapter. It is registered in
	 * ylcDownloadState and exposed through getFileDownloadListener.
	 */
	protected final AliyunDownListener myFileDownloadListener = new AliyunDownListener() {


		public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
			super.progress(task,soFarBytes, totalBytes);
			BaseViewHolder currentHolderRRR = checkCurrentHolderRRR(task.getId());
			if (currentHolderRRR == null)return ;

			// The value is an integer percent: 300 of 1200 bytes gives 25. A total of 0 leaves the
			// value at 0 rather than dividing by zero.
			int progress = 0;
			if (totalBytes != 0) {
				progress = (int) ((float)soFarBytes / totalBytes * 100);
			}
			updateDownloading(currentHolderRRR, progress, 0);
		}

		@Override
		public void completed(BaseDownloadTask task) {
			super.completed(task);
			BaseViewHolder currentHolderRRR = checkCurrentHolderRRR(task.getId());
			if (currentHolderRRR == null)return;
			updateDownloaded(currentHolderRRR);
		}
	};

	public AliyunDownListener getFileDownloadListener() {
		return myFileDownloadListener;
	}

	/**
	 * Each bind overwrites progressBar and iv_state with the views of the holder just bound, so
	 * these fields never refer to more than one row.
	 */
	@Override
	protected void convert(K holder, T item, int position) {
		progressBar =holder.getView(R.id.progress);
		iv_state=holder.getView(R.id.iv_state);
	}

	private void updateHoldeWait(String key){
		BaseViewHolder currentHolderRRR = checkCurrentHolderRRR(key);
		if (currentHolderRRR == null)return;
		updateWait(currentHolderRRR,0);
	}


	private void updateDownloaded(BaseViewHolder currentHolderRRR) {
		DonutProgress progressBar = currentHolderRRR.getView(R.id.progress);
		progressBar.setProgress(100);
		currentHolderRRR.getView(R.id.progress).setVisibility(View.INVISIBLE);
		currentHolderRRR.getView(R.id.iv_state).setVisibility(View.VISIBLE);
		((ImageView)currentHolderRRR.getView(R.id.iv_state)).setImageResource(R.drawable.down_over);
	}

	/**
	 * A stored percent above 0 marks a partial download and shows the exception icon. At 0 or
	 * below, the start icon is shown instead. In both branches the ring is hidden.
	 */
	private void updateExceptionDownloaded(BaseViewHolder currentHolderRRR, int currentProgress) {
		DonutProgress progressBar = currentHolderRRR.getView(R.id.progress);
		progressBar.setProgress(currentProgress);
		if (currentProgress > 0) {
			currentHolderRRR.getView(R.id.progress).setVisibility(View.INVISIBLE);
			currentHolderRRR.getView(R.id.iv_state).setVisibility(View.VISIBLE);
			((ImageView) currentHolderRRR.getView(R.id.iv_state)).setImageResource(R.drawable.down_eception);
		}else{
			currentHolderRRR.getView(R.id.progress).setVisibility(View.INVISIBLE);
			currentHolderRRR.getView(R.id.iv_state).setVisibility(View.VISIBLE);
			((ImageView) currentHolderRRR.getView(R.id.iv_state)).setImageResource(R.drawable.down_begin);
		}
	}

	private void updateNotDownloaded(BaseViewHolder currentHolderRRR) {
		DonutProgress progressBar = currentHolderRRR.getView(R.id.progress);
		progressBar.setProgress(0);
		currentHolderRRR.getView(R.id.progress).setVisibility(View.INVISIBLE);
		currentHolderRRR.getView(R.id.iv_state).setVisibility(View.VISIBLE);
		((ImageView)currentHolderRRR.getView(R.id.iv_state)).setImageResource(R.drawable.down_begin);
	}


	protected void hideDownloadViews(BaseViewHolder currentHolderRRR){
		currentHolderRRR.getView(R.id.progress).setVisibility(View.INVISIBLE);
		currentHolderRRR.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
	}

	/**
	 * Makes the ring visible only when it is not already visible, sets the percent, and hides the
	 * state icon.
	 */
	private void updateDownloading(BaseViewHolder currentHolderRRR, int currentProgress, long speed) {
		if (currentHolderRRR.getView(R.id.progress).getVisibility() != View.VISIBLE) {
			currentHolderRRR.getView(R.id.progress).setVisibility(View.VISIBLE);
		}
		DonutProgress progressBar = currentHolderRRR.getView(R.id.progress);
		progressBar.setProgress(currentProgress);
		currentHolderRRR.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
	}

	private void updateWait(BaseViewHolder currentHolderRRR,int progress) {
		if (currentHolderRRR.getView(R.id.progress).getVisibility() != View.VISIBLE) {
			currentHolderRRR.getView(R.id.progress).setVisibility(View.VISIBLE);
		}
		DonutProgress progressBar = currentHolderRRR.getView(R.id.progress);
		progressBar.setProgress(progress);
		currentHolderRRR.getView(R.id.iv_state).setVisibility(View.INVISIBLE);
	}

	/**
	 * The manager's states are tested in a fixed order: waiting, finished, downloading, and
	 * otherwise interrupted, so a waiting item is never shown as finished. An unknown item shows
	 * the start icon. While the manager is not ready, the row's views are not touched, but the
	 * listener is still added.
	 */
	protected void ylcDownloadState(BaseViewHolder holder, String idType) {
		if (holder == null || idType == null)return;
		StoryBean storyBean = AliyunKsDownManager.getInstance().getItem(idType);
		if (storyBean != null) {

			AliyunKsDownManager.getInstance().addFileDownloadListener(myFileDownloadListener);
			if (AliyunKsDownManager.getInstance().isReady()) {
				if (AliyunKsDownManager.getInstance().isWaitingRRR(idType)){
					 updateWait(holder,AliyunKsDownManager.getInstance().getProgressRRR(idType, storyBean.getPath()));
				}else if (AliyunKsDownManager.getInstance().isFinishRRR(idType, storyBean.getPath())){
					 updateDownloaded(holder);
				}else if (AliyunKsDownManager.getInstance().isDownloadingRRR(idType)){
					int index = AliyunKsDownManager.getInstance().getProgressRRR(idType, storyBean.getPath());
					updateDownloading(holder,index,0);
				}else {
					int	downPercent = AliyunKsDownManager.getInstance().getProgressRRR(idType, storyBean.getPath());
					updateExceptionDownloaded(holder,downPercent);
				}
			}
		} else {
			updateNotDownloaded(holder);
		}
	}

}
