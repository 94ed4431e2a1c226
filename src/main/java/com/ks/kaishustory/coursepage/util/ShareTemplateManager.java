/*
 * Builds a course share card off-screen and opens a mini-program share dialog with it.
 * generateCourseInfoImage inflates the template and fills in the title and start time.
 * loadImageUrl then shows a spinner and fetches the cover through Fresco. When the cover loads,
 * generateShareDataHolder renders the view to a bitmap on an io thread, compresses it and frees
 * the original, then dismisses the spinner on the main thread and pops the share dialog. The hud
 * field is the only shared state: showLoadingDialog creates it and dismissLoadingDialog clears it.
 */
package com.ks.kaishustory.coursepage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.utils.BitmapUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.share.SmallProgramShareUtil;
import com.ks.kprogresshud.KProgressHUD;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 分享数据加载管理类 (图片处理 -- 放在子线程进行 -- RxJava)
 */
public class ShareTemplateManager {
    /**
     * Created lazily by showLoadingDialog and set back to null by dismissLoadingDialog, so the
     * next show builds a new spinner bound to the context passed at that time.
     */
    private KProgressHUD hud;

    /**
     * Returns a new instance on every call, so separate share flows never share a spinner.
     */
    public static ShareTemplateManager getInstance() {
        return new ShareTemplateManager();
    }

    /**
     * 获取视图
     */
    protected View initView(){
        // Inflated with no parent and never attached to a window; the view is only measured, laid
        // out and drawn by generateBitmap.
        View contentView = LayoutInflater.from(KaishuApplication.getContext()).inflate(R.layout.share_template_root, null);
        return contentView;
    }

    /**
     * 生成图片bitmap
     * 理论上来说，这个就是重图片处理的地方了
     */
    protected Bitmap generateBitmap(View view){
        // 500dp is converted to pixels with the display density, e.g. 1500px at density 3.0;
        // EXACTLY forces that size whatever the layout content asks for.
        int widthSpec = View.MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, view.getResources().getDisplayMetrics())
                , View.MeasureSpec.EXACTLY);

        int heightSpec = View.MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, view.getResources().getDisplayMetrics())
                , View.MeasureSpec.EXACTLY);

        // A detached view has no size until measure and layout run; without them the measured size
        // stays 0 and Bitmap.createBitmap would throw.
        view.measure(widthSpec,heightSpec);

        view.layout(0,0,view.getMeasuredWidth(), view.getMeasuredHeight());

        // ARGB_4444 uses 2 bytes per pixel, so a 1500x1500 card takes about 4.5MB instead of 9MB
        // with ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_4444);

        // Tags the bitmap with the device density so it is not rescaled when drawn on this
        // display.
        bitmap.setDensity(view.getContext().getResources().getDisplayMetrics().densityDpi);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Shows the spinner before the download starts; onFail dismisses it, but on success it stays
     * up until generateShareDataHolder finishes.
     */
    private void loadImageUrl(Context context, View rootView, String imageUrl, LoadImageListener listener) {
        showLoadingDialog(context);
        SimpleDraweeView ivCoverImage = rootView.findViewById(R.id.iv_video_image);
        FrescoUtils.getBitmap(context, imageUrl, new FrescoUtils.ImageListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap data) {
                // The cover is set before any rendering happens, so the drawn card includes it.
                ivCoverImage.setImageBitmap(data);
                if (null != listener)
                listener.successed();
            }

            @Override
            public void onFail(Throwable throwable) {
                dismissLoadingDialog();
                ToastUtil.showMessage("图片生成失败");
                if (null != listener)
                listener.failed();
            }
        });
    }

    /**
     * 生成第二个小程序分享背景信息（课程）
     */
    public void generateCourseInfoImage(Context context, String sharePath, String imageUrl,String productName,String startTime) {
        // Each call inflates its own template, so the captured view belongs to this request only.
        View rootView_course = initView();
        View courseTitle = rootView_course.findViewById(R.id.course_title);
        courseTitle.setVisibility(View.VISIBLE);
        TextView tvCourseTitle = (TextView)rootView_course.findViewById(R.id.tv_course_title);
        TextView tvCourseStartTime = (TextView)rootView_course.findViewById(R.id.tv_start_time);
        tvCourseTitle.setText(productName);
        tvCourseStartTime.setText(startTime);

        loadImageUrl(context, rootView_course, imageUrl,new LoadImageListener(){

            @Override
            public void failed() {
                ToastUtil.showMessage("图片生成失败，请重试");
            }

            @Override
            public void successed() {
                // The description is passed empty with share type "mcorse_detail". Rendering is
                // wrapped in the callback so that generateBitmap runs later, on the io thread.
                generateShareDataHolder(context,sharePath, productName, "", "mcorse_detail", new DataLogicCallback() {
                    @Override
                    public Bitmap handleProcess() {
                        return generateBitmap(rootView_course);
                    }
                });
            }
        });
    }

    /**
     * Reports the outcome of the cover download; loadImageUrl calls exactly one of these per
     * request, and only when a listener was given.
     */
    public interface LoadImageListener{
        void failed();
        void successed();
    }

    /**
     * 准备分享数据，即生成分享图片
     */
    private void generateShareDataHolder(Context context, String sharePath, String titleStr,String description,String share_type,final DataLogicCallback callback){
         // Emits a single compressed bitmap and then completes.
         Observable.create(new ObservableOnSubscribe<Bitmap>(){
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter)  throws Exception{
                // Runs on Schedulers.io, so the callback draws the view off the main thread; any
                // exception here reaches the error consumer below.
                Bitmap bitmap = callback.handleProcess();
                // 压缩下图片
                Bitmap newbitmap = BitmapUtil.ImageCompress(bitmap);
                // 释放掉原始图片的内存
                bitmap.recycle();

                emitter.onNext(newbitmap);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        // observeOn moves this to the main thread, where the spinner is dismissed
                        // before the dialog opens.
                        dismissLoadingDialog();
                        UMImage image = new UMImage(context,bitmap);
                        // The context is cast to KSAbstractActivity, so callers must pass such an
                        // activity.
                        SmallProgramShareUtil.popSmallShareDialog((KSAbstractActivity)context,share_type, sharePath,titleStr,description,image);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Dismisses the spinner on any failure from rendering or compression so it
                        // does not stay on screen.
                        dismissLoadingDialog();
                        ToastUtil.showMessage("图片生成失败");
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Supplies the raw card bitmap on a worker thread; generateShareDataHolder recycles the
     * returned bitmap after compressing it, so callers must not keep using it.
     */
    public interface DataLogicCallback{
        Bitmap handleProcess();
    }


    /**
     * 展示加载框
     */
    public void showLoadingDialog(Context context) {
        // Any exception while creating or showing the spinner is printed and swallowed, so sharing
        // continues without a spinner.
        try {
            // A second show before dismiss reuses the same spinner instead of stacking another.
            if (hud == null) {
                hud = KProgressHUD.create(context)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setSize(80,80)
                        .setCancellable(true);
            }
            hud.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭加载框
     */
    public void dismissLoadingDialog() {
        try {
            // The null check makes repeated dismiss calls harmless, and clearing the field makes
            // the next show build a fresh spinner.
            if(hud != null) {
                hud.dismiss();
                hud = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
