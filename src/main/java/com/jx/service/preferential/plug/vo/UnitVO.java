package com.jx.service.preferential.plug.vo;

import com.jx.service.preferential.entity.PreferentialUnitEntity;
import com.jx.service.preferential.plug.utils.EntityUtils;
import com.jx.service.preferential.plug.utils.PreferentialUtils;

public class UnitVO extends PreferentialUnitEntity {
	private double realQuota;

	public static UnitVO convert(PreferentialUnitEntity unit) {
		return EntityUtils.transferEntity(unit, UnitVO.class);
	}

	public double getRealQuota() {
		return realQuota;
	}

	public void setRealQuota(double realQuota) {
		this.realQuota = realQuota;
	}

	/** The amount this unit takes off the given price. */
	public double getRealQuota(double price) {
		return PreferentialUtils.getRealQuota(getType(), getQuota(), getLimit(), price);
	}

	/** "10元" for spend and save, "8折" for a discount. */
	public String getQuotaName() {
		if (getType() == 0) {
			return PreferentialUtils.getNumberString(getQuota()) + "元";
		}
		return PreferentialUtils.getUnitShortNameFromEntity(this);
	}

	/** "满100减10元" for spend and save, "8折" for a discount. */
	public String getTitleNameString() {
		return PreferentialUtils.getUnitShortNameFromEntity(this) + (getType() == 0 ? "元" : "");
	}
}
