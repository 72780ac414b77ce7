package com.jx.service.preferential.plug.utils;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

public class Timers {
	/** Whole days from today to the day of the given date, negative once it has passed. */
	public static long getDayDifferWithToday(Date date) {
		return ChronoUnit.DAYS.between(LocalDate.now(), date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
	}

	/** The end (23:59:59) of the day n days after today. */
	public static Date N_getDayDate(int n) {
		return Date.from(LocalDate.now().plusDays(n).atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant());
	}
}
