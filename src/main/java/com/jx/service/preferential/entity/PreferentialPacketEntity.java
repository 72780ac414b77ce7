/*
 * Holds a packet as it is stored: its name and quota, how and where it may be used, when it takes
 * effect and when it lapses, how and when it may be fetched, and how many of it may be fetched and
 * have been. Its units, products, areas and providers are not held here; each is a relation row.
 */
package com.jx.service.preferential.entity;

import java.util.Date;

public class PreferentialPacketEntity {
	private long id;
	private String name;
	/**
	 * PreferentialUtils.sortPacketVOByQuota orders packets by this, largest first.
	 */
	private double quota;
	private int useWay;
	private int useType;
	private String useRule;
	private int effectType;
	private Date effectDate;
	/**
	 * The form's invalidMode: 0 is a fixed invalid date, and N lasts N-1 days from the fetch.
	 */
	private int invalidType;
	/**
	 * A fetch is refused once a fixed invalid date has passed.
	 */
	private Date invalidDate;
	/**
	 * Type 1 limits fetching to the hours in fetchRule.
	 */
	private int fetchType;
	/**
	 * Takes the {"start":...,"end":...} shape that PreferentialUtils.getRule builds, and is blank
	 * when either hour is blank. A type-1 packet with a blank rule makes the fetch fail with -201.
	 */
	private String fetchRule;
	/**
	 * The form's packageCount; with 1, a second user's fetch gets -104.
	 */
	private int totalCount;
	/**
	 * Each user's first fetch adds 1.
	 */
	private int fetchCount;
	/**
	 * 0 after submission and 1 once approved; only approved packets can be fetched.
	 */
	private int status;
	private Date modifyDate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getQuota() {
		return quota;
	}

	public void setQuota(double quota) {
		this.quota = quota;
	}

	public int getUseWay() {
		return useWay;
	}

	public void setUseWay(int useWay) {
		this.useWay = useWay;
	}

	public int getUseType() {
		return useType;
	}

	public void setUseType(int useType) {
		this.useType = useType;
	}

	public String getUseRule() {
		return useRule;
	}

	public void setUseRule(String useRule) {
		this.useRule = useRule;
	}

	public int getEffectType() {
		return effectType;
	}

	public void setEffectType(int effectType) {
		this.effectType = effectType;
	}

	public Date getEffectDate() {
		return effectDate;
	}

	public void setEffectDate(Date effectDate) {
		this.effectDate = effectDate;
	}

	public int getInvalidType() {
		return invalidType;
	}

	public void setInvalidType(int invalidType) {
		this.invalidType = invalidType;
	}

	public Date getInvalidDate() {
		return invalidDate;
	}

	public void setInvalidDate(Date invalidDate) {
		this.invalidDate = invalidDate;
	}

	public int getFetchType() {
		return fetchType;
	}

	public void setFetchType(int fetchType) {
		this.fetchType = fetchType;
	}

	public String getFetchRule() {
		return fetchRule;
	}

	public void setFetchRule(String fetchRule) {
		this.fetchRule = fetchRule;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getFetchCount() {
		return fetchCount;
	}

	public void setFetchCount(int fetchCount) {
		this.fetchCount = fetchCount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}
}
