/*
 * Holds one coupon a user owns: the packet and unit it came from, the unit's type, quota and
 * limit, and its status, order and validity dates.
 */
package com.jx.service.preferential.entity;

import java.util.Date;

public class PreferentialAccountEntity {
	private long id;
	private long userId;
	private long packetId;
	private long unitId;
	/**
	 * 0 is spend and save and 1 is a discount, as PreferentialUtils.getRealQuota reads them.
	 */
	private int type;
	private double quota;
	private double limit;
	/**
	 * 0 is unused and 1 is used, as the status changes in the account tests set it.
	 */
	private int status;
	/**
	 * Set when the coupon is used, and reset to 0 when that use is cancelled.
	 */
	private long orderId;
	private Date effectDate;
	/**
	 * AccountVO derives its days left from this date.
	 */
	private Date invalidDate;
	private Date modifyDate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getPacketId() {
		return packetId;
	}

	public void setPacketId(long packetId) {
		this.packetId = packetId;
	}

	public long getUnitId() {
		return unitId;
	}

	public void setUnitId(long unitId) {
		this.unitId = unitId;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public Date getEffectDate() {
		return effectDate;
	}

	public void setEffectDate(Date effectDate) {
		this.effectDate = effectDate;
	}

	public Date getInvalidDate() {
		return invalidDate;
	}

	public void setInvalidDate(Date invalidDate) {
		this.invalidDate = invalidDate;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}
}
