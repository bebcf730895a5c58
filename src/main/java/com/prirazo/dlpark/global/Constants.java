package com.prirazo.dlpark.global;

/**
 * Fixed city code, sent as citycode in the request bodies.
 */
public class Constants {
    // 城市编码
    public static final String citycode = "440300";
}
