package com.jx.blackface.gaea.usercenter.service;

import com.jx.blackface.gaea.usercenter.entity.BFAreasEntity;
import com.jx.service.preferential.service.StubDatabase;

import java.util.List;

/** Stand-in for the remote user-center server's area service, over {@link StubDatabase}. */
public class AreaService {
	public List<BFAreasEntity> getAeasEntity(String condition, int page, int size, String orderBy) throws Exception {
		return StubDatabase.page(BFAreasEntity.class, "bf_areas", condition, page, size, orderBy);
	}
}
