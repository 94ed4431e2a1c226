package com.ks.kaishustory.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.subjects.PublishSubject;

/**
 * Model部分，验证手机号和验证码输入的长度
 */

public class UserInputHelper {

    // 监听 mEdtAccount 的输入
    private PublishSubject<String> mMobileSubject = PublishSubject.create();
    // 监听 mEdtNickname 的输入
    private PublishSubject<String> mVerifyCodeSubject = PublishSubject.create();

    /**
     * 将 EditTextMonitor 作为 mEdtAccount 的  TextWatcher，即用于监听 mEdtAccount 输入。
     * 将 EditTextMonitor 作为 mEdtNickname 的  TextWatcher，即用于监听 mEdtNickname 输入。
     *
     * 通过 Observable.combineLatest 将两者最新的输入结合起来，
     * 手机号长度为11且验证码长度为4时返回true，否则返回false
     */
    public Observable<Boolean> subscribe(EditText mEdtAccount, EditText mEdtNickname) {
        //将 EditTextMonitor 作为 mEdtAccount 的  TextWatcher
        mEdtAccount.addTextChangedListener(new EditTextMonitor(mMobileSubject));
        //将 EditTextMonitor 作为 mEdtNickname 的  TextWatcher
        mEdtNickname.addTextChangedListener(new EditTextMonitor(mVerifyCodeSubject));


        // combineLatest emits nothing until both fields have changed at least once, and it holds
        // the latest text of each.
        return Observable.combineLatest(mMobileSubject, mVerifyCodeSubject, new BiFunction<String, String, Boolean>() {
            @Override
            public Boolean apply(String user_account, String nicAccount) {
                boolean isMobileNumber = false;//校验手机号
                int userLength = user_account.length();
                int codeLength = nicAccount.length();
                // True only for exactly 11 characters of phone and 4 of code; characters are
                // counted, not checked as digits.
                if(userLength == 11 && codeLength == 4){
                    isMobileNumber = true;
                }else{
                    isMobileNumber = false;
                }
                return isMobileNumber;
            }
        });
    }


    /**
     * 这个类的对象，将用于监听 mEdtAccount 和 mEdtNickname 输入的内容
     */
    class EditTextMonitor implements TextWatcher {
        /**
         * PublishSubject 继承自 Observable
         * 即被 mEdtAccount 和 mEdtNickname 作为 TextWatcher 监视输入
         * 将这个 subject 作为 Observable 传递给了 combineLatest 进行合并
         *
         **/

        private PublishSubject<String> mPublishSubject;

        /**
         * Every call to subscribe adds new watchers that feed the same two shared subjects.
         */
        EditTextMonitor(PublishSubject<String> publishSubject) {
            mPublishSubject = publishSubject;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Fires once per edit, including programmatic setText, so every intermediate value is
         * pushed into the subject.
         */
        @Override
        public void afterTextChanged(Editable s) {
            /**
             *  将输入的内容推送出去，
             *  此后通过 combineLatest 进行结合
             */
            mPublishSubject.onNext(s.toString());
        }
    }

}
