/*
 * Groups a list of Advertisement entries with a list of Condatalist entries. Both lists are stored
 * and returned by reference through plain getters and setters, and each stays null until set.
 */
package com.vv.model;

import java.util.List;

public class AdModel {
    private List<Advertisement> addatalist;
    private List<Condatalist> condatalist;

    public List<Advertisement> getAddatalist(){
        return addatalist;
    }

    public void setAddatalist(List<Advertisement> addatalist){
        this.addatalist = addatalist;
    }

    public void setCondatalist(List<Condatalist> condatalist){
        this.condatalist = condatalist;
    }

    public List<Condatalist> getCondatalist(){
        return condatalist;
    }

}
