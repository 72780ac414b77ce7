package com.jx.blackface.gaea.sell.entity;

/** Stand-in for the sell server's service provider, with the fields the preferential plug-in reads. */
public class LvzProviderServiceEntity {
	private long provider_id;
	private String provider_name;

	public long getProvider_id() {
		return provider_id;
	}

	public void setProvider_id(long provider_id) {
		this.provider_id = provider_id;
	}

	public String getProvider_name() {
		return provider_name;
	}

	public void setProvider_name(String provider_name) {
		this.provider_name = provider_name;
	}
}
