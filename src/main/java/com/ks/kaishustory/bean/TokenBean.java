/*
 * Holds a token and its refresh token as public strings.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class TokenBean implements Serializable {
    public String token;
    public String refreshToken;
}
