/*
 * Lazily creates a single shared holder and hands out its service objects, one per service, for
 * the preferential, cache, sell and user-center servers. All callers of getService() get the same
 * holder, so the objects and any state they keep are shared by every caller. This is why an
 * account inserted through the account service shows up in later listings. The holder is created
 * under double-checked locking on a private lock, and its services are final fields built along
 * with it.
 */
package com.jx.service.preferential.plug.buz;

import com.jx.blackface.gaea.sell.service.ProductService;
import com.jx.blackface.gaea.sell.service.ProviderService;
import com.jx.blackface.gaea.sell.service.SellProductService;
import com.jx.blackface.gaea.usercenter.service.AreaService;
import com.jx.service.preferential.service.PreferentialAccountService;
import com.jx.service.preferential.service.PreferentialApplyService;
import com.jx.service.preferential.service.PreferentialCacheService;
import com.jx.service.preferential.service.PreferentialPacketService;
import com.jx.service.preferential.service.PreferentialRelationService;
import com.jx.service.preferential.service.PreferentialUnitService;

/**
 * Hands out the services of the remote preferential, cache, sell and user-center servers. Here
 * they are the stand-ins under stubs/.
 */
public class PreferentialServiceBuz {
	/**
	 * Stays null until the first call to getService.
	 */
	private static PreferentialServiceBuz instance = null;

	private static Object lock = new Object();

	/**
	 * The outer check skips the lock once the holder exists. The inner check, made inside the
	 * lock, stops two threads that both saw null from each building a holder.
	 */
	public static PreferentialServiceBuz getService() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new PreferentialServiceBuz();
				}
			}
		}
		return instance;
	}

	/**
	 * Built once with the holder, so every getter below returns the same object on every call.
	 */
	private final PreferentialAccountService preferentialAccountService = new PreferentialAccountService();
	private final PreferentialUnitService preferentialUnitService = new PreferentialUnitService();
	private final PreferentialPacketService preferentialPacketService = new PreferentialPacketService();
	private final PreferentialApplyService preferentialApplyService = new PreferentialApplyService();
	private final PreferentialRelationService preferentialRelationService = new PreferentialRelationService();
	private final PreferentialCacheService preferentialCacheService = new PreferentialCacheService();
	private final SellProductService sellProductService = new SellProductService();
	private final ProductService productService = new ProductService();
	private final ProviderService providerService = new ProviderService();
	private final AreaService areaService = new AreaService();

	public PreferentialAccountService getPreferentialAccountService() {
		return preferentialAccountService;
	}

	public PreferentialUnitService getPreferentialUnitService() {
		return preferentialUnitService;
	}

	public PreferentialPacketService getPreferentialPacketService() {
		return preferentialPacketService;
	}

	public PreferentialApplyService getPreferentialApplyService() {
		return preferentialApplyService;
	}

	public PreferentialRelationService getPreferentialRelationService() {
		return preferentialRelationService;
	}

	public PreferentialCacheService getPreferentialCacheService() {
		return preferentialCacheService;
	}

	public SellProductService getSellProductService() {
		return sellProductService;
	}

	public ProductService getProductService() {
		return productService;
	}

	public ProviderService getProviderService() {
		return providerService;
	}

	public AreaService getAreaService() {
		return areaService;
	}
}
