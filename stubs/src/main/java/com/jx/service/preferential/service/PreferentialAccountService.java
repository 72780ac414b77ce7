/*
 * Reads, counts, inserts and updates preferential_account rows in StubDatabase; conditions and
 * order go into SQL as given.
 */
package com.jx.service.preferential.service;

import com.jx.service.preferential.entity.PreferentialAccountEntity;

import java.util.List;

/** Stand-in for the remote preferential server's account service, over {@link StubDatabase}. */
public class PreferentialAccountService {
	private static final String TABLE = "preferential_account";

	public long getCountOfPreferentialAccount(String condition) throws Exception {
		return StubDatabase.count(TABLE, condition);
	}

	public List<PreferentialAccountEntity> getPageOfAccountEntity(String condition, int page, int size, String orderBy)
			throws Exception {
		return StubDatabase.page(PreferentialAccountEntity.class, TABLE, condition, page, size, orderBy);
	}

	public PreferentialAccountEntity getPreferentialAccount(long id) throws Exception {
		return StubDatabase.get(PreferentialAccountEntity.class, TABLE, "id", id);
	}

	public long insertPreferentialAccount(PreferentialAccountEntity account) throws Exception {
		return StubDatabase.insert(TABLE, account);
	}

	public void updatePreferentialAccount(PreferentialAccountEntity account) throws Exception {
		StubDatabase.update(TABLE, account);
	}
}
