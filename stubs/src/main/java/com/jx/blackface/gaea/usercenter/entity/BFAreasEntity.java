package com.jx.blackface.gaea.usercenter.entity;

/** Stand-in for the user-center server's area, with the fields the preferential plug-in reads. */
public class BFAreasEntity {
	private int areaid;
	private String joinname;

	public int getAreaid() {
		return areaid;
	}

	public void setAreaid(int areaid) {
		this.areaid = areaid;
	}

	public String getJoinname() {
		return joinname;
	}

	public void setJoinname(String joinname) {
		this.joinname = joinname;
	}
}
