package com.jx.service.preferential.plug.utils;

import java.math.BigDecimal;

public class DoubleTools {
	/** Rounds half up to the given number of decimals. */
	public static double round(double value, int scale) {
		return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
