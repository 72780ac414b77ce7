package com.jx.blackface.gaea.sell.service;

import com.jx.blackface.gaea.sell.entity.LvzSellProductEntity;
import com.jx.service.preferential.service.StubDatabase;

import java.util.List;

/** Stand-in for the remote sell server's sold-product service, over {@link StubDatabase}. */
public class SellProductService {
	public LvzSellProductEntity getSellProductEntityById(long sellId) throws Exception {
		List<LvzSellProductEntity> list = StubDatabase.query(LvzSellProductEntity.class,
				"select * from lvz_sell_product where sell_id = ?", sellId);
		return list.isEmpty() ? null : list.get(0);
	}
}
