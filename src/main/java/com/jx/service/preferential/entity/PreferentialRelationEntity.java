/*
 * Links a packet to one thing it applies to, such as a unit, product, area or provider. Approval
 * sets the link's status to 1. targetId is a string, so product codes such as P01 or "all" fit as
 * well as numeric ids.
 */
package com.jx.service.preferential.entity;

public class PreferentialRelationEntity {
	private long id;
	private long packetId;
	private String targetId;
	private int type;
	private int status;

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

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
