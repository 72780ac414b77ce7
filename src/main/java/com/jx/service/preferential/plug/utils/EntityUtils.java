package com.jx.service.preferential.plug.utils;

import com.alibaba.fastjson.JSON;

public class EntityUtils {
	/** Copies the properties of the same names into a new T. */
	public static <T> T transferEntity(Object source, Class<T> clazz) {
		return JSON.parseObject(JSON.toJSONString(source), clazz);
	}
}
