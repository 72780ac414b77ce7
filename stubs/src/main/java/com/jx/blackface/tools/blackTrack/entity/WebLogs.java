package com.jx.blackface.tools.blackTrack.entity;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the tracking log client: it gathers the params of one call and prints them as one
 * line on standard output instead of sending them to the log server.
 */
public class WebLogs {
	private final String className;
	private final String method;
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	private WebLogs(Class<?> clazz, String method) {
		this.className = clazz.getName();
		this.method = method;
	}

	public static WebLogs getIntanse(Class<?> clazz, String method) {
		return new WebLogs(clazz, method);
	}

	public WebLogs putParam(String key, Object value) {
		params.put(key, value);
		return this;
	}

	public void printInfoLog() {
		printInfoLog(null);
	}

	public void printInfoLog(Exception e) {
		System.out.println("[WebLogs] " + className + "." + method + " " + JSON.toJSONString(params)
				+ (e == null ? "" : " exception: " + e.getMessage()));
	}
}
