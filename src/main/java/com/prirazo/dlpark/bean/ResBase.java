/*
 * Envelope that OkHttpClient.post casts each parsed reply to; Data is the typed payload.
 */
package com.prirazo.dlpark.bean;

/**
 * 接口返回的公共结构
 */
public class ResBase<T> {
    public int RetCode;
    public String Message;
    public T Data;

    public ResBase() {
    }
}
