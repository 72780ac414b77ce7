package com.jx.service.preferential.service;

import com.jx.service.preferential.entity.PreferentialUnitEntity;

/** Stand-in for the remote preferential server's unit service, over {@link StubDatabase}. */
public class PreferentialUnitService {
	public PreferentialUnitEntity getPreferentialUnit(long id) throws Exception {
		return StubDatabase.get(PreferentialUnitEntity.class, "preferential_unit", "id", id);
	}
}
