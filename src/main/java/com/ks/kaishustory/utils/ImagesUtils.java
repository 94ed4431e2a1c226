/*
 * Binds image URLs to Fresco drawee views and rewrites URLs before they are loaded. Plain images
 * and blurred images go through imageConvertWebp, which drops any query string and may append a
 * webp suffix read from resources. GIF URLs are loaded unchanged so they can animate. converToWebp
 * is the public form of the same rewrite, but it appends a fixed query instead of the resource
 * string. Both rewrites depend on the shared KaishuApplication.sUserWebp flag.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.example.lib_loadpic.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.ks.kaishustory.KaishuApplication;

public class ImagesUtils {

    /**
     * Empty URLs are ignored. For a URL ending in ".gif", a controller is built that autoplays the
     * animation and retries on tap; it reuses the view's old controller. Any other URL goes
     * through imageConvertWebp and setImageURI.
     */
    public static void bindFresco(DraweeView draweeView, String imgUrl){
        if(TextUtils.isEmpty(imgUrl)) return;
        if(imgUrl.endsWith(".gif")){
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(imgUrl))
                    .build();
            DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(draweeView.getController())
                    // 设置点击重试是否开启
                    .setTapToRetryEnabled(true)
                    .setControllerListener(null)
                    .setAutoPlayAnimations(true).build();
            draweeView.setController(mDraweeController);
        }else {
            draweeView.setImageURI(Uri.parse(imageConvertWebp(imgUrl)));
        }
    }

    /**
     * The URL is rewritten before blurring, so the blurred request has the same form as a normal
     * image load. Any exception is printed and not rethrown.
     */
    public static void dealWithBlur(SimpleDraweeView simpleDraweeView, String imgUrl, int radius){
        if(TextUtils.isEmpty(imgUrl)) return;
        imgUrl = imageConvertWebp(imgUrl);
        try {
            blur(simpleDraweeView,imgUrl, radius);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 显示模糊背景
     */
    private static void blur(SimpleDraweeView simpleDraweeView, String courseUrl, int radius) {
        if (courseUrl == null) return;
        try{
            // Runs 6 iterations of a box blur with the caller's radius on the decoded bitmap.
            Postprocessor postprocessor = new IterativeBoxBlurPostProcessor(6, radius);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(courseUrl))
                    .setPostprocessor(postprocessor)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(simpleDraweeView.getController())
                    .setImageRequest(request)
                    .build();
            simpleDraweeView.setController(controller);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 图片转为webp
     */
    private static String imageConvertWebp(String url) {
        if (url.contains(".mp4")) return new StringBuilder(url).toString();
        if(url.contains("?")) {
            String[] strings = url.split("\\?");
            // A URL that ends in "?" splits into one part, because trailing empty parts are
            // dropped, so it is kept as it is.
            if(strings.length >1){
                url = strings[0];
            }
        }
        StringBuilder stringBuilder = new StringBuilder(url);
        if (KaishuApplication.sUserWebp) {
            Context context = KaishuApplication.getContext();
            if (context != null && context.getResources() != null) {
                String webp = context.getResources().getString(R.string.image_url_convert_webp);
                return stringBuilder.append(webp).toString();
            }
        }
        return stringBuilder.toString();
    }
    /**
     * 图片转为webp
     */
    public static String converToWebp(String url) {
        if (android.text.TextUtils.isEmpty(url)) return url;
        if (url.contains(".mp4")) return new StringBuilder(url).toString();
        if(url.contains("?")) {
            String[] strings = url.split("\\?");
            if(strings.length >1){
                url = strings[0];
            }
        }

        StringBuilder stringBuilder = new StringBuilder(url);
        if (KaishuApplication.sUserWebp) {
            String webp ="?x-oss-process=image/format,webp";
            return stringBuilder.append(webp).toString();
        }
        return stringBuilder.toString();
    }

}
