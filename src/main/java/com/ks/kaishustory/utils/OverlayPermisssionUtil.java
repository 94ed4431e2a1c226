/*
 * Checks whether the app may draw overlays and, if it may not, asks the user through a confirm
 * dialog whether to open the system overlay-permission settings for this package. The permission
 * check and the settings action name are both reached by reflection on Settings. Below Android M,
 * or when the reflective check throws, permission counts as granted and no dialog appears.
 */
package com.ks.kaishustory.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.lang.reflect.Field;

/**
 * 悬浮框权限管理器
 */
public class OverlayPermisssionUtil {

    /**
     * Returns without a dialog if the activity is finishing or permission is already held; the
     * cancel listener goes straight to the dialog.
     */
    public static void showLockScreenOverLayDialog(Activity mActivity,View.OnClickListener confirm, View.OnClickListener cancle) {
        if(mActivity.isFinishing()){
            return;
        }
        //1.检测下是否有悬浮框权限。
        boolean is = checkOverlayPermission(mActivity);
        if(is){
            return;
        }
        //2.如果没有权限通过dialog告知用户。
         DialogFactory.showCommonConfirmDialog(mActivity, "\u9501\u5c4f\u65f6\u663e\u793a\u64ad\u653e\u5668\uff0c\u9700\u8981\u5148\u5f00\u542f\u9501\u5c4f\u548c\u60ac\u6d6e\u7a97\u7684\u6743\u9650\uff0c\u662f\u5426\u5f00\u542f\uff1f", "\u53bb\u5f00\u542f", "\u53d6\u6d88", v -> {
             // The click is handed to VdsAgent first, and the caller's confirm listener runs
             // before the settings screen is launched.
             VdsAgent.lambdaOnClick(v);
             if (confirm != null) {
                 confirm.onClick(v);
             }
             // Reflection failures or a missing settings activity are only printed, so the confirm
             // button then does nothing visible.
             try {
                 commonROMPermissionApplyInternal(mActivity);
             } catch (NoSuchFieldException e) {
                 e.printStackTrace();
             } catch (IllegalAccessException e) {
                 e.printStackTrace();
             } catch (ActivityNotFoundException e) {
                 e.printStackTrace();
             }
         }, cancle);
    }

    /**
     * 检测是否开启悬浮窗口的权限，Android M及以上通过反射调用检测，其余版本视为已开启
     */
    public static boolean checkOverlayPermission(Context context) {
        // The default of true makes older versions and reflection failures count as granted.
        Boolean result=true;
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            try{
                //通过反射调用Settings类的canDrawOverlays方法检测是否开启悬浮窗权限
                result= (Boolean) Settings.class.getDeclaredMethod("canDrawOverlays",Context.class).invoke(null,context);
            }catch (Exception e){
                Log.e("jiyun", Log.getStackTraceString(e));
            }
        }
        Log.e("jiyun","result:"+result);
        return result;
    }

    /**
     * 通用的跳转到悬浮框权限设置
     * @param context
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     * @throws ActivityNotFoundException
     */
    public static void commonROMPermissionApplyInternal(Context context)
            throws NoSuchFieldException, IllegalAccessException {
        Log.e("jiyun","commonROMPermissionApplyInternal");
            Class clazz = Settings.class;
            Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");

            // The action name is read from a static field, hence the null receiver; the package
            // data URI opens settings for this app.
            Intent intent = new Intent(field.get(null).toString());
            // NEW_TASK lets the launch work from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);

    }

}
