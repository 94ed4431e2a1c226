/*
 * Compresses a list of images to PNG in the background with Compressor and RxJava, then marks each
 * MediaFile as compressed with its output path. compressImage walks a copy of the list and starts
 * one job for each image not yet compressed. It returns the caller's list at once, and each job
 * later writes its result into that same list on the main thread. The callback fires once per
 * image: compressFinish for items already compressed or compressed successfully, and
 * compressFailed for errors. A caller can count these calls to know when every image is done.
 */
package com.calvetix.app.libmedia.compress;

import android.content.Context;
import android.graphics.Bitmap;

import com.calvetix.app.libmedia.entity.MediaFile;
import com.calvetix.app.libmedia.utils.LogUtils;
import com.calvetix.app.libmedia.utils.MediaFileUtils;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageCompressManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static volatile ImageCompressManager mInstance = new ImageCompressManager();

    /**
     * 获取单例。
     */
    public static ImageCompressManager getInstance() {
        return mInstance;
    }

    /**
     * 压缩后发送。
     */
    public List<MediaFile> compressImage(final Context context, final List<MediaFile> imageList, final ImageCompressCallBack imageCompressCallBack) {
        // The loop runs over a copy, but each result is written back into imageList by index. The
        // caller must not reorder or shrink imageList before the callbacks arrive.
        List<MediaFile> cacheImageList = new ArrayList<>();
        cacheImageList.addAll(imageList);
        for (int i = 0; i < cacheImageList.size(); i++) {
            MediaFile fileBean = cacheImageList.get(i);
            // Items that are already compressed still fire compressFinish, so the number of
            // callbacks matches the list size.
            if (fileBean.compress) {
                if (imageCompressCallBack != null) {
                    imageCompressCallBack.compressFinish();
                }
                continue;
            }
            File file = new File(fileBean.getPath());
            String destinationDirectoryPath = MediaFileUtils.getUploadSavePath(context);
            final int index = i;
            new Compressor(context)
                    .setCompressFormat(Bitmap.CompressFormat.PNG)
                    .setQuality(90)
                    .setDestinationDirectoryPath(destinationDirectoryPath)
                    .compressToFileAsFlowable(file)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<File>() {
                        @Override
                        public void accept(File file) throws Exception {
                            // Runs on the main thread. It marks the original entry so a later call
                            // skips it, and it records the compressed file as the path to upload.
                            imageList.get(index).compress = true;
                            imageList.get(index).uploadPath = file.getAbsolutePath();
                            LogUtils.d("图片压缩成功！" + index);
                            if (imageCompressCallBack != null) {
                                imageCompressCallBack.compressFinish();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.d("图片压缩失败！" + index);
                            if (imageCompressCallBack != null) {
                                imageCompressCallBack.compressFailed();
                            }
                        }
                    });
        }
        // Returns before any compression has finished; compress and uploadPath are filled in
        // later.
        return imageList;
    }

    /**
     * The manager calls exactly one of these methods for each image in the list.
     */
    public interface ImageCompressCallBack{

        void compressFinish();

        void compressFailed();

    }

}
