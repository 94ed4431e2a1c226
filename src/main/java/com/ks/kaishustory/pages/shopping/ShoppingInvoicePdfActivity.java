/*
 * Fetches the invoice file URLs for an order and shows the first two as PDFs. requestInvoicePic
 * queries by order id, wraps each returned URL in a ShoppingVideoImage and starts this activity
 * with the list. initView reads the list back and calls downloadPDF for the first and second
 * entries, naming each file after the URL's hashCode. downloadPDF renders a non-empty cached copy
 * straight from the external cache directory. Otherwise it downloads the file, renames it into
 * that cache and then renders it, so the next visit takes the cached path.
 */
package com.ks.kaishustory.pages.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.example.physical_ecommerce.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingInvoicePicInfoData;
import com.ks.kaishustory.bean.shopping.ShoppingVideoImage;
import com.ks.kaishustory.download.DownloadHelper;
import com.ks.kaishustory.download.DownloadListener;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.util.ArrayList;

/**
 * 发票详情，pdf专属页
 */
@NBSInstrumented
public class ShoppingInvoicePdfActivity extends KSAbstractActivity {

    public NBSTraceUnit _nbs_trace;
    /**
     * Shows the first URL in the list; pdfView2 shows the second.
     */
    private PDFView pdfView1;
    private PDFView pdfView2;
    /**
     * Used as both the page title and the analytics page name.
     */
    static final String STR_TITLE_KEY = "发票详情";


    /**
     * The "index" extra is written to match ShoppingLookPicturesActivity, but initView here never
     * reads it.
     */
    public static void startActivity(Context context, ArrayList<ShoppingVideoImage> shoppingVideoImageArrayList,int fromIndex) {
        Intent intent = new Intent(context, ShoppingInvoicePdfActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("data", shoppingVideoImageArrayList);
        intent.putExtra("index", fromIndex);
        context.startActivity(intent);
    }

    /**
     * Returns without a request when the order id is empty or the context is null. The callback
     * keeps the context until the response arrives.
     */
    public static void requestInvoicePic(Context context,String tradenNo){
        if (TextUtils.isEmpty(tradenNo))return;
        if (context == null){
            return;
        }

        ShoppingHttpRequestHelper.queryInvoicePicInfo(tradenNo,new StringCallbackRequestCall<ShoppingInvoicePicInfoData>(){
            @Override
            public PublicUseBean onResponse(ShoppingInvoicePicInfoData shoppingInvoicePicInfoData) {
                // A null response, a null URL list or an empty URL list opens nothing and shows
                // nothing.
                if (shoppingInvoicePicInfoData != null && shoppingInvoicePicInfoData.getInvoiceUrl() != null && shoppingInvoicePicInfoData.getInvoiceUrl().size()>0){
                    //启动详情页
                    ArrayList<ShoppingVideoImage> shoppingVideoImageArrayList = new ArrayList<>();
                    for (String pdfUrl: shoppingInvoicePicInfoData.getInvoiceUrl()){
                        shoppingVideoImageArrayList.add(new ShoppingVideoImage(pdfUrl));
                    }

                    // The list starts at index 0, and at most its first two entries are displayed.
                    ShoppingInvoicePdfActivity.startActivity(context,shoppingVideoImageArrayList,0);
                }

                return super.onResponse(shoppingInvoicePicInfoData);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing or empty list closes the page at once, before any view is bound.
        ArrayList<ShoppingVideoImage> videoImages = (ArrayList<ShoppingVideoImage>) getIntent().getSerializableExtra("data");
        if (videoImages == null || videoImages.size() == 0) {
            finish();
            return;
        }

        // Always true after the guard above; the check mirrors the one for the second view.
        if (videoImages.size()>0){
            pdfView1 = (PDFView) findViewById(R.id.pdfView1);
            String pdfUrl1 = videoImages.get(0).getResUrl();

            // Names are derived from the URL's hashCode. For example, a URL whose hashCode is -42
            // gives "-42.pdf" and folder "/temp_-42". The same URL always maps to the same cache
            // file, which makes reuse possible.
            String fileName = pdfUrl1.hashCode() + ".pdf";
            String pathName = "/temp_" + pdfUrl1.hashCode();

            downloadPDF(pdfView1, pdfUrl1, pathName, fileName, null);
        }

        // Entries after the second are not displayed.
        if (videoImages.size()>1){
            pdfView2 = (PDFView) findViewById(R.id.pdfView2);
            String pdfUrl2 = videoImages.get(1).getResUrl();

            String fileName = pdfUrl2.hashCode() + ".pdf";
            String pathName = "/temp_" + pdfUrl2.hashCode();

            downloadPDF(pdfView2, pdfUrl2, pathName, fileName, null);
        }
    }

    /**
     *
     * @param pdfView       展示的控件
     * @param pdfUrl        pdf的远程地址
     * @param tempPath      临时地址（只是存放的文件夹名称，不含图片名称）
     * @param pdfName       展示的图片名称
     * @param fileCallBack  处理未完成情况
     */
    private void downloadPDF(PDFView pdfView, String pdfUrl, String tempPath,String pdfName,DownloadListener fileCallBack){
        // A null view skips both the cache lookup and the download.
        if (pdfView == null )return;
        final File cacheFile = new File(getContext().getExternalCacheDir(), pdfName);

        // A zero-length file counts as absent, so an empty leftover triggers a fresh download
        // instead of a broken render.
        if (cacheFile.exists() && cacheFile.length()>0){
            LogUtil.e("pdf 已存在");
            // Renders from the first page with vertical scrolling, double-tap zoom and annotations
            // on, and with no draw, page-change or load listeners.
            pdfView.fromUri(Uri.fromFile(cacheFile))
                    .defaultPage(0)
                    .enableDoubletap(true)
                    .onDraw(null)
                    .onPageChange(null)
                    .enableAnnotationRendering(true)
                    .onLoad(null)
                    .enableDoubletap(true)
                    .swipeHorizontal(false)
                    .load();

        }else{
            // onStartDownload is ignored. Progress, finish and failure are forwarded only when
            // fileCallBack is non-null, and both callers in initView pass null. The file is
            // fetched from pdfUrl into the tempPath folder under the external cache directory.
            new DownloadHelper("http://www.baidu.com", new DownloadListener() {
                @Override
                public void onStartDownload() {

                }

                @Override
                public void onProgress(int currentLength) {
                    if (fileCallBack != null){
                        fileCallBack.onProgress(currentLength);
                    }
                }

                @Override
                public void onFinishDownload(File file) {
                    if (file != null ){
                        // Moving the downloaded file to cacheFile is what lets the next open take
                        // the cached branch above.
                        file.renameTo(cacheFile);
                    }

                    LogUtil.e("下载pdf 完成");

                    if (pdfView != null && pdfUrl!=null) {
                        // Rendering reads cacheFile, the renamed location, not the downloaded
                        // file.
                        pdfView.fromUri(Uri.fromFile(cacheFile))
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

                    if (fileCallBack != null){
                        // The caller receives cacheFile, not the temporary downloaded file.
                        fileCallBack.onFinishDownload(cacheFile);
                    }
                }

                @Override
                public void onFail(Throwable throwable) {
                    if (fileCallBack != null){
                        fileCallBack.onFail(throwable);
                    }
                }
            }).downloadFile(pdfUrl, getContext().getExternalCacheDir().getAbsolutePath(), tempPath);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.shopping_activity_pdf;
    }

    @Override
    protected String getTitleName() {
        return STR_TITLE_KEY;
    }

    @Override
    protected String getUmPageName() {
        return STR_TITLE_KEY;
    }


    @Override
    protected boolean isBoldTitle() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        // Swipe-back is turned off on this page.
        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, and the end marker follows it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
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
