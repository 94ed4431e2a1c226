/*
 * Screens API responses for error codes that do not depend on the page before the caller sees
 * them. handle() checks PublicUseBean results. Codes -1 and 4001 become an ApiException error, and
 * a toast event is posted on the bus unless the message is in a fixed blacklist. Anything else
 * passes through unchanged. One shared instance is created lazily through a holder class.
 */
package com.ks.kaishustory.network.exception;

import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.event.ToastEvent;
import com.ks.kaishustory.utils.BusProvider;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * desc: 处理与页面内容无关的api网络返回响应code
 */
public class HandleCommonCode {
    /**
     * Copy-on-write list, so the loop in inBlackList reads a snapshot and does not throw if the
     * list changes meanwhile; the constructor seeds it with three messages.
     */
    private final List<String> blackListErrMsg = new CopyOnWriteArrayList<>();

    private HandleCommonCode() {
        blackListErrMsg.add("系统错误");
        blackListErrMsg.add("未查询到包信息");
        blackListErrMsg.add("缺少参数");
    }

    public static HandleCommonCode getInstance() {
        return HandleCommonCode.SingletonHolder.S_INSTANCE;
    }

    public Observable handle(String source, Object result) {

        if (result instanceof PublicUseBean) {
            PublicUseBean publicUseBean = (PublicUseBean) result;
            int errorCode = publicUseBean.errCode();
            // Example: errCode 4001 with a message outside the blacklist posts a toast tagged with
            // source and emits ApiException(-1, message); errCode 0 falls through to just(result).
            if (errorCode == -1 || errorCode == 4001) {
                String showMessage = publicUseBean.message();
                // 黑名单中的错误信息不弹出提示
                if (!inBlackList(showMessage)) {
                    BusProvider.getInstance().post(new ToastEvent(publicUseBean.message(), source));
                }
                // Both matched codes are reported as -1, so subscribers cannot tell -1 from 4001.
                return Observable.error(new ApiException(-1, showMessage));
            }
        }
        return Observable.just(result);
    }

    private boolean inBlackList(String showMsg) {
        for (String s :
                blackListErrMsg) {
            // Exact, case-sensitive match; a null message never matches, so it is still toasted.
            if (s.equals(showMsg)) {
                return true;
            }
        }
        return false;
    }

    private static class SingletonHolder {
        private static final HandleCommonCode S_INSTANCE = new HandleCommonCode();
    }
}
