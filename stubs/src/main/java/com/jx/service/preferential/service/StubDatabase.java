package com.jx.service.preferential.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Stand-in for the databases behind the remote preferential, sell and user-center servers: one
 * in-memory H2 database, set up from schema.sql on first use, shared by every stand-in service.
 * Rows map onto beans by column name.
 */
public class StubDatabase {
	private static final String URL = "jdbc:h2:mem:preferential;DB_CLOSE_DELAY=-1;MODE=MySQL;DATABASE_TO_LOWER=TRUE;NON_KEYWORDS=LIMIT";

	private static Connection connection;

	private static synchronized Connection getConnection() throws SQLException {
		if (connection == null) {
			connection = DriverManager.getConnection(URL);
			connection.createStatement().execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
		}
		return connection;
	}

	private static PreparedStatement prepare(String sql, Object... params) throws SQLException {
		PreparedStatement statement = getConnection().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		for (int i = 0; i < params.length; i++) {
			Object value = params[i] instanceof Date ? new Timestamp(((Date) params[i]).getTime()) : params[i];
			statement.setObject(i + 1, value);
		}
		return statement;
	}

	public static <T> List<T> query(Class<T> type, String sql, Object... params) throws SQLException {
		ResultSet rs = prepare(sql, params).executeQuery();
		ResultSetMetaData meta = rs.getMetaData();
		List<T> list = new ArrayList<T>();
		while (rs.next()) {
			JSONObject row = new JSONObject();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				row.put(meta.getColumnLabel(i), rs.getObject(i));
			}
			list.add(row.toJavaObject(type));
		}
		return list;
	}

	/** The condition and order are used as the caller wrote them; pages start at 1. */
	public static <T> List<T> page(Class<T> type, String table, String condition, int page, int size, String orderBy)
			throws SQLException {
		String order = StringUtils.isBlank(orderBy) ? "" : " order by " + orderBy;
		return query(type, "select * from " + table + " where " + condition + order + " limit ? offset ?", size,
				(page - 1) * size);
	}

	/** The row whose key column holds this id, or null. */
	public static <T> T get(Class<T> type, String table, String key, long id) throws SQLException {
		List<T> list = query(type, "select * from " + table + " where " + key + " = ?", id);
		return list.isEmpty() ? null : list.get(0);
	}

	public static long count(String table, String condition) throws SQLException {
		ResultSet rs = prepare("select count(*) from " + table + " where " + condition).executeQuery();
		rs.next();
		return rs.getLong(1);
	}

	public static int execute(String sql, Object... params) throws SQLException {
		return prepare(sql, params).executeUpdate();
	}

	/** Inserts every column but id from the bean's properties and returns the new id. */
	public static long insert(String table, Object entity) throws SQLException {
		List<String> columns = columns(table);
		PreparedStatement statement = prepare("insert into " + table + " (" + StringUtils.join(columns, ", ")
				+ ") values (" + StringUtils.repeat("?", ", ", columns.size()) + ")", values(entity, columns));
		statement.executeUpdate();
		ResultSet keys = statement.getGeneratedKeys();
		return keys.next() ? keys.getLong(1) : 0;
	}

	/** Writes every column but id from the bean's properties, by its id. */
	public static int update(String table, Object entity) throws SQLException {
		List<String> columns = columns(table);
		String sql = "update " + table + " set " + StringUtils.join(columns, " = ?, ") + " = ? where id = ?";
		columns.add("id");
		return execute(sql, values(entity, columns));
	}

	private static List<String> columns(String table) throws SQLException {
		ResultSetMetaData meta = getConnection().createStatement().executeQuery("select * from " + table + " where 1 = 0")
				.getMetaData();
		List<String> columns = new ArrayList<String>();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			if (!"id".equals(meta.getColumnLabel(i))) {
				columns.add(meta.getColumnLabel(i));
			}
		}
		return columns;
	}

	/** Column user_id takes the bean's userId. */
	private static Object[] values(Object entity, List<String> columns) {
		JSONObject bean = (JSONObject) JSON.toJSON(entity);
		JSONObject byColumn = new JSONObject();
		for (String key : bean.keySet()) {
			byColumn.put(key.toLowerCase(), bean.get(key));
		}
		Object[] values = new Object[columns.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = byColumn.get(columns.get(i).replace("_", ""));
		}
		return values;
	}
}
