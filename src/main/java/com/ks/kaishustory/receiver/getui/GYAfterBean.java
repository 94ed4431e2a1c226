package com.ks.kaishustory.receiver.getui;

import java.io.Serializable;

/**
 * The message of a one-click login: its data holds the login token.
 */
public class GYAfterBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
