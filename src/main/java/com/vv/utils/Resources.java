/*
 * Holds app-wide constants: integer codes for screens and actions, storage paths under external
 * storage, and image base addresses. The codes are all distinct, running from 1 to 48 with gaps,
 * plus 999 for a timeout. The paths are built once, when the class is first loaded.
 */
package com.vv.utils;

import android.os.Environment;

import com.vv.model.AppModel;

public class Resources
{
	public final static int LOGIN_REQUESTCODE = 1;// 登录
	public final static int EXIT_REQUESTCODE = 2;// 切换登录 跳转到主界面
	public final static int REGISTER_REQUESTCODE = 3;// 注册
	/**
	 * Copied from AppModel.APPPATH at class load; changing either afterwards does not rebuild the
	 * paths below, which are already computed.
	 */
	public static String APPPATH = AppModel.APPPATH;//项目根目录
	/**
	 * The dot before the folder name makes it a hidden directory by the Unix naming rule, unlike
	 * DBPATH and CACHE_PATH.
	 */
	public static final String MPLPATH = Environment.getExternalStorageDirectory() + "/."+APPPATH+"/";
	public static String DBPATH = Environment.getExternalStorageDirectory() + "/"+APPPATH+"/db/";// 数据库路径
	public static final String CACHE_PATH = Environment.getExternalStorageDirectory() + "/"+APPPATH+"/cache/";// 缓存路径
	/**
	 * 999 sits far outside the 1–48 range, so it cannot collide with the other codes.
	 */
	public static final int MPL_RESULTCODE_COOKIETIMEOUT = 999;// 超时代表值

	public final static int BRANDINFORMATION = 4;// 品牌信息
	public static final int Personal_DetailsActivity = 5;// 个人信息
	public static final int SYSTEM_PHOTO_ALBUM_REQUESTCODE = 6;// 照相机系统相册
	public static final int SELECT_PHOTO_REQUESTCODE = 7;// 照相机选好照片保存后
	public static final int EDIT_PHOTO_INFO_REQUESTCODE = 8;// 修改照片信息
	public static final int EDIT_PHOTO_DESC_REQUESTCODE = 9;// 修改图片说明
	public static final int UPLOAD_PHOTO_REQUESTCODE = 10;// 上传图片
	public final static int USER_REGISTER = 12;//注册信息
	public final static int MY_CHANGE_PASSWORD = 13;// 修改密码
	public final static int CHECK_FRIENDINDO_REQUESTCODE = 14;// 从扫一扫中跳转到确定加好友
	public final static int USER_NAME_ACTIVITY = 15;
	public final static int CAPTURE_ACTIVVITY = 16;
	public final static int USER_NAME = 17;
	public final static int NEW_USER_NAME = 18;
	public final static int CALL_REQUESTCODE = 29;// 拨打电话
	public static final int INSTALL_ACTIVITY_SET = 30; //顾客资料
	public static final int MY_CONSULT_ACTIVITY = 31;//查询支付单号
	public static final int NotestoaddActivity = 32;//备注
	public static final int POST_COMMENT_ACTIVITY = 33;//发表评价
	public static final int ACTIVITYINFO_REQUESTCODE = 34;// 显示活动信息
	public static final int ADDFRIEND_REQUESTCODE = 35;// 加好友
	public static final int CHECK_SEARCH_RESULT = 36;//查找结果
	public static final int SEARCH_REQUESTCODE = 37;
	
	public final static int FRIEND_VERIFICATION_REQUESTCODE = 38;//好友验证界面
	public final static int SHOPPING_GUIDE_REQUESTCODE = 39;//导购主界面
	public final static int FEED_BACK_REQUESTCODE = 40;//反馈界面
	public final static int FRIEND_REQUEST_REQUESTCODE = 41;//好友请求
	public final static int EDIT_ADDRESS_REQUESTCODE = 42;//编辑地址
	public final static int ADD_ADDRESS_REQUESTCODE = 43;//添加地址
	public final static int ADDRESS_MANAGER_REQUESTCODE = 44;//管理地址
	public final static int AREA_SELECT_REQUESTCODE = 45;//选择地区
	public final static int EDIT_DETAIL_ADDRESS_REQUESTCODE = 46;//编辑详细地址
	public final static int MOBILE_PAY_REQUESTCODE = 47;//收銀台
	public final static int LOGIN_THIRD_PARTY_PLATFORM = 48;//登陆第三方平台
	
	/**
	 * Both base addresses end in a slash, so a file name can be appended directly.
	 */
	public final static String PICTURE_PATH = "http://image1.vendor.example/files/product/small/";
	public final static String BIG_PICTURE_PATH = "http://image1.vendor.example/files/product/big/";
    /**
     * Uses a fixed folder name rather than APPPATH, so it does not follow changes to the project
     * root.
     */
    public static final String PHOTO_DIR = Environment.getExternalStorageDirectory()+ "/BeeLadeShops/Camera/";

}
