/*
 * Holds a coupon as its holder sees it: the account's fields plus display text for its amount, the
 * products and areas it suits, and the days it has left before it lapses.
 */
package com.jx.service.preferential.plug.vo;

import com.jx.service.preferential.entity.PreferentialAccountEntity;

public class AccountVO extends PreferentialAccountEntity {
	/**
	 * Text such as "10元" or "8折", matching UnitVO.getQuotaName for the coupon's unit.
	 */
	private String quotaName;
	/**
	 * A display name such as an area name, not an area id.
	 */
	private String suitArea;
	/**
	 * A product name, not a product code.
	 */
	private String suitProduct;
	/** Days left until the invalid date. */
	private long invalidLastDate;

	public String getQuotaName() {
		return quotaName;
	}

	public void setQuotaName(String quotaName) {
		this.quotaName = quotaName;
	}

	public String getSuitArea() {
		return suitArea;
	}

	public void setSuitArea(String suitArea) {
		this.suitArea = suitArea;
	}

	public String getSuitProduct() {
		return suitProduct;
	}

	public void setSuitProduct(String suitProduct) {
		this.suitProduct = suitProduct;
	}

	public long getInvalidLastDate() {
		return invalidLastDate;
	}

	public void setInvalidLastDate(long invalidLastDate) {
		this.invalidLastDate = invalidLastDate;
	}
}
