/*
 * Fetches a story's cover or icon image into a local cache directory, and can delete the cached
 * copies again. A load call first looks the story up by id through KaishuService, wrapped in an
 * RxJava Single on the io scheduler. The first story returned goes to downLoadFromServer, which
 * names the file from the story id and type and queues an OkHttp GET, then streams the body to
 * disk unless the file already exists or the response failed. The path and name helpers build the
 * same file names, so callers can find or delete images without a request. One lazily built
 * instance owns the service and the static OkHttpClient.
 */
package com.cn.rendara.filedownloaderfinal.image;

import android.annotation.SuppressLint;
import android.util.Log;

import cn.finalteam.toolsfinal.StorageUtils;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryDownLoadBean;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.IOUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载图片
 */
@NBSInstrumented
public class AudioDownloadImage {

    public static final String TAG ="yjl_img_cache" ;
    private static final int DEFAULT_TIMEOUT = 15;

    private KaishuService kaishuService;

    //下载路径文件名
    public static final String CUSTOM_IMAGE_DOWNLOAD_PATH = "ksimgedownload";

    /**
     * Static, but assigned only in the private constructor, which the holder runs once.
     */
    private static OkHttpClient okHttpClient;

    public static final int IMGE_COVER_TYPE = 0;
    public static final int IMGE_ICON_TYPE = 1;

    private AudioDownloadImage(){
        kaishuService = new KaishuServiceImpl();

        // Connect and read each time out after DEFAULT_TIMEOUT seconds, here 15.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        if (!(builder instanceof OkHttpClient.Builder)) {
            okHttpClient = builder.build();
        } else {
            okHttpClient = NBSOkHttp3Instrumentation.builderInit(builder);
        }
    }

    public void loadCoverImage(StoryBean storyBean){
        requestStoryBeanWithStoryId(storyBean,IMGE_COVER_TYPE);
    }

    public void loadIconImage(StoryBean storyBean){
        requestStoryBeanWithStoryId(storyBean,IMGE_ICON_TYPE);
    }

    /**
     * The JVM initialises this holder on the first getInstance call, so exactly one instance is
     * built, lazily and without explicit locking.
     */
    private static class SingletonPatternHolder{
        private static final AudioDownloadImage singletonPattern = new AudioDownloadImage();
    }

    public static AudioDownloadImage getInstance(){
        return SingletonPatternHolder.singletonPattern;
    }

    @SuppressLint("CheckResult")
    private void requestStoryBeanWithStoryId(StoryBean storyBean,final int Type){
        // The lookup sends a one-element id array, and only the first entry of the returned story
        // list is passed to the observer.
        Single<StoryDownLoadBean.StoryListBean> observable = Single.create(emitter -> {
            int[] storyIds = {storyBean.getStoryid()};
            kaishuService.getStoryInfoByStoryIdList(storyIds).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(bean -> {
                if (storyBean != null && bean.getStoryList().get(0) != null) {
                    emitter.onSuccess(bean.getStoryList().get(0));
                }
            }, emitter::onError);
        });

        // onSuccess runs on an io thread, so downLoadFromServer starts off the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<StoryDownLoadBean.StoryListBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(StoryDownLoadBean.StoryListBean value) {
                        downLoadFromServer(value,Type);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null){
                            Log.d(TAG,"download error :  " +e.toString());
                        }
                    }
                });
    }

    /**
     * For storyid "42" and IMGE_COVER_TYPE, this gives the cache directory path joined with
     * "42_coverurl.jpg".
     */
    public String getSdcardFilePath(String storyid,int Type){
        String finalFileName = getCacheFileNameByStoryId(storyid,Type);
        return getDownLoadPath()+File.separator+finalFileName;
    }

    public String getFilePathByName(String fileName){
        return getDownLoadPath()+File.separator+fileName;
    }

    /**
     * 获取图片下载路径
     */
    private String getDownLoadPath(){
        // The directory comes from StorageUtils for the CUSTOM_IMAGE_DOWNLOAD_PATH name; the same
        // call is used for writing, reading and deleting, so all of them agree on the location.
        File file = StorageUtils.getCacheDirectory(KaishuApplication.getContext(),
                false,
                false,
                AudioDownloadImage.CUSTOM_IMAGE_DOWNLOAD_PATH);
        return file.getPath();
    }

    /**
     *
     * @param Type 图片类型，0：封面，1：icon
     * @return 图片名称（storyid_coverurl.jpg）
     */
    public String getCacheFileNameByStoryId(String storyId,int Type){
        String fileName;
        // Any Type other than IMGE_ICON_TYPE yields the cover name; for example, Type 5 with id
        // "42" gives "42_coverurl.jpg".
        if (Type == IMGE_ICON_TYPE){
            fileName = storyId+"_iconurl.jpg";
        }else {
            fileName = storyId+"_coverurl.jpg";
        }
        return fileName;
    }

    private void downLoadFromServer(StoryDownLoadBean.StoryListBean bean , int Type){
        // The story id is turned into a String so that the name matches what getSdcardFilePath and
        // the delete methods compute for the same story.
        String fileName = getCacheFileNameByStoryId(String.valueOf(bean.getStoryid()),Type);

        String imagUrl;
        if (Type == IMGE_ICON_TYPE){
            imagUrl = bean.getCoverurl();
        }else {
            imagUrl = bean.getCoverurl();
        }

        downLoadFromServer(imagUrl,fileName,Type);
    }

    private void downLoadFromServer(String imageUrl, String fileName, int Type){
        // Without a client, the call returns with no log and no callback.
        if (okHttpClient == null){
            return;
        }

        Request request = new Request.Builder().get().url(imageUrl).build();
        Call call = okHttpClient.newCall(request);

        // enqueue runs the callbacks on OkHttp's own threads; a failure is only logged and is not
        // retried.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG,"requestServer download error :" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                FileOutputStream fos = null;
                InputStream is = null;
                File file = new File(getFilePathByName(fileName));
                // Once a file exists it is never downloaded again.
                if (file.exists() || !response.isSuccessful()) {
                    response.close();
                    return;
                }
                // The file is created before the body is read; a failed read removes it again.
                file.createNewFile();

                // Everything from the open body stream to the last write is inside the try, so a
                // read error at any point deletes the partly written file.
                try {
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    // The body is copied in 2048-byte chunks until read returns -1 at the end of
                    // the stream.
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = is.read(buf)) > 0){
                        fos.write(buf, 0, len);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                }finally {
                    // Both streams are closed whether the copy finished or failed.
                    IOUtils.close(is,fos);
                }
            }
        });
    }

    // xxxx_coverurl.jpg && xxxx_iconurl.jpg
    public void deleteIconAndCoverImage(String storyId){
        // Each delete runs inside its log call, so both image types are attempted; a logged false
        // means the file was missing or could not be removed.
        LogUtil.d("yjl_delete","delete coverUrl: " + deleteItemDownLoadImagePath(storyId,IMGE_COVER_TYPE));
        LogUtil.d("yjl_delete","delete IconUrl: " + deleteItemDownLoadImagePath(storyId,IMGE_ICON_TYPE));

    }

    private boolean deleteItemDownLoadImagePath(String storyId,int Type){
        boolean isDelete = false;
        String filePath = getDownLoadPath()+ File.separator+getCacheFileNameByStoryId(storyId,Type);
        File file = new File(filePath);
        // If the file is missing, this returns false without touching the disk.
        if (file.exists()){
            isDelete = file.delete();
        }

        return isDelete;
    }
}
