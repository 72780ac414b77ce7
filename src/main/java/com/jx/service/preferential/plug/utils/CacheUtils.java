/*
 * Holds three static lookup maps: products by code, providers by id and areas by id. Each setter
 * fills a new map from a list and only then assigns it to the field, so a reader never sees a
 * half-filled map. The setter also returns that map for immediate use.
 */
package com.jx.service.preferential.plug.utils;

import com.jx.blackface.gaea.sell.entity.LvzProductEntity;
import com.jx.blackface.gaea.sell.entity.LvzProviderServiceEntity;
import com.jx.blackface.gaea.usercenter.entity.BFAreasEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** In-process lookup maps, kept until a setter replaces them; each getter gives null before. */
public class CacheUtils {
	/**
	 * Static and shared by every caller in the process, with no expiry; a getter gives null until
	 * its setter has run once.
	 */
	private static Map<String, LvzProductEntity> productMap;
	private static Map<Long, LvzProviderServiceEntity> providerMap;
	private static Map<Integer, BFAreasEntity> areaMap;

	public static Map<String, LvzProductEntity> getProductMapCache() {
		return productMap;
	}

	/** Keyed by product code. */
	public static Map<String, LvzProductEntity> setProductMapCache(List<LvzProductEntity> products) {
		// An empty list still gives an empty map, so the getter stops returning null.
		Map<String, LvzProductEntity> map = new HashMap<String, LvzProductEntity>();
		for (LvzProductEntity product : products) {
			// Products with the same code keep only the last one in the list, because HashMap.put
			// replaces the earlier entry.
			map.put(product.getProduct_code(), product);
		}
		productMap = map;
		return map;
	}

	public static Map<Long, LvzProviderServiceEntity> getProviderMapCache() {
		return providerMap;
	}

	/** Keyed by provider id. */
	public static Map<Long, LvzProviderServiceEntity> setProviderMapCache(List<LvzProviderServiceEntity> providers) {
		Map<Long, LvzProviderServiceEntity> map = new HashMap<Long, LvzProviderServiceEntity>();
		for (LvzProviderServiceEntity provider : providers) {
			// As with products, a repeated provider id keeps only the last provider in the list.
			map.put(provider.getProvider_id(), provider);
		}
		providerMap = map;
		return map;
	}

	public static Map<Integer, BFAreasEntity> getAreaMap() {
		return areaMap;
	}

	/** Keyed by area id. */
	public static Map<Integer, BFAreasEntity> setAreaMapCache(List<BFAreasEntity> areas) {
		Map<Integer, BFAreasEntity> map = new HashMap<Integer, BFAreasEntity>();
		for (BFAreasEntity area : areas) {
			map.put(area.getAreaid(), area);
		}
		areaMap = map;
		return map;
	}
}
