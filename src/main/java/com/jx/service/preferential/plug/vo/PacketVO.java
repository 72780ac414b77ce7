/*
 * Holds a packet as the plug-in serves it: the stored fields, the units, products, areas and
 * providers its relations name, their display names, and whether a given user has fetched it.
 * matchArea and matchProductCode decide whether the packet suits an order's area and product. They
 * treat the lists differently: an empty area list suits every area, but a product list has to
 * contain the code or the word "all".
 */
package com.jx.service.preferential.plug.vo;

import com.jx.service.preferential.entity.PreferentialPacketEntity;
import com.jx.service.preferential.plug.utils.PreferentialConstants;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class PacketVO extends PreferentialPacketEntity {
	private PreferentialPacketEntity entity;
	/**
	 * One UnitVO per unit relation; a submitted form with two units gives two entries.
	 */
	private List<UnitVO> suitUnit;
	private List<String> suitProduct;
	private List<String> suitArea;
	private List<String> suitProvider;
	private String suitProductName;
	private String suitAreaName;
	private String suitProviderName;
	/**
	 * The flag that getPacketVOCacheWithUser fills in for the user it is given.
	 */
	private int userFetch;
	private String unitName;
	private String unitShortName;
	private String effectName;
	private String invalidName;

	/** True when the packet names no area or names this one. */
	public boolean matchArea(String areaCode) {
		// Containment is by exact string, so "1" does not match "01".
		return CollectionUtils.isEmpty(suitArea) || suitArea.contains(areaCode);
	}

	/** True when the packet names this product or all products. */
	public boolean matchProductCode(String code) {
		// A null list gives false, and so does an empty one, through contains. When "all" is in
		// the list, any code matches, even one that the list does not name.
		return suitProduct != null
				&& (suitProduct.contains(code) || suitProduct.contains(PreferentialConstants.ALL_PRODUCT_KEY));
	}

	public PreferentialPacketEntity getEntity() {
		return entity;
	}

	public void setEntity(PreferentialPacketEntity entity) {
		this.entity = entity;
	}

	public List<UnitVO> getSuitUnit() {
		return suitUnit;
	}

	public void setSuitUnit(List<UnitVO> suitUnit) {
		this.suitUnit = suitUnit;
	}

	public List<String> getSuitProduct() {
		return suitProduct;
	}

	public void setSuitProduct(List<String> suitProduct) {
		this.suitProduct = suitProduct;
	}

	public List<String> getSuitArea() {
		return suitArea;
	}

	public void setSuitArea(List<String> suitArea) {
		this.suitArea = suitArea;
	}

	public List<String> getSuitProvider() {
		return suitProvider;
	}

	public void setSuitProvider(List<String> suitProvider) {
		this.suitProvider = suitProvider;
	}

	public String getSuitProductName() {
		return suitProductName;
	}

	public void setSuitProductName(String suitProductName) {
		this.suitProductName = suitProductName;
	}

	public String getSuitAreaName() {
		return suitAreaName;
	}

	public void setSuitAreaName(String suitAreaName) {
		this.suitAreaName = suitAreaName;
	}

	public String getSuitProviderName() {
		return suitProviderName;
	}

	public void setSuitProviderName(String suitProviderName) {
		this.suitProviderName = suitProviderName;
	}

	public int getUserFetch() {
		return userFetch;
	}

	public void setUserFetch(int userFetch) {
		this.userFetch = userFetch;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getUnitShortName() {
		return unitShortName;
	}

	public void setUnitShortName(String unitShortName) {
		this.unitShortName = unitShortName;
	}

	public String getEffectName() {
		return effectName;
	}

	public void setEffectName(String effectName) {
		this.effectName = effectName;
	}

	public String getInvalidName() {
		return invalidName;
	}

	public void setInvalidName(String invalidName) {
		this.invalidName = invalidName;
	}
}
