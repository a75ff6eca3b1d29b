package symeto.appdataanalysis.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Builds analytics query strings and sends them as GET requests. Every event method stores its
 * base URL in the shared static myurl before sending its request, so the class is not reentrant:
 * two threads can mix one call's base URL with another's query.
 */
public class HttpRequestUtil {
	/**
	 * Base URL prefix for the next httpRequert call. It is null until some event method sets it,
	 * and httpRequert would then send a URL starting with "null".
	 */
	private static String myurl;

	/**
	 * Only prints the assembled URL and always returns "ok". No request is made and myurl is not
	 * touched.
	 */
	public static String sendMessage(String strUrl, String webSite, String uniqueCode, String type, String atos,
			String atvr, String ast) {
		String url = strUrl + "AWS=" + webSite + "&ATP=" + type + "AUC="
				+ uniqueCode + "&ATOS=" + atos + "&ATVR=" + atvr + "&AST=" + ast;
		System.out.println("url==" + url);
		return "ok";
	}

	/**
	 * @param strUrl
	 *            网址
	 * @param webSite
	 *            电子邮箱
	 * @param uniqueCode
	 *            用户唯一标示
	 * @param type
	 *            语言类型
	 * @param ipAddress
	 *            ip地址
	 * @param startTime
	 *            启动时间
	 * @param retrunCount
	 *            返回次数
	 * @param vison
	 *            版本
	 * @param channel
	 *            渠道
	 * @param mobileModel
	 *            手机型号
	 * @param system
	 *            手机系统
	 * @param screenSize
	 *            手机尺寸
	 * @param operator
	 *            运营商
	 * @param internet
	 *            网络类型
	 * @param firstTime
	 *            第一次启动时间
	 * @param lastTime
	 *            上次启动时间
	 * @return
	 */
	public static String startApp(String strUrl, String webSite,
			String uniqueCode, String type, String ipAddress,
			String startTime, String retrunCount, String vison, String channel,
			String mobileModel, String system, String screenSize,
			String operator, String internet, String firstTime, String lastTime) {
		// Must be set before httpRequert, which prepends this value to the encoded query.
		myurl = strUrl;
		// Values are joined raw. A value holding '&' or '=' ends up indistinguishable from a
		// separator, because httpRequert turns the encoded %26 and %3D back into '&' and '='.
		String url = "AWS=" + webSite + "&AUC=" + uniqueCode + "&AIP="
				+ ipAddress + "&ATP=" + type + "&AST=" + startTime + "&ARC="
				+ retrunCount + "&AVR=" + vison + "&ACH=" + channel + "&AMD="
				+ mobileModel + "&ASY=" + system + "&ASS=" + screenSize
				+ "&AOP=" + operator + "&ANET=" + internet + "&AFST="
				+ firstTime + "&ALST=" + lastTime;
		// Returns the response body on HTTP 200, otherwise null.
		return httpRequert(url);
	}

	/**
	 * @param strUrl
	 *            网址
	 * @param webSite
	 *            电子邮箱
	 * @param uniqueCode
	 *            用户唯一表示
	 * @param type
	 *            语言类型
	 * @param ipAddress
	 *            ip地址
	 * @param retrunCount
	 *            返回次数
	 * @param vison
	 *            版本
	 * @param endTime
	 *            结束时间
	 * @param channel
	 *            渠道
	 * @param mobileModel
	 *            手机型号
	 * @param system
	 *            手机系统
	 * @param screenSize
	 *            手机尺寸
	 * @param operator
	 *            运营商
	 * @param internet
	 *            网络类型
	 * @param firstTime
	 *            第一次启动时间
	 * @param lastTime
	 *            上次启动时间
	 * @return
	 */
	public static String closeApp(String strUrl, String webSite,
			String uniqueCode, String type, String ipAddress,
			String retrunCount, String vison, String endTime, String channel,
			String mobileModel, String system, String screenSize,
			String operator, String internet, String firstTime, String lastTime) {
		myurl = strUrl;
		// Same fields as startApp, except that the end time is sent under AET in place of the
		// start time under AST.
		String url = "AWS=" + webSite + "&AUC=" + uniqueCode + "&ATP=" + type
				+ "&AIP=" + ipAddress + "&AET=" + endTime + "&ARC="
				+ retrunCount + "&AVR=" + vison + "&ACH=" + channel + "&AMD="
				+ mobileModel + "&ASY=" + system + "&ASS=" + screenSize
				+ "&AOP=" + operator + "&ANET=" + internet + "&AFST="
				+ firstTime + "&ALST=" + lastTime;
		return httpRequert(url);
	}

	/**
	 * @param strUrl
	 *            网址
	 * @param webSite
	 *            电子邮箱
	 * @param uniqueCode
	 *            用户唯一表示
	 * @param type
	 *            语言类型
	 * @param retrunCount
	 *            返回次数
	 * @param activityName
	 *            活动名称
	 * @param pageName
	 *            页面名称
	 * @param startTime
	 *            开始时间
	 * @return
	 */
	public static String entryPage(String strUrl, String webSite,
			String uniqueCode, String type, String retrunCount,
			String activityName, String pageName, String startTime) {
		myurl = strUrl;
		// AACT carries the activity name and APU the page name.
		String url = "AWS=" + webSite + "&AUC=" + uniqueCode + "&ATP=" + type
				+ "&ARC=" + retrunCount + "&AACT=" + activityName + "&APU="
				+ pageName + "&AST=" + startTime;
		return httpRequert(url);
	}

	/**
	 * @param strUrl
	 *            网址
	 * @param webSite
	 *            电子邮箱
	 * @param uniqueCode
	 *            用户唯一表示
	 * @param type
	 *            语言类型
	 * @param activityName
	 *            活动名称
	 * @param pageName
	 *            页面名称
	 * @param endTime
	 *            退出时间
	 * @return
	 */
	public static String exitPage(String strUrl, String webSite,
			String uniqueCode, String type, String activityName,
			String pageName, String endTime) {
		myurl = strUrl;
		String url = "AWS=" + webSite + "&AUC=" + uniqueCode + "&ATP=" + type
				+ "&AACT=" + activityName + "&APU=" + pageName + "&AET="
				+ endTime;
		return httpRequert(url);
	}

	/**
	 * @param strUrl
	 *            网址
	 * @param webSite
	 *            电子邮箱
	 * @param uniqueCode
	 *            用户唯一表示
	 * @param type
	 *            语言类型
	 * @param retrunCount
	 *            返回次数
	 * @param activityName
	 *            所属页面位置
	 * @param eventName
	 *            事件名称
	 * @param startTime
	 *            发生时间
	 * @return
	 */
	public static String entryEventAnalysis(String strUrl, String webSite,
			String uniqueCode, String type, String retrunCount,
			String activityName, String eventName, String startTime) {
		myurl = strUrl;
		// The event name goes under AEVT. The persist methods below use ACEVT instead.
		String url = "AWS=" + webSite + "&AUC=" + uniqueCode + "&ATP=" + type
				+ "&ARC=" + retrunCount + "&AACT=" + activityName + "&AEVT="
				+ eventName + "&AST=" + startTime;
		return httpRequert(url);
	}

	/**
	 * @param strUrl
	 *            网址
	 * @param webSite
	 *            电子邮箱
	 * @param uniqueCode
	 *            用户唯一表示
	 * @param type
	 *            语言类型
	 * @param retrunCount
	 *            返回次数
	 * @param activityName
	 *            活动名称
	 * @param eventName
	 *            事件名称
	 * @param startTime
	 *            开始时间
	 * @return
	 */
	public static String entryPersistAnalysis(String strUrl, String webSite,
			String uniqueCode, String type, String retrunCount,
			String activityName, String eventName, String startTime) {
		myurl = strUrl;
		// Pairs with exitPersistAnalysis by using the same ACEVT key.
		String url = "AWS=" + webSite + "&AUC=" + uniqueCode + "&ATP=" + type
				+ "&ARC=" + retrunCount + "&AACT=" + activityName + "&ACEVT="
				+ eventName + "&AST=" + startTime;
		return httpRequert(url);
	}

	/**
	 * @param strUrl
	 *            网址
	 * @param webSite
	 *            电子邮箱
	 * @param uniqueCode
	 *            用户唯一表示
	 * @param type
	 *            语言类型
	 * @param activityName
	 *            活动名称
	 * @param eventName
	 *            事件名称
	 * @param endTime
	 *            结束时间
	 * @return
	 */

	public static String exitPersistAnalysis(String strUrl, String webSite,
			String uniqueCode, String type, String activityName,
			String eventName, String endTime) {
		myurl = strUrl;
		String url = "AWS=" + webSite + "&AUC=" + uniqueCode + "&ATP=" + type
				+ "&AACT=" + activityName + "&ACEVT=" + eventName + "&AET="
				+ endTime;
		return httpRequert(url);
	}

	/**
	 * @param strUrl
	 *            网址
	 * @param webSite
	 *            电子邮箱
	 * @param uniqueCode
	 *            用户唯一加密表示
	 * @param type
	 *            语言类型
	 * @param userName
	 *            用户名称
	 * @return
	 */
	public static String getUserName(String strUrl, String webSite,
			String uniqueCode, String type, String userName) {
		myurl = strUrl;
		String url = "AWS=" + enc(webSite) + "&AUC=" + enc(uniqueCode) + "&ATP=" + enc(type)
				+ "&AUN=" + enc(userName);
		return sendQuery(myurl + url);
	}

	/**
	 * @param strUrl
	 *            网址
	 * @param webSite
	 *            电子邮箱
	 * @param uniqueCode
	 *            用户唯一加密表示
	 * @param type
	 *            语言类型
	 * @param goodsid
	 *            产品编码
	 * @param goodsname
	 *            产品名称
	 * @param goodscode
	 *            产品代码
	 * @param goodscate
	 *            产品最直接分类
	 * @param goodssubcate
	 *            产品上一级分类
	 * @param goodsthreecate
	 *            产品上二级分类
	 * @param goodsbrand
	 *            产品品牌
	 * @param username
	 *            购买用户
	 * @param referfer
	 *            浏览来源
	 * @param startTime
	 *            开始时间
	 * @return
	 */
	public static String viewGoods(String strUrl, String webSite,
			String uniqueCode, String type, String goodsid, String goodsname,
			String goodscode, String goodscate, String goodssubcate,
			String goodsthreecate, String goodsbrand, String username,
			String referfer, String startTime) {
		myurl = strUrl;
		// The product fields are packed into the single AEBUY value, led by the action name and
		// joined with "::". A field that itself contains "::" shifts every later field.
		String url = "AWS=" + enc(webSite) + "&AUC=" + enc(uniqueCode) + "&ATP=" + enc(type)
				+ "&AEBUY=viewgoods::" + enc(goodsid) + "::" + enc(goodsname) + "::"
				+ enc(goodscode) + "::" + enc(goodscate) + "::" + enc(goodssubcate) + "::"
				+ enc(goodsthreecate) + "::" + enc(goodsbrand) + "::" + enc(username) + "::"
				+ enc(referfer) + "&AST=" + enc(startTime);
		return sendQuery(myurl + url);
	}

	/**
	 * @param strUrl
	 *            网址
	 * @param webSite
	 *            电子邮箱
	 * @param uniqueCode
	 *            用户唯一加密表示
	 * @param type
	 *            语言类型
	 * @param goodsid
	 *            产品编码
	 * @param goodsprice
	 *            产品价格
	 * @param goodsnum
	 *            产品数量
	 * @param username
	 *            购买用户
	 * @param startTime
	 *            开始时间
	 * @return
	 */
	public static String addCartItem(String strUrl, String webSite,
			String uniqueCode, String type, String goodsid, String goodsprice,
			String goodsnum, String username, String startTime) {
		myurl = strUrl;
		// AEBUY layout: addcartitem::id::price::num::user.
		String url = "AWS=" + enc(webSite) + "&AUC=" + enc(uniqueCode) + "&ATP=" + enc(type)
				+ "&AEBUY=addcartitem::" + enc(goodsid) + "::" + enc(goodsprice) + "::"
				+ enc(goodsnum) + "::" + enc(username) + "&AST=" + enc(startTime);
		return sendQuery(myurl + url);
	}

	/**
	 * @param strUrl
	 *            网址
	 * @param webSite
	 *            电子邮箱
	 * @param uniqueCode
	 *            用户唯一加密表示
	 * @param type
	 *            语言类型
	 * @param startTime
	 *            开始时间
	 * @return
	 */
	public static String checkoutCart(String strUrl, String webSite,
			String uniqueCode, String type, String startTime) {
		myurl = strUrl;
		// No extra fields here, so AEBUY is just the action name.
		String url = "AWS=" + webSite + "&AUC=" + uniqueCode + "&ATP=" + type
				+ "&AEBUY=checkoutcart&AST=" + startTime;
		return httpRequert(url);
	}

	/**
	 * @param strUrl
	 *            网址
	 * @param webSite
	 *            电子邮箱
	 * @param uniqueCode
	 *            用户唯一加密表示
	 * @param type
	 *            语言类型
	 * @param orderid
	 *            订单编号
	 * @param ordertotal
	 *            订单合计
	 * @param ordertax
	 *            订单商品合计
	 * @param orderoffer
	 *            订单优惠
	 * @param ordernum
	 *            订单数量
	 * @param username
	 *            订单用户
	 * @param paymethod
	 *            支付方式
	 * @param startTime
	 *            开始时间
	 * @return
	 */
	public static String addOrder(String strUrl, String webSite,
			String uniqueCode, String type, String orderid, String ordertotal,
			String ordertax, String orderoffer, String ordernum,
			String username, String paymethod, String startTime) {
		myurl = strUrl;
		// Seven fields follow the action name, in the order of the parameters from orderid to
		// paymethod.
		String url = "AWS=" + enc(webSite) + "&AUC=" + enc(uniqueCode) + "&ATP=" + enc(type)
				+ "&AEBUY=addorder::" + enc(orderid) + "::" + enc(ordertotal) + "::"
				+ enc(ordertax) + "::" + enc(orderoffer) + "::" + enc(ordernum) + "::"
				+ enc(username) + "::" + enc(paymethod) + "&AST=" + enc(startTime);
		return sendQuery(myurl + url);
	}

	/**
	 * @param strUrl
	 *            网址
	 * @param webSite
	 *            电子邮箱
	 * @param uniqueCode
	 *            用户唯一加密表示
	 * @param type
	 *            语言类型
	 * @param orderid
	 *            订单编号
	 * @param goodsid
	 *            商品编号
	 * @param goodsprice
	 *            商品价格
	 * @param goodsoffer
	 *            商品优惠
	 * @param goodsnum
	 *            商品数量
	 * @param startTime
	 *            开始时间
	 * @return
	 */
	public static String addOrderItem(String strUrl, String webSite,
			String uniqueCode, String type, String orderid, String goodsid,
			String goodsprice, String goodsoffer, String goodsnum,
			String startTime) {
		myurl = strUrl;
		// AEBUY layout: addorderitem::order::goods::price::offer::num.
		String url = "AWS=" + webSite + "&AUC=" + uniqueCode + "&ATP=" + type
				+ "&AEBUY=addorderitem::" + orderid + "::" + goodsid + "::"
				+ goodsprice + "::" + goodsoffer + "::" + goodsnum
				+ "&AST=" + startTime;
		return httpRequert(url);
	}

	/**
	 * @param strUrl
	 *            网址
	 * @param webSite
	 *            电子邮箱
	 * @param uniqueCode
	 *            用户唯一加密表示
	 * @param type
	 *            语言类型
	 * @param orderid
	 *            订单编号
	 * @param paymethod
	 *            支付方式
	 * @param startTime
	 *            开始时间
	 * @return
	 */
	public static String addOrderPay(String strUrl, String webSite,
			String uniqueCode, String type, String orderid, String paymethod,
			String startTime) {
		myurl = strUrl;
		String url = "AWS=" + webSite + "&AUC=" + uniqueCode + "&ATP=" + type
				+ "&AEBUY=addorderpay::" + orderid + "::" + paymethod
				+ "&AST=" + startTime;
		return httpRequert(url);
	}

	/**
	 * @param strUrl
	 *            网址
	 * @param webSite
	 *            电子邮箱
	 * @param uniqueCode
	 *            用户唯一加密表示
	 * @param type
	 *            语言类型
	 * @param orderid
	 *            订单编号
	 * @param startTime
	 *            开始时间
	 * @return
	 */
	public static String addOrderComplate(String strUrl, String webSite,
			String uniqueCode, String type, String orderid, String startTime) {
		myurl = strUrl;
		String url = "AWS=" + webSite + "&AUC=" + uniqueCode + "&ATP=" + type
				+ "&AEBUY=addordercomplate::" + orderid + "&AST=" + startTime;
		return httpRequert(url);
	}

	/**
	 * @param strUrl
	 *            网址
	 * @param webSite
	 *            电子邮箱
	 * @param uniqueCode
	 *            用户唯一加密表示
	 * @param type
	 *            语言类型
	 * @param goodsid
	 *            商品编号
	 * @param startTime
	 *            开始时间
	 * @return
	 */
	public static String delcartItem(String strUrl, String webSite,
			String uniqueCode, String type, String goodsid, String startTime) {
		myurl = strUrl;
		String url = "AWS=" + webSite + "&AUC=" + uniqueCode + "&ATP=" + type
				+ "&AEBUY=delcartitem::" + goodsid + "&AST=" + startTime;
		return httpRequert(url);
	}

	/**
	 * @param strUrl
	 *            网址
	 * @param webSite
	 *            电子邮箱
	 * @param uniqueCode
	 *            用户唯一加密表示
	 * @param type
	 *            语言类型
	 * @param startTime
	 *            开始时间
	 * @return
	 */
	public static String emptyCart(String strUrl, String webSite,
			String uniqueCode, String type, String startTime) {
		myurl = strUrl;
		String url = "AWS=" + webSite + "&AUC=" + uniqueCode + "&ATP=" + type
				+ "&AEBUY=emptycart&AST=" + startTime;
		return httpRequert(url);
	}

	/**
	 * @param strUrl
	 *            网址
	 * @param webSite
	 *            电子邮箱
	 * @param uniqueCode
	 *            用户唯一加密表示
	 * @param type
	 *            语言类型
	 * @param orderid
	 *            订单编号
	 * @param goodsid
	 *            商品编号
	 * @param startTime
	 *            开始时间
	 * @return
	 */
	public static String delorderItem(String strUrl, String webSite,
			String uniqueCode, String type, String orderid, String goodsid,
			String startTime) {
		myurl = strUrl;
		String url = "AWS=" + webSite + "&AUC=" + uniqueCode + "&ATP=" + type
				+ "&AEBUY=delorderitem::" + orderid + "::" + goodsid
				+ "&AST=" + startTime;
		return httpRequert(url);
	}

	/**
	 * @param strUrl
	 *            网址
	 * @param webSite
	 *            电子邮箱
	 * @param uniqueCode
	 *            用户唯一加密表示
	 * @param type
	 *            语言类型
	 * @param orderid
	 *            订单编号
	 * @param startTime
	 *            开始时间
	 * @return
	 */

	public static String delorDerPay(String strUrl, String webSite,
			String uniqueCode, String type, String orderid, String startTime) {
		myurl = strUrl;
		String url = "AWS=" + webSite + "&AUC=" + uniqueCode + "&ATP=" + type
				+ "&AEBUY=delorderpay::" + orderid + "&AST=" + startTime;
		return httpRequert(url);
	}

	/**
	 * @param strUrl
	 *            网址
	 * @param webSite
	 *            电子邮箱
	 * @param uniqueCode
	 *            用户唯一加密表示
	 * @param type
	 *            语言类型
	 * @param orderid
	 *            订单编号
	 * @param startTime
	 *            开始时间
	 * @return
	 */
	public static String delorDer(String strUrl, String webSite,
			String uniqueCode, String type, String orderid, String startTime) {
		myurl = strUrl;
		String url = "AWS=" + webSite + "&AUC=" + uniqueCode + "&ATP=" + type
				+ "&AEBUY=delorder::" + orderid + "&AST=" + startTime;
		return httpRequert(url);
	}

	/**
	 * @param strUrl
	 *            网址
	 * @param webSite
	 *            电子邮箱
	 * @param uniqueCode
	 *            用户唯一加密表示
	 * @param type
	 *            语言类型
	 * @param error
	 *            错误信息
	 * @param startTime
	 *            开始时间
	 * @return
	 */
	public static String error(String strUrl, String webSite,
			String uniqueCode, String type, String error, String startTime) {
		myurl = strUrl;
		// The query begins with ATP before AUC, unlike the other methods, but key order in a query
		// string does not change its meaning.
		String url = "AWS=" + enc(webSite) + "&ATP=" + enc(type) + "&AUC=" + enc(uniqueCode)
				+ "&AERR=" + enc(error) + "&AST=" + enc(startTime);
		return sendQuery(myurl + url);
	}

	// 单个参数值encode
	private static String enc(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	// 请求结果
	public static String httpRequert(String url) {
		// 需要中文encode
		try {
			// This encodes the whole query, separators included, so non-ASCII values such as
			// Chinese text become percent-escapes. If UTF-8 is unsupported, the raw query is sent
			// unchanged.
			url = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The encoding must happen before the base URL is prepended, or the scheme and path would
		// be escaped too.
		url = myurl + url;
		// Undoes the encoding of the separators only. Any '=' or '&' that came from a value is
		// restored along with them.
		url = url.replaceAll("%3D", "=");
		url = url.replaceAll("%26", "&");
		return sendQuery(url);
	}

	// 发送已编码的完整请求地址
	private static String sendQuery(String url) {

		// A new client is made on every call and never shut down. This is a blocking network call,
		// so it must not run on the Android main thread.
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse httpResponse = client.execute(httpGet);
			// Any status other than 200, as well as any exception, results in a null return.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 获取ip地址
	public static String IpAddress(String ipurl) {
		// Fetches the whole body at ipurl as text, one '\n' after each line, including the last.
		// Returns null on a status other than 200, a malformed URL, or an I/O error.
		try {
			URL infoUrl = new URL(ipurl);
			URLConnection conn = infoUrl.openConnection();
			HttpURLConnection httpconn = (HttpURLConnection) conn;
			if (httpconn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inStream = httpconn.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						inStream, "utf-8"));
				StringBuilder strber = new StringBuilder();
				String line = null;
				while ((line = br.readLine()) != null)
					strber.append(line + "\n");
				// The stream is closed only on the success path. If readLine throws, it stays
				// open.
				inStream.close();
				return strber.toString();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
