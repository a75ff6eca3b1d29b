/*
 * Holds one order with its product. The class is Serializable, which CheckstandActivity relies on
 * when it reads the order back with getSerializableExtra. The nested ProductModel is Serializable
 * too, so the whole order serializes.
 */
package com.vv.model;

import java.io.Serializable;

/**
 * An order (订单) of the user.
 */
public class OrderModel implements Serializable {

	private String orderNo;
	/**
	 * The amount is text. CheckstandActivity only puts ¥ in front of it and shows it without
	 * parsing, so it must already be in display form.
	 */
	private String actualAmount;
	private String status;
	private String note;
	private String quantity;
	/**
	 * May be null. CheckstandActivity checks it before reading the product name.
	 */
	private ProductModel product;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getActualAmount() {
		return actualAmount;
	}

	public void setActualAmount(String actualAmount) {
		this.actualAmount = actualAmount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public ProductModel getProduct() {
		return product;
	}

	public void setProduct(ProductModel product) {
		this.product = product;
	}
}
