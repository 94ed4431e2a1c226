/*
 * Sends the signed-in user's "want to listen" requests for a story or album: a status query, add,
 * remove and a mark update. Each call reads the master user and returns quietly when none is
 * logged in. It then lazily creates the HomeCommonService implementation and subscribes to the
 * request on the default schedulers from CustomSchedulers. Results reach the caller through small
 * listener interfaces, with toasts for add and remove. updateMark posts a count-change event on
 * the bus instead. One shared instance is used through getInstance.
 */
package com.ks.kaishustory.homepage.utils;

import android.annotation.SuppressLint;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.event.MyDesiredNotifyCountChangeEvent;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ToastUtil;

/**
 * 想听管理类
 */

public class WantToListenManager {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile WantToListenManager uniqueInstance = null;
    /**
     * Created on first request by checkService, not in the constructor.
     */
    private HomeCommonService mService ;

    public static WantToListenManager getInstance() {
        if (uniqueInstance == null) {
            synchronized (WantToListenManager.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new WantToListenManager();
                }
            }
        }
        return uniqueInstance;
    }

    private WantToListenManager() {
    }

    @SuppressLint("CheckResult")
    public void queryDesiredStatus(boolean isStory, int id, DesiredStatusListener listener) {
        MasterUser user = LoginController.getMasterUser();
        if(user == null){
            return;
        }
        String storyIdstr = "";
        String albumIdstr = "";
        // Only one id string is filled and the other stays empty; for example, isStory true with
        // id 42 sends story "42" and album "".
        if(isStory){
            storyIdstr = storyIdstr + id;
        }else{
            albumIdstr = albumIdstr + id;
        }

        checkService();

        // Request errors are swallowed, so the listener is called only on success.
        mService.queryDesiredStatus(user.getUserid(), storyIdstr, albumIdstr)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(bean -> {
            if (listener != null) {
                listener.onDesiredStatus(bean.isExist);
            }
        }, throwable -> {

        });
    }

    private void checkService(){
        if(mService == null){
            mService = new HomeCommonServiceImpl();
        }
    }

    public interface DesiredStatusListener {
        void onDesiredStatus(boolean isExist);
    }

    @SuppressLint("CheckResult")
    public void addDesirToList(boolean isStory, int id, AddWantToListener listener){

        MasterUser user = LoginController.getMasterUser();
        if(user == null){
            return;
        }

        String storyIdstr = "";
        String albumIdstr = "";
        if(isStory){
            storyIdstr = storyIdstr + id;
        }else{
            albumIdstr = albumIdstr + id;
        }

        checkService();

        mService.addDesiredToList(user.getUserid(), storyIdstr, albumIdstr)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(bean -> {
            // Toasts appear only when a listener is given; with a null listener the request still
            // runs but shows nothing.
            if (listener != null) {
                listener.addSuccess();
                ToastUtil.showMessage("已添加想听");
            }
        }, throwable -> {
            // On failure the listener is not called; only the failure toast shows, and only when a
            // listener was passed.
            if (listener != null) {
                ToastUtil.showMessage("添加想听失败");
            }
        });
    }

    public interface AddWantToListener {
        void addSuccess();
    }

    @SuppressLint("CheckResult")
    public void removDesirFromList(boolean isStory, int id, RemoveWantToListener listener){

        MasterUser user = LoginController.getMasterUser();
        if(user == null){
            return;
        }

        String storyIdstr = "";
        String albumIdstr = "";
        if(isStory){
            storyIdstr = storyIdstr + id;
        }else{
            albumIdstr = albumIdstr + id;
        }

        checkService();

        mService.removeDesiredFromList(user.getUserid(), storyIdstr, albumIdstr)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(bean -> {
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

    public interface RemoveWantToListener {
        void removeSuccess();
    }

    /**
     * One callback for both adding and removing: onSucc is called on either success.
     */
    public interface WantToListenSucc extends AddWantToListener, RemoveWantToListener {
        void onSucc();

        @Override
        default void addSuccess() {
            onSucc();
        }

        @Override
        default void removeSuccess() {
            onSucc();
        }
    }


    @SuppressLint("CheckResult")
    public void updateMark(int type, int id, int discriCount, boolean isAddAction) {

        MasterUser user = LoginController.getMasterUser();
        if(user == null){
            return;
        }

        checkService();

        // Unlike the other calls, type and id are sent as given. On success the event carries
        // isAddAction and discriCount unchanged so subscribers can adjust their count, and errors
        // are ignored.
        mService.updateMark(user.getUserid(), type, id)
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(bean -> {
            BusProvider.getInstance().post(new MyDesiredNotifyCountChangeEvent(isAddAction, discriCount));
        }, throwable -> {

        });
    }

}
