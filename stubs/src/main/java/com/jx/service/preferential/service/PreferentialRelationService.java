/*
 * Stores preferential_relation rows in StubDatabase; finds them by packet or target and type;
 * updates status per packet.
 */
package com.jx.service.preferential.service;

import com.jx.service.preferential.entity.PreferentialRelationEntity;

import java.util.List;

/** Stand-in for the remote preferential server's relation service, over {@link StubDatabase}. */
public class PreferentialRelationService {
	private static final String TABLE = "preferential_relation";

	public long insertPreferentialRelation(PreferentialRelationEntity relation) throws Exception {
		return StubDatabase.insert(TABLE, relation);
	}

	public List<PreferentialRelationEntity> getPreferentialRelationByPacketId(long packetId) throws Exception {
		return StubDatabase.query(PreferentialRelationEntity.class, "select * from " + TABLE + " where packet_id = ?",
				packetId);
	}

	public List<PreferentialRelationEntity> getPreferentialRelationByTargetIdAndType(String targetId, int type)
			throws Exception {
		return StubDatabase.query(PreferentialRelationEntity.class,
				"select * from " + TABLE + " where target_id = ? and type = ?", targetId, type);
	}

	public void updatePreferentialRelationStatusByPacketId(long packetId, int status) throws Exception {
		StubDatabase.execute("update " + TABLE + " set status = ? where packet_id = ?", status, packetId);
	}
}
