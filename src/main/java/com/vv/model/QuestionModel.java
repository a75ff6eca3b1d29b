/*
 * Holds two name/content string pairs plus zguwen. All five are set together through the
 * constructor and can be changed afterwards one at a time through the accessors.
 */
package com.vv.model;

public class QuestionModel {

    private String zName;
    private String zContent;
    private String zguwen;
    
    /**
     * This second pair has the same shape as zName and zContent and is filled independently of
     * them.
     */
    private String zName2;
    private String zContent2;
    
    /**
     * Declaring this constructor removes the implicit no-arg one, so each instance must receive
     * all five values in this order. Arguments are stored exactly as passed, nulls included.
     */
    public QuestionModel(String zName, String zContent, String zguwen,
			String zName2, String zContent2) {
		super();
		this.zName = zName;
		this.zContent = zContent;
		this.zguwen = zguwen;
		this.zName2 = zName2;
		this.zContent2 = zContent2;
	}

	public String getzName() {
        return zName;
    }

    public void setzName(String zName) {
        this.zName = zName;
    }

    public String getzContent() {
        return zContent;
    }

    public void setzContent(String zContent) {
        this.zContent = zContent;
    }

    public String getZguwen() {
        return zguwen;
    }

    public void setZguwen(String zguwen) {
        this.zguwen = zguwen;
    }

    public String getzName2() {
        return zName2;
    }

    public void setzName2(String zName2) {
        this.zName2 = zName2;
    }

    public String getzContent2() {
        return zContent2;
    }

    public void setzContent2(String zContent2) {
        this.zContent2 = zContent2;
    }


}
