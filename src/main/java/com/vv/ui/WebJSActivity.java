/*
 * Shows a web share page and turns its script calls into ShareSDK share actions. The page calls
 * callAndroid through the "injs" bridge with a platform key. callAndroid maps that key to a
 * ShareSDK platform name, and showShare builds a OnekeyShare with fixed app text, link, title and
 * image. The share is then either sent straight to that platform or offered through a chooser
 * dialog.
 */
package com.vv.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.vv.beelade.R;

public class WebJSActivity extends Activity{
	private WebView webView ;
	private TextView title_name_txt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my);
		title_name_txt = (TextView) findViewById(R.id.title_name_txt);
		title_name_txt.setText("推荐给好友");
		webView = (WebView) findViewById(R.id.web1);
		webView.setVerticalScrollbarOverlay(true);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.addJavascriptInterface(this, "injs");
		webView.loadUrl("https://www.shop.example/wap/modules/users/share-embedded.html");
	}
	@JavascriptInterface
	public void callAndroid(String string) {
    	// The keys map as follows: "weibo" to SinaWeibo, "wechat" to Wechat, and "friend" to
    	// WechatMoments. Any other non-empty key leaves plat empty, so it ends up in the same
    	// chooser dialog as a null or empty key.
    	if(string!=null && !string.equals("")){
    		String plat = "";
    		if(string.equals("weibo")){
    			plat = SinaWeibo.NAME;
    		}else if(string.equals("wechat")){
    			plat = Wechat.NAME;
    		}else if(string.equals("friend")){
    			plat = WechatMoments.NAME;	
    		}
    		showShare(plat);
    	}else{
    		showShare("");
    	}
	}
	
	 private void showShare(String plat) {
			// The SDK is initialised on every share, before the OnekeyShare is built.
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize(); 
	
			oks.setComment("示例商城");
			oks.setImagePath("/sdcard/appfengzhuang.png");//确保SDcard下面存在此张图片
			//分享应用
			oks.setText("示例商城https://www.shop.example/app/index.html");
			oks.setUrl("https://www.shop.example/app/index.html");
			oks.setSiteUrl("https://www.shop.example/app/index.html");
			oks.setTitle(getString(R.string.appppp_name));
			oks.setSite(getString(R.string.appppp_name));
			oks.setTitleUrl("https://www.shop.example/app/index.html");
			// A named platform skips the chooser and shares directly. A null or empty name
			// switches to dialog mode, where the user picks the platform.
			if(plat!=null && !plat.equals("")){
				oks.setPlatform(plat);
			}else{
				oks.setDialogMode();
			}
			// 启动分享GUI
			oks.show(this);
	 }
	 
	 
	 
		/**
		 * Only the title bar's left button is handled, and it closes the screen. Other view ids
		 * are ignored.
		 */
		public void btnClick(View v) {
			switch (v.getId()) {

			case R.id.title_left_bt:
				finish();
				break;

			}
		}
}
