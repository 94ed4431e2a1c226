/*
 * Shows a swipeable gallery of product resources, each drawn as a zoomable Fresco image or, for
 * URLs ending in ".pdf", as a PDFView, with a "current/total" text indicator. setBannerData is the
 * entry point: it starts a cache download for every PDF URL, records the expected cache path in
 * the static localPath map, then builds a ContainerAdapter and binds it to the pager. The adapter
 * registers each PDFView it creates in url2PDFView. The download callback looks the view up there
 * to load a file that finishes after its page exists, while instantiateItem loads files already on
 * disk. The page listener keeps the indicator in step with the selected page.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosong.frescozoomablelib.zoomable.DoubleTapGestureListener;
import com.bosong.frescozoomablelib.zoomable.ZoomableDraweeView;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.github.barteksc.pdfviewer.PDFView;
import com.ks.kaishustory.bean.shopping.ShoppingVideoImage;
import com.ks.kaishustory.download.DownloadHelper;
import com.ks.kaishustory.download.DownloadListener;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ShoppingPicsViewPager extends RelativeLayout {
    private final String TAG = "ShoppingPicsViewPager";
    private SwipeBackLayoutToViewPager viewPager;
    private TextView textIndicator;
    private List<ShoppingVideoImage> mData;

    // pdf的url与本地缓存路径的对应关系
    private static HashMap<String, String> localPath = new HashMap<>();
    /**
     * Current adapter, read by download callbacks to reach its url2PDFView map; null until the
     * first setBannerData.
     */
    ContainerAdapter mAdapter;

    public ShoppingPicsViewPager(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and finds the pager and indicator; the other
     * constructors leave both null.
     */
    public ShoppingPicsViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_shopping_banner_view, this, true);
        viewPager = findViewById(R.id.viewPager);
        textIndicator = findViewById(R.id.textIndicator);
        viewPager.setOnPageChangeListener(onPageChangeListener);
    }

    public ShoppingPicsViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds data to the pager and selects position; null or empty data returns early and leaves
     * the current content as it was.
     */
    public void setBannerData(List<ShoppingVideoImage> data, int position) {
        if (data == null || data.size() == 0) {
            return;
        }

        // The indicator is only found by the two-argument constructor; without it nothing is
        // bound.
        if (textIndicator == null) {
            return;
        }

        // With a single item the indicator is hidden, though it still gets the text "1/1" below.
        if (data.size() == 1) {
            textIndicator.setVisibility(GONE);
        } else {
            textIndicator.setVisibility(VISIBLE);

        }
        textIndicator.setText("1/" + data.size());

        // 已下载的pdf，需要防重复下载
        localPath.clear();
        // mData supplies the total that the page listener writes into the indicator.
        mData = data;
        String cachePath = getContext().getCacheDir().getAbsolutePath();
        // For each URL ending in ".pdf", e.g. one whose hashCode is 12345, the file downloads to
        // temp_12345 in the cache dir and is renamed to 12345 when finished, and localPath maps
        // the URL to <cacheDir>/12345. Other URLs need no download, since Fresco loads them in the
        // adapter.
        for (int i = 0; i < data.size(); i++) {
            String url = data.get(i).getResUrl();
            if (url.endsWith(".pdf")) {
                downloadPDF(url, "/temp_" + url.hashCode(), url.hashCode() + "", null);
                localPath.put(url, cachePath + "/" + String.valueOf(url.hashCode()));
                LogUtil.e("下载pdf");
            }
        }
        // A download callback that runs while mAdapter is null or has no view for its URL only
        // renames the file; instantiateItem then loads it from the cache when the page is built.
        mAdapter = new ContainerAdapter(getContext(), data);
        viewPager.setAdapter(mAdapter);
        // A position past the end is ignored and the pager stays on its first page.
        if (position < data.size()) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Downloads url into the cache dir under the temporary name path and, on success, renames it
     * to name. It returns at once when a non-empty file called name already exists, so a PDF is
     * fetched once per cache; an empty leftover is downloaded again. fileCallBack may be null,
     * which is what setBannerData passes.
     */
    private void downloadPDF(String url, String path, String name, final DownloadListener fileCallBack) {

        final File checkFile = new File(getContext().getCacheDir(), name);
        if (checkFile.exists() && checkFile.length() > 0) {
            LogUtil.e("pdf 已存在");
            return;
        }

        // The listener forwards progress, completion and failure to fileCallBack only when one is
        // given; start is ignored.
        new DownloadHelper("http://www.baidu.com", new DownloadListener() {
            @Override
            public void onStartDownload() {

            }

            @Override
            public void onProgress(int progress) {
                if (fileCallBack != null) {
                    fileCallBack.onProgress(progress);
                }
            }

            @Override
            public void onFinishDownload(File file) {
                // file 的名字是我们随便加的，所以这里要修改下
                if (file != null) {
                    // Moves the temporary file to the name that both the early-exit check and
                    // instantiateItem look for.
                    file.renameTo(checkFile);
                }

                LogUtil.e("下载pdf 完成");
                // Loads into the page's PDFView only when that page has already been instantiated;
                // otherwise instantiateItem loads the file when the page is created.
                if (mAdapter != null && mAdapter.url2PDFView.get(url) != null){
                    mAdapter.url2PDFView.get(url).fromUri(Uri.fromFile(checkFile))
                            .defaultPage(0)
                            .enableDoubletap(true)
                            .onDraw(null)
                            .onPageChange(null)
                            .enableAnnotationRendering(true)
                            .onLoad(null)
                            .enableDoubletap(true)
                            .swipeHorizontal(false)
                            .load();
                }
                // Completion reports checkFile, the renamed file, not the temporary one.
                if (fileCallBack != null) {
                    fileCallBack.onFinishDownload(checkFile);
                }
            }

            @Override
            public void onFail(Throwable errInfo) {
                if (fileCallBack != null) {
                    fileCallBack.onFail(errInfo);
                }
            }
        }).downloadFile(url, getContext().getCacheDir().getAbsolutePath(), path);

    }


    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int pageIndex, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int pageIndex) {

            // Indicator is 1-based: page index 2 of 5 items shows "3/5".
            if (textIndicator != null && mData != null) {
                textIndicator.setText((pageIndex + 1) + "/" + mData.size());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    // 清空已下载pdf的路径记录
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the map deletes no files; instantiateItem still finds them through the
        // hash-named fallback path.
        if (localPath != null) {
            localPath.clear();
        }
    }

    /**
     * Produces one page per ShoppingVideoImage; the page object is the inflated view itself, which
     * isViewFromObject matches by identity.
     */
    public static class ContainerAdapter extends PagerAdapter {

        private final List<ShoppingVideoImage> mDatas;
        private Context mContext;
        // 根据url保存pdfview
        private HashMap<String, PDFView> url2PDFView = new HashMap<>();
        public ContainerAdapter(Context context, List<ShoppingVideoImage> datas) {
            mDatas = datas;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {

            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            ShoppingVideoImage resImage = mDatas.get(position);
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            ZoomableDraweeView zoomableDraweeView = null;
            PDFView pdfView = null;
            View view = null;
            // The page type is chosen by URL suffix alone: anything not ending in ".pdf" is
            // treated as an image.
            if (!resImage.getResUrl().endsWith(".pdf")) {
                view = inflater.inflate(R.layout.shopping_picture_item, container, false);
                zoomableDraweeView = view.findViewById(R.id.iv_photo);
                if (zoomableDraweeView == null || resImage == null) {
                    container.addView(view);
                    return view;
                }
                //This is the subclass of DraweeView which supports zoomable draweeController.
                zoomableDraweeView.setAllowTouchInterceptionWhileZoomed(true);
                zoomableDraweeView.setIsLongpressEnabled(false);

                //calls setOnDoubleTapListener.
                zoomableDraweeView.setTapListener(new DoubleTapGestureListener(zoomableDraweeView));

                // The URL is passed through ImagesUtils.converToWebp before Fresco loads it.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(ImagesUtils.converToWebp(resImage.getResUrl()))
                        .setCallerContext("ZoomableApp-MyPagerAdapter")
                        .build();
                zoomableDraweeView.setController(controller);

                // 点击图片，关闭
                zoomableDraweeView.setTapListener(new DoubleTapGestureListener(zoomableDraweeView) {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (mContext != null) {
                            Activity activity = (Activity) mContext;
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                        return super.onSingleTapConfirmed(e);
                    }
                });

            } else {
                view = inflater.inflate(R.layout.shopping_pdf_item, container, false);
                pdfView = view.findViewById(R.id.iv_photo);
                pdfView.setBackgroundColor(Color.GRAY);
                // Registered before any load so a download finishing later can reach this view; a
                // second page with the same URL overwrites the entry.
                url2PDFView.put(resImage.getResUrl(), pdfView);
                // Loads at once only when the file is already complete, using the path registered
                // by setBannerData or else the cache file named by the URL hash. Otherwise the
                // download callback loads the view later.
                String pdfPath = localPath.get(resImage.getResUrl());
                if (TextUtils.isEmpty(pdfPath)) {
                    pdfPath = new File(mContext.getCacheDir(), String.valueOf(resImage.getResUrl().hashCode())).getAbsolutePath();
                }
                if (!TextUtils.isEmpty(pdfPath)) {
                    File f = new File(pdfPath);
                    // A missing or empty file is skipped, leaving the gray background until the
                    // download callback loads the view.
                    if (f.exists() && f.length() > 0) {
                        pdfView.fromUri(Uri.fromFile(f))
                                .defaultPage(0)
                                .enableDoubletap(true)
                                .onDraw(null)
                                .onPageChange(null)
                                .enableAnnotationRendering(true)
                                .onLoad(null)
                                .enableDoubletap(true)
                                .swipeHorizontal(false)
                                .load();
                    }
                }
            }

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are removed by runtime type; the image branch also detaches the Fresco
            // controller first.
            if (object instanceof  ZoomableDraweeView) {
                ZoomableDraweeView view = (ZoomableDraweeView) object;
                if (view != null) {
                    view.setController(null);
                    container.removeView(view);
                }
            } else if (object instanceof  PDFView) {
                PDFView pdfView = (PDFView) object;
                if (pdfView != null) {
                    container.removeView(pdfView);
                }
            }
        }
    }

}
