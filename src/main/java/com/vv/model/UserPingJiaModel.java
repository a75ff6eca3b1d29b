/*
 * Holds one entry of user data: a name, an integer score, a date string, text content, four int
 * image ids and a count. Its only constructor needs all of these values, and the accessors read or
 * replace them one at a time without validation.
 */
package com.vv.model;

public class UserPingJiaModel {

    private String utitle;
    private int uimageId2;;
    private String uName;
    /**
     * Any int is accepted here; no range is checked.
     */
    private int upingfen;
    /**
     * The date is stored as a String, so its format is whatever the caller supplies.
     */
    private String udate;
    private String uContent;
    
    private int uimageId3;
    private int uimageId4;
    private int uimageId5;
    private int uCount;
    
    
    /**
     * The parameter order differs from the field order: uimageId2 comes first, and the other three
     * image ids come after the content. Several int parameters sit next to each other, so swapping
     * two of them still compiles without error.
     */
    public UserPingJiaModel(int uimageId2, String uName, int upingfen,
			String udate, String uContent, int uimageId3, int uimageId4,
			int uimageId5, int uCount) {
		super();
		this.uimageId2 = uimageId2;
		this.uName = uName;
		this.upingfen = upingfen;
		this.udate = udate;
		this.uContent = uContent;
		this.uimageId3 = uimageId3;
		this.uimageId4 = uimageId4;
		this.uimageId5 = uimageId5;
		this.uCount = uCount;
	}

	public int getUimageId2() {
        return uimageId2;
    }

    public void setUimageId2(int uimageId2) {
        this.uimageId2 = uimageId2;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public int getUpingfen() {
        return upingfen;
    }

    public void setUpingfen(int upingfen) {
        this.upingfen = upingfen;
    }

    public String getUdate() {
        return udate;
    }

    public void setUdate(String udate) {
        this.udate = udate;
    }

    public String getuContent() {
        return uContent;
    }

    public void setuContent(String uContent) {
        this.uContent = uContent;
    }

    public int getUimageId3() {
        return uimageId3;
    }

    public void setUimageId3(int uimageId3) {
        this.uimageId3 = uimageId3;
    }

    public int getUimageId4() {
        return uimageId4;
    }

    public void setUimageId4(int uimageId4) {
        this.uimageId4 = uimageId4;
    }

    public int getUimageId5() {
        return uimageId5;
    }

    public void setUimageId5(int uimageId5) {
        this.uimageId5 = uimageId5;
    }

    public int getuCount() {
        return uCount;
    }

    public void setuCount(int uCount) {
        this.uCount = uCount;
    }

}
