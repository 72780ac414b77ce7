/*
 * Holds one discount rule. Type 0 takes quota off once the price reaches limit; type 1 is a
 * discount to quota tenths, capped at limit when limit is above 0.
 */
package com.jx.service.preferential.entity;

public class PreferentialUnitEntity {
	private long id;
	private int type;
	private double quota;
	private double limit;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getQuota() {
		return quota;
	}

	public void setQuota(double quota) {
		this.quota = quota;
	}

	public double getLimit() {
		return limit;
	}

	public void setLimit(double limit) {
		this.limit = limit;
	}
}
