/*
 * A plain product record; id and name are fixed at construction, and only the price can change
 * later.
 */
package com.garlavel.config.model;

/**
 * A product the game sells: id, name and price in yuan.
 */
public class IFIapInfo {

	private String productID;
	private String productName;
	/**
	 * Stored as a float, so a price such as 0.1 is held approximately.
	 */
	private float productPrice;

	public IFIapInfo(String productID, String productName, float productPrice) {
		this.productID = productID;
		this.productName = productName;
		this.productPrice = productPrice;
	}

	public String getProductID() {
		return productID;
	}

	public String getProductName() {
		return productName;
	}

	public float getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(float productPrice) {
		this.productPrice = productPrice;
	}
}
