/*
 * Holds the logged-in user in public fields that any code can read or write directly. The three
 * getters only read id, userId and loginStatus. The no-argument constructor leaves every field
 * null, false or 0.
 */
package com.vv.model;

/**
 * The logged-in user; loaded and saved by UserService (prefs "usermodel").
 */
public class UserModel {
	public String jsessionId;
	public String id;
	public String userId;
	public String userName;
	public String loginId;
	public String password;
	public String nickName;
	public boolean loginStatus;
	public int integral;
	public String memberLevel;
	public String amountOfMoney;
	public String phone;
	public String photo;
	public String lastLoginTime;

	public UserModel() {

	}

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isLoginStatus() {
		return loginStatus;
	}
}
