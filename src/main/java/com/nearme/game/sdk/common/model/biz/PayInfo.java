/*
 * Serializable pay details: the constructor takes the order, the attach string and the amount, and
 * setters add the product name, description and callback URL.
 */
package com.nearme.game.sdk.common.model.biz;

import java.io.Serializable;

public class PayInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String order;
	public String attach;
	public int amount;
	public String productName;
	public String productDesc;
	public String callbackUrl;

	/**
	 * The product name, description and callback URL stay null until their setters are called.
	 */
	public PayInfo(String order, String attach, int amount) {
		this.order = order;
		this.attach = attach;
		this.amount = amount;
	}

	public final void setProductName(String productName) {
		this.productName = productName;
	}

	public final void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public final void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}
}
