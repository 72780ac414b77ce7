/*
 * Pages, gets by id, inserts and updates preferential_packet rows in StubDatabase; inserts return
 * new ids.
 */
package com.jx.service.preferential.service;

import com.jx.service.preferential.entity.PreferentialPacketEntity;

import java.util.List;

/** Stand-in for the remote preferential server's packet service, over {@link StubDatabase}. */
public class PreferentialPacketService {
	private static final String TABLE = "preferential_packet";

	public List<PreferentialPacketEntity> getPageOfPacketEntity(String condition, int page, int size, String orderBy)
			throws Exception {
		return StubDatabase.page(PreferentialPacketEntity.class, TABLE, condition, page, size, orderBy);
	}

	public PreferentialPacketEntity getPreferentialPacket(long id) throws Exception {
		return StubDatabase.get(PreferentialPacketEntity.class, TABLE, "id", id);
	}

	public long insertPreferentialPacket(PreferentialPacketEntity packet) throws Exception {
		return StubDatabase.insert(TABLE, packet);
	}

	public void updatePreferentialPacket(PreferentialPacketEntity packet) throws Exception {
		StubDatabase.update(TABLE, packet);
	}
}
