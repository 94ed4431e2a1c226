package com.ks.kaishustory.utils;

import android.annotation.SuppressLint;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.pages.robot.service.impl.RobotServiceImpl;

/**
 * The story machine's "want to listen" list: products and albums in it.
 */
public class RobotWantToListenManager {

    private static volatile RobotWantToListenManager uniqueInstance = null;
    private RobotServiceImpl mService;

    public static RobotWantToListenManager getInstance() {
        if (uniqueInstance == null) {
            synchronized (RobotWantToListenManager.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new RobotWantToListenManager();
                }
            }
        }
        return uniqueInstance;
    }

    private RobotWantToListenManager() {
    }

    private void checkService() {
        if (mService == null) {
            mService = new RobotServiceImpl();
        }
    }

    public interface DesiredStatusListener {
        void onDesiredStatus(boolean isDesired);
    }

    public interface AddWantToListener {
        void addSuccess();
    }

    public interface RemoveWantToListener {
        void removeSuccess();
    }

    /**
     * Only one of the two ids is sent: the product's when isProduct, else the album's.
     */
    @SuppressLint("CheckResult")
    public void queryDesiredStatus(boolean isProduct, int id, DesiredStatusListener listener) {
        MasterUser user = LoginController.getMasterUser();
        if (user == null) {
            return;
        }
        checkService();
        mService.queryDesiredStatus(user.getUserid(), isProduct ? String.valueOf(id) : "", isProduct ? "" : String.valueOf(id))
                .subscribe(bean -> {
                    if (listener != null) {
                        listener.onDesiredStatus(bean.isExist);
                    }
                }, throwable -> {
                });
    }

    @SuppressLint("CheckResult")
    public void addDesirToList(boolean isProduct, int id, AddWantToListener listener) {
        MasterUser user = LoginController.getMasterUser();
        if (user == null) {
            return;
        }
        checkService();
        mService.addDesiredToList(user.getUserid(), isProduct ? String.valueOf(id) : "", isProduct ? "" : String.valueOf(id))
                .subscribe(bean -> {
                    if (listener != null) {
                        listener.addSuccess();
                        ToastUtil.showMessage("已添加想听");
                    }
                }, throwable -> {
                    if (listener != null) {
                        ToastUtil.showMessage("添加想听失败");
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void removDesirFromList(boolean isProduct, int id, RemoveWantToListener listener) {
        MasterUser user = LoginController.getMasterUser();
        if (user == null) {
            return;
        }
        checkService();
        mService.removeDesiredFromList(user.getUserid(), isProduct ? String.valueOf(id) : "", isProduct ? "" : String.valueOf(id))
                .subscribe(bean -> {
                    if (listener != null) {
                        listener.removeSuccess();
                        ToastUtil.showMessage("已取消想听");
                    }
                }, throwable -> {
                    if (listener != null) {
                        ToastUtil.showMessage("取消想听失败");
                    }
                });
    }
}
