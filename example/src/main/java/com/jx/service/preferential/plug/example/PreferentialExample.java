/*
 * Runs every job of the plug-in once, in an order each step depends on: two applications are
 * submitted and then approved, one user fetches both packets, the packet views are read and their
 * cache entries dropped, packets are matched for a product, area and price, and one coupon is used
 * for an order and then cancelled. Approval has to come before the fetches, since a packet that is
 * not yet approved is refused. The coupon id is read from the user's coupon listing, so that
 * listing has to come after the fetches. Each result is printed as JSON.
 */
package com.jx.service.preferential.plug.example;

import com.alibaba.fastjson.JSON;
import com.jx.service.preferential.plug.buz.PreferentialAccountBuz;
import com.jx.service.preferential.plug.buz.PreferentialApplyBuz;
import com.jx.service.preferential.plug.buz.PreferentialFetchBuz;
import com.jx.service.preferential.plug.buz.PreferentialMatchBuz;
import com.jx.service.preferential.plug.buz.PreferentialPacketBuz;
import com.jx.service.preferential.plug.vo.AccountVO;
import com.jx.service.preferential.plug.vo.PacketVO;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The calling program's part: every job of the plug-in once, on the stand-ins under stubs/. */
public class PreferentialExample {
	public static void main(String[] args) {
		// This user fetches both packets; the match below uses 2002 so that it runs for a user who
		// holds none.
		long userId = 1001;
		// A fresh database numbers the applications and their packets 1 and 2.
		print("submit packet 1 (满100减10, 满200减30 on P01 in area 1)",
				PreferentialApplyBuz.getInstance().submitPreferentialApply(7, "张三",
						form("新客红包", "1,2", "公司注册|注册|P01", "1", "0", LocalDate.now().plusYears(1).toString())));
		// Only unit 3, the product word "all" so that any product code matches, no areas, and
		// invalidMode 31 with no date, which the form rule turns into 30 days.
		print("submit packet 2 (8折 up to 50 on all products, 30 days from fetch)",
				PreferentialApplyBuz.getInstance().submitPreferentialApply(7, "张三", form("全场折扣", "3", "all", "", "31", "")));
		// Status 1 approves the application.
		print("examine apply 1", PreferentialApplyBuz.getInstance().examineApply(1, 1));
		print("examine apply 2", PreferentialApplyBuz.getInstance().examineApply(2, 1));
		print("fetch packet 1", PreferentialFetchBuz.getInstance().fetchPacket(userId, 1));
		print("fetch packet 2", PreferentialFetchBuz.getInstance().fetchPacket(userId, 2));

		PreferentialPacketBuz packetBuz = PreferentialPacketBuz.getInstance();
		print("packet 1 with the user's fetched flag", packetBuz.getPacketVOCacheWithUser(1, userId));
		print("packet 2 through the cache", packetBuz.getPacketVOCache(2));
		// Both forms set useway 0, so both packets are candidates here.
		List<PacketVO> useway = packetBuz.getPacketByUseway(0);
		print("packets of use way 0", useway);
		print("page 1 of 1 packet", packetBuz.getPagePacketVOList(useway, 1, 1));
		packetBuz.removePacketCache();
		packetBuz.removePacketCache(1);

		PreferentialMatchBuz matchBuz = PreferentialMatchBuz.getInstance();
		// 150 reaches the limit of 满100减10 but not that of 满200减30.
		print("match P01 in area 1 at 150 for a new user", matchBuz.matchPacket(2002, "P01", "1", 150, 5));
		print("packets the user holds", matchBuz.matchPacketFromUserid(userId, "", "", 0, 5));
		print("usable coupons for sold products 1, 2, 3", matchBuz.matchPacketFromAccount(userId, Arrays.asList(1L, 2L, 3L)));

		PreferentialAccountBuz accountBuz = PreferentialAccountBuz.getInstance();
		// Status 0 is unused, page 1 holds up to 10, and "id asc" puts the earliest fetched coupon
		// first. The listing gives null when the user has no coupon of that status, so the get(0)
		// below needs the fetches above to have worked.
		List<AccountVO> coupons = accountBuz.getUserCouponsByStatus(userId, 0, 1, 10, "id asc");
		print("unused coupons", coupons);
		long accountId = coupons.get(0).getId();
		// For a 满100减10 coupon, 150 reaches the limit and gives 10; an 8折 coupon would give 150 ×
		// (10 − 8) / 10 = 30, under its cap of 50.
		print("coupon " + accountId + " at 150", accountBuz.getPreferentialAccountQuota(userId, accountId, 150));
		print("coupon " + accountId + " unit", accountBuz.getAccountUnitVO(accountId));
		// Status 1 with order 9001 marks the coupon as used for that order.
		print("use coupon " + accountId + " for order 9001", accountBuz.updatePreferentialAccountStatus(accountId, 9001, 1));
		print("used coupons", accountBuz.getUserCouponsCountByStatus(userId, 1));
		// Status 0 with order 0 returns the coupon to unused and clears its order, so the count
		// below drops back by one.
		print("cancel coupon " + accountId, accountBuz.updatePreferentialAccountStatus(accountId, 0, 0));
		print("used coupons", accountBuz.getUserCouponsCountByStatus(userId, 1));
	}

	/** The application form as the web page posts it; invalidMode 0 is a fixed date, N lasts N-1 days. */
	private static Map<String, String[]> form(String name, String units, String products, String areas,
			String invalidMode, String invalidDate) {
		// Each value goes into a one-element array, the shape of posted request parameters.
		Map<String, String[]> form = new HashMap<String, String[]>();
		// packageCount is how many fetches the packet allows, and fetchType 0 sets no fetch hours.
		// perferentialSet lists the unit ids, separated by commas.
		String[][] fields = { { "packetName", name }, { "setMax", "1000" }, { "useway", "0" }, { "effectMode", "1" },
				{ "invalidMode", invalidMode }, { "invalidTime0", invalidDate }, { "useType", "0" }, { "fetchType", "0" },
				{ "packageCount", "100" }, { "department", "3" }, { "departmentName", "市场部" },
				{ "comments", "example" }, { "activity", "5" }, { "activityName", "新年活动" }, { "perferentialSet", units },
				{ "suitProduct", products }, { "suitArea", areas }, { "suitProvider", "1" } };
		for (String[] field : fields) {
			form.put(field[0], new String[] { field[1] });
		}
		return form;
	}

	private static void print(String job, Object result) {
		System.out.println(job + ": " + JSON.toJSONString(result));
	}
}
