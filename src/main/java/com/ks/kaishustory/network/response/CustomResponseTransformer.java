/*
 * Unwraps PublicUseBean responses into their payload for RxJava chains. handleResult first
 * converts any upstream error to an ApiException through LocalException.handleException, then
 * flatMaps each bean. Code 0 emits the result, and any other code emits an ApiException with the
 * bean's code and message.
 */
package com.ks.kaishustory.network.response;

import com.ks.kaishustory.bean.CommonResultBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.network.exception.ApiException;
import com.ks.kaishustory.network.exception.LocalException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class CustomResponseTransformer {
    public static <T> ObservableTransformer<PublicUseBean<T>, T> handleResult() {
        return new ObservableTransformer<PublicUseBean<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<PublicUseBean<T>> observable) {
                // Errors are mapped before flatMap, so ApiExceptions raised by ResponseFunction
                // reach subscribers without a second pass.
                return observable.onErrorResumeNext(new LocalErrorFunction<T>())
                        .flatMap(new ResponseFunction<T>());
            }
        };
    }

    private static class LocalErrorFunction<T> implements Function<Throwable, ObservableSource<? extends PublicUseBean<T>>> {

        @Override
        public ObservableSource<? extends PublicUseBean<T>> apply(Throwable throwable) throws Exception {
            return Observable.error(LocalException.handleException(throwable));
        }
    }

    private static class ResponseFunction<T> implements Function<PublicUseBean<T>, ObservableSource<T>> {

        @Override
        public ObservableSource<T> apply(PublicUseBean<T> publicUseBean) throws Exception {
            int code = publicUseBean.errCode();
            String msg = publicUseBean.message();
            if (code == 0) {
                // For a CommonResultBean the payload is replaced by a fresh CommonResultBean
                // holding only the code and message, for example code 0 and message "ok".
                if (publicUseBean instanceof CommonResultBean) {
                    //如果通用的结果实体
                    CommonResultBean resultBean = new CommonResultBean();
                    resultBean.setCode(code);
                    resultBean.setMessage(msg);
                    publicUseBean.result = (T) resultBean;
                }
                // RxJava 2's just rejects null, so a code-0 bean of another type with a null
                // result ends as an error.
                return Observable.just(publicUseBean.result());
            } else {
                return Observable.error(new ApiException(code, msg));
            }
        }
    }
}
