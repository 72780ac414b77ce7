/*
 * Tests the coupon operations on the two accounts a fresh user gets by fetching one approved
 * packet: the amount a coupon takes off a price, using and cancelling, the unit behind a coupon,
 * and counts and listings by status. Each test takes a new user, because the service objects and
 * their data are shared across tests and older accounts would change the counts.
 */
package com.jx.service.preferential.plug.buz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jx.service.preferential.entity.PreferentialAccountEntity;
import com.jx.service.preferential.plug.vo.AccountVO;

import java.util.List;

import org.junit.Test;

public class PreferentialAccountBuzTest extends PreferentialTestSupport {
	private final PreferentialAccountBuz accountBuz = PreferentialAccountBuz.getInstance();

	/** A new user's accounts for units 1 (满100减10) and 3 (8折 up to 50). */
	private List<PreferentialAccountEntity> fetchedAccounts(long user) throws Exception {
		// 1 is a successful fetch.
		assertEquals(1, PreferentialFetchBuz.getInstance().fetchPacket(user, approvedPacket()));
		return accounts(user);
	}

	@Test
	public void quotaFollowsTheMinimumSpendAndTheCappedDiscount() throws Exception {
		long user = newUser();
		List<PreferentialAccountEntity> accounts = fetchedAccounts(user);
		// Accounts come in id order, so the first is the spend-and-save unit and the second is the
		// discount.
		long spend = accounts.get(0).getId();
		long discount = accounts.get(1).getId();
		// 150 reaches the limit of 100, so the full 10 comes off.
		assertEquals(10, accountBuz.getPreferentialAccountQuota(user, spend, 150), 0.001);
		// 80 is under the limit of 100, so nothing comes off.
		assertEquals(0, accountBuz.getPreferentialAccountQuota(user, spend, 80), 0.001);
		// 100 × (10 − 8) / 10 = 20, which is under the cap of 50.
		assertEquals(20, accountBuz.getPreferentialAccountQuota(user, discount, 100), 0.001);
		// 1000 × 2 / 10 = 200, which the limit of 50 caps.
		assertEquals(50, accountBuz.getPreferentialAccountQuota(user, discount, 1000), 0.001);
		// An unknown account gives 0 rather than failing.
		assertEquals(0, accountBuz.getPreferentialAccountQuota(user, 999999, 150), 0.001);
	}

	@Test
	public void usesACouponForAnOrderAndCancelsIt() throws Exception {
		long user = newUser();
		long accountId = fetchedAccounts(user).get(0).getId();
		assertEquals(1, accountBuz.updatePreferentialAccountStatus(accountId, 9001, 1));
		assertEquals(9001, accounts(user).get(0).getOrderId());
		// Status 0 with order 0 cancels the use; the asserts below show that both the status and
		// the order id are reset.
		assertEquals(1, accountBuz.updatePreferentialAccountStatus(accountId, 0, 0));
		assertEquals(0, accounts(user).get(0).getStatus());
		assertEquals(0, accounts(user).get(0).getOrderId());
	}

	@Test
	public void statusChangesNeedTheRightCurrentStatus() throws Exception {
		long accountId = fetchedAccounts(newUser()).get(0).getId();
		// -1 means there is no such account.
		assertEquals(-1, accountBuz.updatePreferentialAccountStatus(999999, 1, 1));
		// -3 means the coupon is unused, so there is nothing to cancel.
		assertEquals(-3, accountBuz.updatePreferentialAccountStatus(accountId, 0, 0));
		assertEquals(1, accountBuz.updatePreferentialAccountStatus(accountId, 1, 1));
		// -2 means the coupon is already used, so the three-argument call cannot use it again.
		assertEquals(-2, accountBuz.updatePreferentialAccountStatus(accountId, 2, 1));
		// The four-argument call passes 1 as a further status and succeeds where the
		// three-argument call gave -2.
		assertEquals(1, accountBuz.updatePreferentialAccountStatus(accountId, 2, 1, 1));
	}

	@Test
	public void givesACouponsUnit() throws Exception {
		List<PreferentialAccountEntity> accounts = fetchedAccounts(newUser());
		// Unit 1 is type 0, so the name is its quota in 元.
		assertEquals("10元", accountBuz.getAccountUnitVO(accounts.get(0).getId()).getQuotaName());
		assertEquals("8折", accountBuz.getAccountUnitVO(accounts.get(1).getId()).getQuotaName());
		// An unknown account gives null.
		assertNull(accountBuz.getAccountUnitVO(999999));
	}

	@Test
	public void countsAUsersCouponsByStatus() throws Exception {
		long user = newUser();
		long accountId = fetchedAccounts(user).get(0).getId();
		accountBuz.updatePreferentialAccountStatus(accountId, 9001, 1);
		// After one of the two coupons is used, each status counts one.
		assertEquals(1, accountBuz.getUserCouponsCountByStatus(user, 0));
		assertEquals(1, accountBuz.getUserCouponsCountByStatus(user, 1));
	}

	@Test
	public void listsAUsersCouponsByStatus() throws Exception {
		long user = newUser();
		fetchedAccounts(user);
		List<AccountVO> coupons = accountBuz.getUserCouponsByStatus(user, 0, 1, 10, "id desc");
		// "id desc" puts the later-fetched discount account first.
		assertEquals("8折", coupons.get(0).getQuotaName());
		assertEquals("10元", coupons.get(1).getQuotaName());
		assertEquals("公司注册", coupons.get(1).getSuitProduct());
		assertEquals("朝阳区", coupons.get(1).getSuitArea());
		assertEquals(30, coupons.get(1).getInvalidLastDate());
		// When nothing matches, the listing gives null, not an empty list.
		assertNull(accountBuz.getUserCouponsByStatus(user, 1, 1, 10, ""));
		// A coupon whose unit has left its packet is passed over, and the rest are still listed.
		PreferentialAccountEntity stray = accounts(user).get(0);
		// Unit 2 is not one of this packet's units, which are 1 and 3.
		stray.setUnitId(2);
		PreferentialServiceBuz.getService().getPreferentialAccountService().insertPreferentialAccount(stray);
		assertEquals(2, accountBuz.getUserCouponsByStatus(user, 0, 1, 10, "id desc").size());
	}
}
