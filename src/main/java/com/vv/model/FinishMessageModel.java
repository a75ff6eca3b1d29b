/*
 * Wraps one list of FinishMessageItem entries, stored by reference and null until set.
 */
package com.vv.model;

import java.util.List;

public class FinishMessageModel {
    private List<FinishMessageItem> datalist;

    public void setDatalist(List<FinishMessageItem> datalist){
        this.datalist = datalist;
    }

    public List<FinishMessageItem> getDatalist(){
        return datalist;
    }

}
