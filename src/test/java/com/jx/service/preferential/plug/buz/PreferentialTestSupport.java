package com.jx.service.preferential.plug.buz;

import static org.junit.Assert.assertEquals;

import com.jx.service.preferential.entity.PreferentialAccountEntity;
import com.jx.service.preferential.entity.PreferentialApplyEntity;
import com.jx.service.preferential.plug.vo.PacketVO;
import com.jx.service.preferential.service.StubDatabase;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** Shared by the tests: one database for all of them, so each test takes its own users and packets. */
public abstract class PreferentialTestSupport {
	private static final AtomicLong USERS = new AtomicLong(10000);

	static long newUser() {
		return USERS.incrementAndGet();
	}

	/**
	 * The application form as the web page posts it: units 1 (满100减10) and 3 (8折 up to 50), product P01, area 1,
	 * provider 1, 10 packets lasting 30 days from the fetch. Pairs of name and value change fields; a null value
	 * drops one.
	 */
	static Map<String, String[]> form(String... changes) {
		String[] fields = { "packetName", "test", "setMax", "100", "useway", "0", "effectMode", "1", "invalidMode", "31",
				"useType", "0", "fetchType", "0", "packageCount", "10", "department", "1", "departmentName", "d",
				"comments", "c", "activity", "1", "activityName", "a", "perferentialSet", "1,3", "suitProduct",
				"x|y|P01", "suitArea", "1", "suitProvider", "1" };
		Map<String, String[]> form = new HashMap<String, String[]>();
		for (String[] pairs : new String[][] { fields, changes }) {
			for (int i = 0; i < pairs.length; i += 2) {
				if (pairs[i + 1] == null) {
					form.remove(pairs[i]);
				} else {
					form.put(pairs[i], new String[] { pairs[i + 1] });
				}
			}
		}
		return form;
	}

	/** Submits an application and returns it as stored. */
	static PreferentialApplyEntity submit(String... changes) throws Exception {
		assertEquals(1, PreferentialApplyBuz.getInstance().submitPreferentialApply(1, "emp", form(changes)));
		return StubDatabase.query(PreferentialApplyEntity.class, "select * from preferential_apply order by id desc limit 1")
				.get(0);
	}

	/** Submits and approves an application, and returns its packet's id. */
	static long approvedPacket(String... changes) throws Exception {
		PreferentialApplyEntity apply = submit(changes);
		assertEquals(1, PreferentialApplyBuz.getInstance().examineApply(apply.getId(), 1));
		return apply.getPacketId();
	}

	/** The user's accounts, oldest first. */
	static List<PreferentialAccountEntity> accounts(long userId) throws Exception {
		return PreferentialServiceBuz.getService().getPreferentialAccountService()
				.getPageOfAccountEntity("user_id = " + userId, 1, 100, "id asc");
	}

	static String yesterday() {
		return LocalDate.now().minusDays(1).toString();
	}

	static List<Long> ids(List<PacketVO> list) {
		List<Long> ids = new ArrayList<Long>();
		for (PacketVO vo : list) {
			ids.add(vo.getId());
		}
		return ids;
	}
}
