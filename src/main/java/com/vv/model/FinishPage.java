/*
 * Wraps one list of Condatalist entries, the element type AdModel also holds.
 */
package com.vv.model;

import java.util.List;

public class FinishPage {
    private List<Condatalist> datalist;

    public List<Condatalist> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<Condatalist> datalist) {
        this.datalist = datalist;
    }
}
