/*
 * Opens the React Native channel page for the channel of a master group of type 2, at most once,
 * guarded by a flag kept in KvUtils.
 */
package com.ks.kaishustory.homepage.utils.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ks.kaishustory.homepage.data.protocol.LayoutGroupBean;
import com.ks.kaishustory.utils.KvUtils;
import com.ks.ksurirouter.KsUriRouter;
import com.ks.ksurirouter.constants.KsUriConstants;

import java.util.HashMap;
import java.util.List;

public class ExtDataHandleUtils {
    private static final String NEW_USER_HANDLE_FLAG = "NEW_USER_HANDLE_FLAG";

    //处理首页RN ip频道跳转  只有新用户才允许跳转一次
    public static void handleHomeRnIpChannel(Context context, List<LayoutGroupBean> groupList){
        int channelId = -10;
        for (LayoutGroupBean layoutGroupBean : groupList) {
            // Later matches overwrite earlier ones, so the last master type-2 group wins; -10
            // means none was found.
            if(layoutGroupBean.getGroupType() == 2 && layoutGroupBean.isMaster()){
                channelId = layoutGroupBean.getGroupId();
            }
        }
        boolean isHandle = (boolean) KvUtils.get(NEW_USER_HANDLE_FLAG, false);
        if(channelId != -10 && !isHandle){
            // The flag is stored before navigating, so any later call sees it set and skips the
            // jump.
            KvUtils.put(NEW_USER_HANDLE_FLAG, true);
            HashMap<String,Object> map = new HashMap<>();
            map.put("channelId",channelId);
            KsUriRouter.startUri(context, KsUriConstants.getRnUri("channel", JSON.toJSONString(map)));
        }
    }

}
