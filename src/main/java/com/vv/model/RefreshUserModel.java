/*
 * Holds a user summary: face image, sign flag, integral, nickname, willIntegral and
 * completedRatio. It can be built empty and filled through setters, or built with five values at
 * once.
 */
package com.vv.model;

public class RefreshUserModel {

    private String face;
    /**
     * This is an int rather than a boolean, and the class places no limit on the values it
     * accepts.
     */
    private int hasSign;
    private int integral;
    private String nickName;
    private int willIntegral;
    
    /**
     * Leaves the ints at 0 and the strings null, so callers can populate fields one by one.
     */
    public RefreshUserModel() {
		super();
	}

	public RefreshUserModel(String face, int hasSign, int integral,
			String nickName, int willIntegral) {
		super();
		this.face = face;
		this.hasSign = hasSign;
		this.integral = integral;
		this.nickName = nickName;
		this.willIntegral = willIntegral;
	}

	public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getHasSign() {
        return hasSign;
    }

    public void setHasSign(int hasSign) {
        this.hasSign = hasSign;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getWillIntegral() {
        return willIntegral;
    }

    public void setWillIntegral(int willIntegral) {
        this.willIntegral = willIntegral;
    }
    
    
    /**
     * Neither constructor sets this field, so it stays null until setCompletedRatio is called.
     */
    private String completedRatio;

	public String getCompletedRatio() {
		return completedRatio;
	}

	public void setCompletedRatio(String completedRatio) {
		this.completedRatio = completedRatio;
	}

}
