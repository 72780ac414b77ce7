package com.jx.blackface.gaea.sell.service;

import com.jx.blackface.gaea.sell.entity.LvzSellProductEntity;
import com.jx.service.preferential.service.StubDatabase;

/** Stand-in for the remote sell server's sold-product service, over {@link StubDatabase}. */
public class SellProductService {
	public LvzSellProductEntity getSellProductEntityById(long sellId) throws Exception {
		return StubDatabase.get(LvzSellProductEntity.class, "lvz_sell_product", "sell_id", sellId);
	}
}
