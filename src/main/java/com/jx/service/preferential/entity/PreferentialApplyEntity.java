/*
 * Records one employee's application for a packet: who applied, from which department, for which
 * activity, how the packet is to be used, and the state of its review.
 */
package com.jx.service.preferential.entity;

import java.util.Date;

public class PreferentialApplyEntity {
	private long id;
	/**
	 * The packet that is created with this application; approving the application approves that
	 * packet too.
	 */
	private long packetId;
	/**
	 * The applicant, the employee who submits the form, not a coupon holder.
	 */
	private long userId;
	private String userName;
	private long departmentId;
	private String departmentName;
	/**
	 * Comes from the form's "useway" field.
	 */
	private int useWay;
	private String comments;
	private long activityId;
	private String activityName;
	/**
	 * 0 after submission and 1 once approved.
	 */
	private int status;
	private Date modifyDate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getPacketId() {
		return packetId;
	}

	public void setPacketId(long packetId) {
		this.packetId = packetId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(long departmentId) {
		this.departmentId = departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public int getUseWay() {
		return useWay;
	}

	public void setUseWay(int useWay) {
		this.useWay = useWay;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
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
