/*
 * Holds a list of FinishAlbumItem entries with result and sumnum strings. The list is kept by
 * reference, and every field stays null until its setter runs.
 */
package com.vv.model;

import java.util.List;

public class FinishAlbumModel {
    private String result;
    private List<FinishAlbumItem> datalist;
    private String sumnum;

    public void setResult(String result){
        this.result = result;
    }

    public String getResult(){
        return result;
    }

    public List<FinishAlbumItem> getDatalist(){
        return datalist;
    }

    public void setDatalist(List<FinishAlbumItem> datalist){
        this.datalist = datalist;
    }

    public void setSumnum(String sumnum){
        this.sumnum = sumnum;
    }

    public String getSumnum(){
        return sumnum;
    }

}
