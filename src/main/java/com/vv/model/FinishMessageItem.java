/*
 * Pairs a catid with a catname, both strings that stay null until set.
 */
package com.vv.model;

public class FinishMessageItem {
    private String catid;
    private String catname;

    public void setCatid(String catid){
        this.catid = catid;
    }

    public String getCatid(){
        return catid;
    }

    public void setCatname(String catname){
        this.catname = catname;
    }

    public String getCatname(){
        return catname;
    }

}
