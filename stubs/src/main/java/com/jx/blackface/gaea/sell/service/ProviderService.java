package com.jx.blackface.gaea.sell.service;

import com.jx.blackface.gaea.sell.entity.LvzProviderServiceEntity;
import com.jx.service.preferential.service.StubDatabase;

import java.util.List;

/** Stand-in for the remote sell server's provider service, over {@link StubDatabase}. */
public class ProviderService {
	public List<LvzProviderServiceEntity> getListByCondition(String condition, int page, int size, String orderBy)
			throws Exception {
		return StubDatabase.page(LvzProviderServiceEntity.class, "lvz_provider_service", condition, page, size, orderBy);
	}
}
