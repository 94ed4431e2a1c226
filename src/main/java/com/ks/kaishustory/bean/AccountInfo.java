/*
 * A reply bean listing the ways of logging in to one account, with two day counts on changing the
 * account. It extends PublicUseBean with itself as the type argument, and its entries are
 * Serializable beans. Every field is filled through plain setters, with no checks.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class AccountInfo extends PublicUseBean<AccountInfo> {
    /**
     * Each entry is one login of this account; the list is null until set.
     */
    private List<AccountInfo.AccountsBean> accounts;
    /**
     * Both day limits are ints that default to 0 when never set; nothing here relates one to the
     * other.
     */
    private int changeAccountLimitDays;
    private int allowChangeSurplusDays;

    public List<AccountInfo.AccountsBean> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<AccountInfo.AccountsBean> accounts) {
        this.accounts = accounts;
    }

    public int getChangeAccountLimitDays() {
        return changeAccountLimitDays;
    }

    public void setChangeAccountLimitDays(int changeAccountLimitDays) {
        this.changeAccountLimitDays = changeAccountLimitDays;
    }

    public int getAllowChangeSurplusDays() {
        return allowChangeSurplusDays;
    }

    public void setAllowChangeSurplusDays(int allowChangeSurplusDays) {
        this.allowChangeSurplusDays = allowChangeSurplusDays;
    }

    public static class AccountsBean implements Serializable {
        private String loginTypeDesc;
        private String loginName;
        /**
         * The login kind as a number, with loginTypeDesc carrying text for it and loginName the
         * name used.
         */
        private int loginType;


        public String getLoginTypeDesc() {
            return loginTypeDesc;
        }

        public void setLoginTypeDesc(String loginTypeDesc) {
            this.loginTypeDesc = loginTypeDesc;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public int getLoginType() {
            return loginType;
        }

        public void setLoginType(int loginType) {
            this.loginType = loginType;
        }

    }
}
