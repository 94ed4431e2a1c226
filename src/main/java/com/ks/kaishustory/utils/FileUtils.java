/*
 * Helpers for files the app keeps in its cache directory. They save an object there with Java
 * serialization, read it back or delete it, each file named by the caller's objName. It also
 * checks whether external storage is mounted and builds the timestamped name for the baby
 * achievement page screenshot.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.os.Environment;

import com.ks.kaishustory.BaseBridgeApp;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUtils {

    /**
     * True only for the MEDIA_MOUNTED state, so storage mounted read-only reports a different
     * state and gives false.
     */
    public static boolean isExitsSdcard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 删除登陆Obj缓存
     *
     * @param objName
     */
    public static void removeLoginObject(String objName) {
        // The path is the cache directory's path string followed directly by objName, with no
        // separator added, so a name such as "/user" gives <cache>/user.
        File loginObjFile = new File(BaseBridgeApp.getContext().getCacheDir() + objName);
        if (loginObjFile.exists()) {
            loginObjFile.delete();
        }
    }

    /**
     * 获取登陆Obj缓存
     *
     * @param objName
     * @return
     */
    public static Object readLoginObject(String objName) {
        // Gives null when the file is absent or when opening or deserializing it throws, since
        // errors are only printed, so callers must cast the result and handle null.
        File loginObjFile = new File(BaseBridgeApp.getContext().getCacheDir() + objName);
        if (!loginObjFile.exists()) {
            //不存在
            return null;
        }
        ObjectInputStream in;
        Object obj = null;
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(loginObjFile);
            in = new ObjectInputStream(fileIn);
            obj = in.readObject();
            // The stream is closed here on success; the file stream is closed in finally either way.
            in.close();
            System.out.println("read object success!");
        } catch (Exception e) {
            System.out.println(e.toString());
        } finally {
            closeQuietly(fileIn);
        }
        return obj;
    }

    /**
     * 登陆信息缓存
     *
     * @param obj
     */

    public static void writeObjectToFile(Object obj, String objName) {
        // Both branches write the same way, but an existing file is deleted and recreated first.
        // Errors are printed and swallowed, so the caller cannot tell whether the write succeeded.
        File file = new File(BaseBridgeApp.getContext().getCacheDir() + objName);
        if (!file.exists()) {
            try {
                file.createNewFile();
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    ObjectOutputStream objOut = new ObjectOutputStream(out);
                    objOut.writeObject(obj);
                    objOut.flush();
                    objOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(out);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            file.delete();
            try {
                file.createNewFile();
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    ObjectOutputStream objOut = new ObjectOutputStream(out);
                    objOut.writeObject(obj);
                    objOut.flush();
                    objOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(out);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Swallows IOException so that cleanup in a finally block never throws over the method's
     * result.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 宝宝成就页面的截图图片名为 宝宝成就页yyyyMMdd_HHmmss.jpg
     * @param context
     * @return
     */
    public static String generateBabyAchiImageFileName(Context context){
        // The name is the Chinese prefix, then the current time formatted with the pattern
        // yyyyMMdd_HHmmss, then ".jpg", so two calls within the same second give the same name.
        StringBuilder sb = new StringBuilder();
        sb.append("宝宝成就页");
        sb.append(DateTimeUtil.getDateStringByPattern("yyyyMMdd_HHmmss"));
        sb.append(".jpg");
        return sb.toString();
    }
}
