/*
 * Gets by id, inserts and updates preferential_apply rows in StubDatabase.
 */
package com.jx.service.preferential.service;

import com.jx.service.preferential.entity.PreferentialApplyEntity;

/** Stand-in for the remote preferential server's application service, over {@link StubDatabase}. */
public class PreferentialApplyService {
	private static final String TABLE = "preferential_apply";

	public PreferentialApplyEntity getPreferentialApply(long id) throws Exception {
		return StubDatabase.get(PreferentialApplyEntity.class, TABLE, "id", id);
	}

	public long insertPreferentialApply(PreferentialApplyEntity apply) throws Exception {
		return StubDatabase.insert(TABLE, apply);
	}

	public void updatePreferentialApply(PreferentialApplyEntity apply) throws Exception {
		StubDatabase.update(TABLE, apply);
	}
}
