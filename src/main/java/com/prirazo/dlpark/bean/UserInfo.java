/*
 * Process-wide holder for the signed-in user: login fills the shared instance, pages read its
 * token and balance, and clearAll swaps in an empty one.
 */
package com.prirazo.dlpark.bean;

/**
 * 当前登录用户
 */
public class UserInfo {
    private static UserInfo userInfo = new UserInfo();

    public String AccessToken;
    public String mobilenumber;
    public double balance;
    public boolean isParkOrder;

    public static UserInfo sharedUserInfo() {
        return userInfo;
    }

    /**
     * A user counts as signed in only while a token is set, and clearAll resets it to null.
     */
    public static boolean isSignIned() {
        return userInfo.AccessToken != null;
    }

    public static void clearAll() {
        userInfo = new UserInfo();
    }
}
