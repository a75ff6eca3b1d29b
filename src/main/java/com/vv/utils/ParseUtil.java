/*
 * Parses server JSON replies that carry a "result" field, writing result and, on failure, code and
 * message into HttpMsg's static fields, which each call overwrites. When result is "T", the
 * payload is decrypted with ParseResponce.decrypt and then URL-decoded. Non-empty failure messages
 * are shown as a toast. Any exception is printed and the method's default (null or false) is
 * returned.
 */
package com.vv.utils;

import android.content.Context;

import com.vv.beelade.R;
import com.vv.http.HttpMsg;
import com.vv.http.ParseResponce;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseUtil {
	/**
	 * 解析添加好友返回
	 */
	public static String parseAddFriendResponce(Context ctx, byte[] data){
		String responce = null;
		if(data == null){}
		else{
			
		try {
			String result = new String(data,"UTF-8");
			JSONObject obj = new JSONObject(result);
			// getString throws if a key is missing; the catch below turns that into a null return.
			HttpMsg.result = obj.getString("result");
			if(HttpMsg.result != null && HttpMsg.result.equals("T")){
				String mdata = obj.getString("message");
				String message = ParseResponce.decrypt(mdata, "AES_KEY_PLACEHOLDER");
				String decodeMsg = URLDecoder.decode(message,"UTF-8");
				responce = decodeMsg;
			}else{
				HttpMsg.result_code = obj.getString("code");
				HttpMsg.result_msg = obj.getString("message");
				String msg = obj.getString("message");
				//处理提示消息
				if(msg != null && msg.length() > 0){
					Utils.toast(ctx, msg);
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		}
		return responce;
	}
	
	/**
	 * Returns null when data is null (after a toast), on failure, or when fileList is empty.
	 */
	public static List<String> parsePicResponce(Context ctx, byte[] data){
		List<String> picList = null;
		if(data == null){
			Utils.toast(ctx, ctx.getString(R.string.data_is_null));
		}else{
		try {
			String result = new String(data,"UTF-8");
			//得到返回格式，判断正常或例外
			JSONObject obj = new JSONObject(result);
			
			HttpMsg.result = obj.getString("result");
			
			//解析返回数据
			if(HttpMsg.result != null && HttpMsg.result.equals("T")){
				String jsonData = obj.getString("data");
				
				String message = ParseResponce.decrypt(jsonData, "AES_KEY_PLACEHOLDER");
				
				String decodeJsonData = URLDecoder.decode(message,"UTF-8");
				JSONObject jsonObj = new JSONObject(decodeJsonData);
				
				JSONArray array = jsonObj.getJSONArray("fileList");
				
				if(array != null && array.length() > 0){
					picList = new ArrayList<String>();
					for(int i = 0; i < array.length(); i++){
						JSONObject ob = (JSONObject) array.opt(i);
						String attachId = ob.getString("code");
						String picUrl = ob.getString("url");
						// Each entry packs the URL and attachment code with an apostrophe between
						// them; for url "a.jpg" and code "7" it is a.jpg'7, so callers split on
						// that character.
						picList.add(picUrl+"'"+attachId);
					}
				}				
			}else{
				HttpMsg.result_code = obj.getString("code");
				HttpMsg.result_msg = obj.getString("message");
				String msg = obj.getString("message");
				//处理提示消息
				if(msg != null && msg.length() > 0){
					Utils.toast(ctx, msg);
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		}
		
		return picList;
	}
	
	/**
	 * 返回false 失败，true 成功
	 */
	public static boolean parseResponce(Context ctx, byte[] data){
		boolean result = false;
		if(data == null){}
		else{
			
		try {
			String responce = new String(data,"UTF-8");
			JSONObject obj = new JSONObject(responce);
			
			HttpMsg.result = obj.getString("result");
			if(HttpMsg.result != null && HttpMsg.result.equals("T")){
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		}

		return result;
	}
}
