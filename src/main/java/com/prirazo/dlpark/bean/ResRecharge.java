package com.prirazo.dlpark.bean;

public class ResRecharge extends ResBase<Object> {
}
