/*
 * Holds a list of FinishOnepicItem entries and a sumnum string, the same layout as
 * FinishOnepicModel; both stay null until set.
 */
package com.vv.model;

import java.util.List;

public class FinishCategoryModel {
    private List<FinishOnepicItem> datalist;
    private String sumnum;

    public List<FinishOnepicItem> getDatalist(){
        return datalist;
    }

    public void setDatalist(List<FinishOnepicItem> datalist){
        this.datalist = datalist;
    }

    public void setSumnum(String sumnum){
        this.sumnum = sumnum;
    }

    public String getSumnum(){
        return sumnum;
    }

}
