/*
 * Holds a list of FinishSubject entries with result and sumnum strings, the same layout as
 * FinishAlbumModel. The list is kept by reference, and fields stay null until set.
 */
package com.vv.model;

import java.util.List;

public class FinishSubjectModel {
    private String result;
    private List<FinishSubject> datalist;
    private String sumnum;

    public void setResult(String result){
        this.result = result;
    }

    public String getResult(){
        return result;
    }

    public List<FinishSubject> getDatalist(){
        return datalist;
    }

    public void setDatalist(List<FinishSubject> datalist){
        this.datalist = datalist;
    }

    public void setSumnum(String sumnum){
        this.sumnum = sumnum;
    }

    public String getSumnum(){
        return sumnum;
    }

}
