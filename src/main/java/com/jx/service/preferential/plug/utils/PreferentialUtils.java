package com.jx.service.preferential.plug.utils;

import com.alibaba.fastjson.JSONObject;
import com.jx.service.preferential.plug.vo.PacketVO;
import com.jx.service.preferential.plug.vo.UnitVO;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PreferentialUtils {
	/**
	 * The amount a unit takes off a price. Type 0 (spend and save) gives the quota once the price
	 * reaches the limit, else 0. Type 1 (discount, quota 8 = pay 80%) gives the discounted part of
	 * the price, no more than the limit when the limit is above 0.
	 */
	public static double getRealQuota(int type, double quota, double limit, double price) {
		if (type == 0) {
			return price >= limit ? quota : 0;
		}
		double realQuota = price * (10 - quota) / 10;
		return limit > 0 ? Math.min(realQuota, limit) : realQuota;
	}

	/** {"start":start,"end":end}, or blank when either end is blank. */
	public static String getRule(String start, String end) {
		if (StringUtils.isBlank(start) || StringUtils.isBlank(end)) {
			return "";
		}
		JSONObject rule = new JSONObject(true);
		rule.put("start", start);
		rule.put("end", end);
		return rule.toJSONString();
	}

	/** Largest quota first. */
	public static List<PacketVO> sortPacketVOByQuota(List<PacketVO> list) {
		Collections.sort(list, new Comparator<PacketVO>() {
			@Override
			public int compare(PacketVO o1, PacketVO o2) {
				return Double.compare(o2.getQuota(), o1.getQuota());
			}
		});
		return list;
	}

	/** Largest real quota first. */
	public static List<UnitVO> sortUnitVOByRealQuota(List<UnitVO> list) {
		Collections.sort(list, new Comparator<UnitVO>() {
			@Override
			public int compare(UnitVO o1, UnitVO o2) {
				return Double.compare(o2.getRealQuota(), o1.getRealQuota());
			}
		});
		return list;
	}

	/** The first limit items; the whole list when it is shorter or limit is 0 or less. */
	public static <T> List<T> subList(List<T> list, int limit) {
		if (limit <= 0 || list.size() <= limit) {
			return list;
		}
		return list.subList(0, limit);
	}

	/** "满100减10" for spend and save, "8折" for a discount. */
	public static String getUnitShortNameFromEntity(UnitVO unit) {
		if (unit.getType() == 0) {
			return "满" + getNumberString(unit.getLimit()) + "减" + getNumberString(unit.getQuota());
		}
		return getNumberString(unit.getQuota()) + "折";
	}

	/** The number without a trailing ".0": 10.0 gives "10", 9.5 gives "9.5". */
	public static String getNumberString(double value) {
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}
}
