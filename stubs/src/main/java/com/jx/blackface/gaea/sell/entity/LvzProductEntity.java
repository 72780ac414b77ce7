package com.jx.blackface.gaea.sell.entity;

/** Stand-in for the sell server's product, with the fields the preferential plug-in reads. */
public class LvzProductEntity {
	private long product_id;
	private String product_code;
	private String product_name;

	public long getProduct_id() {
		return product_id;
	}

	public void setProduct_id(long product_id) {
		this.product_id = product_id;
	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
}
