/*
 * Shows a swipeable, zoomable gallery of manuscript images whose URL lists arrive in the launch
 * intent, first using the thumbnail list and, on request, the full-size list. initView reads the
 * extras, builds the pager and wires the size label and the save button. When a page is selected
 * and a non-empty full-size URL exists at that index, the file length is fetched on a worker
 * thread and written into the label through mHandler on the UI thread. Tapping the label runs
 * lookSourcePic, which rebuilds the pager over the big list at the same index. The lifecycle
 * overrides wrap each super call in performance-monitoring hooks.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.utils.BitmapUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.PhotoGestureGoodViewPager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

@NBSInstrumented
public class DocPhotoBrowserActivity extends KSAbstractActivity {

    public NBSTraceUnit _nbs_trace;
    /**
     * Label that shows the full-size file size; it is hidden once the originals are loaded.
     */
    TextView mSourcePicSizeTv;
    private PhotoGestureGoodViewPager mPager;

    private String mPointJson;
    private ArrayList<String> mTestList;// 缩略图
    /**
     * May be null or shorter than mTestList, so every reader checks it before indexing.
     */
    private ArrayList<String> mBigList;//原始大图
    /**
     * Start page taken from the intent; it is not checked against the list size until initView
     * clamps it.
     */
    private int mCurrentPostion;
    /**
     * Created with the no-argument constructor while the framework builds the activity on the main
     * thread, so the worker thread in getWebFileCount posts its label updates to the UI thread
     * through it.
     */
    private Handler mHandler = new Handler();

    public DocPhotoBrowserActivity() {
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "story_manuscript";
    }

    @Override
    protected String getUmPageName() {
        return "文稿图片浏览";
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_docphoto_browser_viewpager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTestList = getIntent().getExtras().getStringArrayList("key_list");
        mBigList = getIntent().getExtras().getStringArrayList("key_big_list");
        mCurrentPostion = getIntent().getExtras().getInt("key_position");
        mPointJson = getIntent().getExtras().getString("key_pointjson");
        // A missing or empty thumbnail list closes the screen at once, because the pager would
        // have nothing to show.
        if (mTestList == null) {
            finish();
            return;
        }
        if (mTestList.isEmpty()) {
            finish();
            return;
        }
        mPager = (PhotoGestureGoodViewPager) findViewById(R.id.doc_photo_viewpager);
        // Converts a 15dp page gap into pixels; at density 3.0 this gives 45px.
        mPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mTestList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new zoomable view, and that view is also returned as the page
                // key, so isViewFromObject below can compare by identity.
                PhotoDraweeView photoDraweeView = new PhotoDraweeView(DocPhotoBrowserActivity.this);
                Uri uri = Uri.parse(mTestList.get(position));
                photoDraweeView.setPhotoUri(uri);
                // A single tap anywhere on the image closes the browser.
                photoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        finish();
                    }
                });
                container.addView(photoDraweeView);
                return photoDraweeView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }


        });
        mSourcePicSizeTv = (TextView) findViewById(R.id.doc_photo_source_size_tv);
        // Records the analytics event before the pager is rebuilt over the original images.
        mSourcePicSizeTv.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AnalysisBehaviorPointRecoder.story_manuscript_high_definition_pic_get(mPointJson);
            lookSourcePic();
        });
        ImageView saveImageView = (ImageView) findViewById(R.id.doc_photo_download_iv);
        // Saves whatever page is showing when the button is tapped, not the start position.
        saveImageView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            Log.e("DocPhotoBrowser", "click_position=" + mPager.getCurrentItem());
            AnalysisBehaviorPointRecoder.story_manuscript_high_definition_pic_down(mPointJson);
            saveBitmap(mPager.getCurrentItem());
        });
        // Only a start index past page 0 needs moving. An index beyond the thumbnail list leaves
        // the pager on page 0, e.g. position 7 with 5 thumbnails.
        if (mCurrentPostion > 0) {
            if (mTestList.size() > mCurrentPostion) {
                mPager.setCurrentItem(mCurrentPostion);
            } else if (mTestList.size() > 0) {
                mPager.setCurrentItem(0);
            }
        }
        // The listener is attached after the initial setCurrentItem, so the first page does not
        // fire onPageSelected.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                Log.e("DocPhotoBrowser", "seclect_position=" + i);
                // Refreshes the size label so it always describes the page now in view.
                setSourTextView(i);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Fills the label for the first page, which onPageSelected did not report. The unclamped
        // start index is passed, so an out-of-range value simply leaves the label unchanged.
        setSourTextView(mCurrentPostion);
    }

    private void lookSourcePic() {
        // Without a full-size list there is nothing to switch to, and the label stays visible.
        if (mBigList == null) return;
        mSourcePicSizeTv.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mSourcePicSizeTv, View.GONE);
        int currentItemIndex = mPager.getCurrentItem();
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mBigList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Log.e("DocPhotoBrowser","position="+position);
                PhotoDraweeView photoDraweeView = new PhotoDraweeView(DocPhotoBrowserActivity.this);
                // Pages now come from mBigList, while saveBitmap still reads from mTestList.
                Uri uri = Uri.parse(mBigList.get(position));
                photoDraweeView.setPhotoUri(uri);
                photoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        finish();
                    }
                });
                container.addView(photoDraweeView);
                return photoDraweeView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }


        });
        mPager.setCurrentItem(currentItemIndex);
    }

    /**
     * Looks up the full-size URL for the page and starts the size request. A null or empty list,
     * an index past its end, or an empty URL leaves the label as it was.
     */
    private void setSourTextView(int selectPosition) {
        if (mBigList == null) return;
        if (mBigList.isEmpty()) return;
        if (selectPosition < mBigList.size()) {
            String bigUrl = mBigList.get(selectPosition);
            if (!TextUtils.isEmpty(bigUrl)) {
                bigUrl = bigUrl.replace("https", "http");
                getWebFileCount(bigUrl);
            }
        }
    }

    /**
     * This asks the server for the file length on a background thread and posts the formatted size
     * to the UI thread. A new single-thread executor is created on every page change. Each
     * executor is never shut down. Failures are logged, and the label drops the size.
     */
    private void getWebFileCount(String bigPicUrl) {
        Log.e("DocPhotoBrowser", "testnet-url=" + bigPicUrl);

        Executors.newSingleThreadExecutor().execute(() -> {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(bigPicUrl);
                conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                // getContentLength connects implicitly and returns -1 when the response carries no
                // usable Content-Length header.
                int fileLength = conn.getContentLength();
                if (fileLength < 0) {
                    conn.disconnect();
                    // The retry asks for an uncompressed body with "Accept-Encoding: identity", so
                    // the server may report the real byte length instead of omitting it.
                    conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();
                    fileLength = conn.getContentLength();
                }
                String tempPrintSize = getPrintSize(fileLength);
                Log.e("DocPhotoBrowser", "tempPrintSize=" + tempPrintSize);
                // Views may only be touched on the UI thread, so the formatted text is handed to
                // mHandler instead of being set here.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSourcePicSizeTv.setText(String.format("查看原图 (%s)", tempPrintSize));
                    }
                });

            } catch (Exception e) {
                Log.e("DocPhotoBrowser", "file size request error", e);
                e.printStackTrace();
                // On any failure the label falls back to the plain caption without a size.
                mHandler.post(() -> mSourcePicSizeTv.setText("查看原图"));
            } finally {
                // Runs on success and on failure, closing whichever connection is still open.
                if (conn != null) conn.disconnect();
            }
        });

    }


    private int getBitmapSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }


    /**
     * 转换文件大小
     *
     * @param fileSize bytes
     */
    private String getPrintSize(int fileSize) {
        // Integer division truncates at each step: 500 gives "500B" and 2048 gives "2KB".
        if (fileSize < 1024) {
            return String.valueOf(fileSize) + "B";
        } else {
            int chu = fileSize / 1024;
            if (chu < 1024) {
                return String.valueOf(chu) + "KB";
            } else {
                int tempMB = (chu / 1024);
                if (tempMB < 1024) {
                    // Keeps two decimals by scaling KB by 100 before dividing. For 5,500,000
                    // bytes, chu is 5371, tempI1 is 537100/1024 = 524, and the result is "5.24MB".
                    int tempI1 = (chu * 100 / 1024);
                    // A fraction below 10 is padded, so 1,075,200 bytes gives tempI1 = 102 and the
                    // result is "1.02MB" rather than "1.2MB".
                    return String.valueOf(tempI1 / 100) + "." + (tempI1 % 100 < 10 ? "0" : "") + String.valueOf(tempI1 % 100) + "MB";
                } else {
                    int tempGB = (tempMB / 1024);
                    // Same scaling in MB for sizes of at least 1024MB; 1536MB gives tempI2 = 150
                    // and the result "1.50GB".
                    int tempI2 = (tempMB * 100 / 1024);
                    return String.valueOf(tempGB) + "." + String.valueOf((tempI2 % 100)) + "GB";
                }
            }
        }
    }

    /**
     * Rejects a null or empty list, or a position past its end, with the save-failed toast before
     * any download starts.
     */
    private void saveBitmap(int position) {
        if (mTestList == null) {
            ToastUtil.tipSaveException();
            return;
        }
        if (mTestList.isEmpty()) {
            ToastUtil.tipSaveException();
            return;
        }
        if (position >= mTestList.size()) {
            ToastUtil.tipSaveException();
            return;
        }
        // FrescoUtils fetches the thumbnail URL at that position and reports back through the
        // listener. Success with a null or recycled bitmap counts as a failure, and only a usable
        // bitmap reaches BitmapUtil.saveImageToGallery.
        FrescoUtils.getBitmap(this, mTestList.get(position), new FrescoUtils.ImageListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap == null || bitmap.isRecycled())
                    ToastUtil.tipSaveException();
                else
                    BitmapUtil.saveImageToGallery(context, bitmap);
            }

            @Override
            public void onFail(Throwable throwable) {
                ToastUtil.tipSaveException();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
       return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so everything the superclass does during creation
        // is measured.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start and stop notifications run before the super calls, so the monitor sees the
        // activity change state first.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
