package com.jx.service.preferential.plug.utils;

public class PreferentialConstants {
	/** The application form's and the product relation's word for all products. */
	public static final String ALL_PRODUCT_KEY = "all";

	/** Prefix of a packet view's cache key; the packet id follows. */
	public static final String PACKET_CACHE_KEY = "preferential_packet_";
}
