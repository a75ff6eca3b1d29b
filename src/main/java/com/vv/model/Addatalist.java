/*
 * Holds two strings, picurl and url, each written and read through its own accessor with no checks
 * or defaults beyond null.
 */
package com.vv.model;

public class Addatalist {

    private String picurl;
    private String url;

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
