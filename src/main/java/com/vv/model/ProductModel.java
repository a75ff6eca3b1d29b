/*
 * Holds one product with its prices, stock, store details and time fields, all kept as text. The
 * class is Serializable, so it can be carried inside a serialized OrderModel. Every value is
 * stored and returned exactly as given.
 */
package com.vv.model;

import java.io.Serializable;

/**
 * A product (商品) of the shop.
 */
public class ProductModel implements Serializable {

	private String productNo;
	private String productName;
	private String productPic;
	/**
	 * marketPrice and memberPrice are strings. Comparing them or computing a discount needs
	 * parsing, and nothing here checks that they hold numbers.
	 */
	private String marketPrice;
	private String memberPrice;
	private String storeCode;
	private String storeName;
	/**
	 * The stock is text too, so a check such as "is the stock greater than 0" must parse it first.
	 */
	private String stock;
	private String summary;
	/**
	 * endTime and nowTime are both kept as text. Working out a remaining time means parsing both
	 * in one format, and this class does not define that format.
	 */
	private String endTime;
	private String nowTime;
	private String storePhone;

	public String getProductNo() {
		return productNo;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPic() {
		return productPic;
	}

	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getMemberPrice() {
		return memberPrice;
	}

	public void setMemberPrice(String memberPrice) {
		this.memberPrice = memberPrice;
	}

	public String getStoreCode() {
		return storeCode;
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getNowTime() {
		return nowTime;
	}

	public void setNowTime(String nowTime) {
		this.nowTime = nowTime;
	}

	public String getStorePhone() {
		return storePhone;
	}

	public void setStorePhone(String storePhone) {
		this.storePhone = storePhone;
	}
}
