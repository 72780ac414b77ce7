package com.jx.blackface.gaea.sell.entity;

/** Stand-in for the sell server's sold product (a product on sale in one area), with the fields the preferential plug-in reads. */
public class LvzSellProductEntity {
	private long sell_id;
	private long product_id;
	private int area_id;
	private double sell_overprice;

	public long getSell_id() {
		return sell_id;
	}

	public void setSell_id(long sell_id) {
		this.sell_id = sell_id;
	}

	public long getProduct_id() {
		return product_id;
	}

	public void setProduct_id(long product_id) {
		this.product_id = product_id;
	}

	public int getArea_id() {
		return area_id;
	}

	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}

	public double getSell_overprice() {
		return sell_overprice;
	}

	public void setSell_overprice(double sell_overprice) {
		this.sell_overprice = sell_overprice;
	}
}
