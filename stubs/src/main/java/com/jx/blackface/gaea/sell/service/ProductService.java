/*
 * Reads lvz_product rows from StubDatabase, by id or by page.
 */
package com.jx.blackface.gaea.sell.service;

import com.jx.blackface.gaea.sell.entity.LvzProductEntity;
import com.jx.service.preferential.service.StubDatabase;

import java.util.List;

/** Stand-in for the remote sell server's product service, over {@link StubDatabase}. */
public class ProductService {
	public LvzProductEntity getProductEntityById(long productId) throws Exception {
		return StubDatabase.get(LvzProductEntity.class, "lvz_product", "product_id", productId);
	}

	public List<LvzProductEntity> getProductEntityList(String condition, int page, int size, String orderBy)
			throws Exception {
		return StubDatabase.page(LvzProductEntity.class, "lvz_product", condition, page, size, orderBy);
	}
}
