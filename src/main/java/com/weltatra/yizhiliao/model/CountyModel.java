package com.weltatra.yizhiliao.model;

/**
 * A dialling code without "+", and its country name.
 */
public class CountyModel {
    private String code;
    private String name;

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }
}
