/*
 * Holds app-wide response fields as static members, so every reader and writer shares one set of
 * values and each write replaces the last.
 */
package com.vv.http;

/**
 * 模型对象
 */
public class HttpMsg {
	// 返回数据
	public static String result;
	public static String name;
	public static String code;
	public static String desc;
	public static String address;
	public static String result_code;
	public static String result_msg;
	public static String totalCount;
	public static String totalPage;
	public static String pageNo;
	public static String aveScore;
	//纬度
	public static double lat;
	//经度
	public static double lon;
	// 城市
	public static String city;

}
