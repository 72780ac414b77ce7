/*
 * Reads and changes a user's coupon accounts through the service layer that PreferentialServiceBuz
 * returns. It computes the usable quota against a price, moves an account between status 0 and 1,
 * looks up an account's unit, and counts or pages a user's accounts by status. The page method
 * joins each account with its packet from PreferentialPacketBuz to fill the display fields. Every
 * public method catches any exception, prints its trace and returns a fixed fallback of 0, -999 or
 * null instead of throwing.
 */
package com.jx.service.preferential.plug.buz;

import com.jx.service.preferential.entity.PreferentialAccountEntity;
import com.jx.service.preferential.entity.PreferentialUnitEntity;
import com.jx.service.preferential.plug.utils.DoubleTools;
import com.jx.service.preferential.plug.utils.EntityUtils;
import com.jx.service.preferential.plug.utils.PreferentialUtils;
import com.jx.service.preferential.plug.utils.Timers;
import com.jx.service.preferential.plug.vo.AccountVO;
import com.jx.service.preferential.plug.vo.PacketVO;
import com.jx.service.preferential.plug.vo.UnitVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class PreferentialAccountBuz {
	private static PreferentialAccountBuz instance = null;

	private static Object lock = new Object();

	/**
	 * Lazily creates the single shared instance. The second null check inside the lock stops two
	 * threads that both saw null from each building one.
	 */
	public static PreferentialAccountBuz getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new PreferentialAccountBuz();
				}
			}
		}
		return instance;
	}

	/** 获取用户某个优惠劵的可用额度 */
	public double getPreferentialAccountQuota(long userid, long accountid, double price) {
		try {
			PreferentialAccountEntity account = PreferentialServiceBuz.getService()
					.getPreferentialAccountService().getPreferentialAccount(accountid);
			if (account == null) {
				return 0;
			}
			// 如果不是进行过生效操作了，则不允许
			if (account.getStatus() != 0 && account.getStatus() != 1) {
				return 0;
			}
			long currentTime = System.currentTimeMillis();
			// The comparison is in milliseconds, so an invalid date equal to the current instant
			// still counts as usable.
			if (account.getInvalidDate().getTime() < currentTime) {
				return 0;
			}
			return PreferentialUtils.getRealQuota(account.getType(), account.getQuota(),
					account.getLimit(), price);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Passes sys 0, so both status precondition checks below always apply.
	 */
	public int updatePreferentialAccountStatus(long accountId, long orderId, int status) {
		return updatePreferentialAccountStatus(accountId, orderId, status, 0);
	}
	/** 修改优惠劵服务状态 */
	public int updatePreferentialAccountStatus(long accountId, long orderId, int status, int sys) {
		try {
			PreferentialAccountEntity account = PreferentialServiceBuz.getService()
					.getPreferentialAccountService().getPreferentialAccount(accountId);
			if (account == null) {
				return -1;
			}
			// 0生效时需要的状态
			if (status == 1 && account.getStatus() != 0 && sys == 0) {
				return -2;
			}
			// 1 取消时需要的状态
			if (status == 0 && account.getStatus() != 1 && sys == 0) {
				return -3;
			}
			// Setting status 1 with orderId 0 keeps the stored order id. Setting status 0 always
			// writes the given orderId, so passing 0 clears it.
			if (orderId != 0 || status == 0) {
				account.setOrderId(orderId); // 生效后，设置订单ID
			}
			account.setModifyDate(new Date());
			account.setStatus(status);
			PreferentialServiceBuz.getService().getPreferentialAccountService()
					.updatePreferentialAccount(account);
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -999;
	}

	/**获取账户对应的使用单元*/
	public UnitVO getAccountUnitVO(long accountid) {
		try {
			PreferentialAccountEntity account = PreferentialServiceBuz.getService()
					.getPreferentialAccountService().getPreferentialAccount(accountid);
			if (null == account) {
				return null;
			}
			PreferentialUnitEntity unit = PreferentialServiceBuz.getService()
					.getPreferentialUnitService().getPreferentialUnit(account.getUnitId());
			if (null == unit) {
				return null;
			}
			return UnitVO.convert(unit);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**获取用户各状态的优惠券数量*/
	public long getUserCouponsCountByStatus(long userid, int status) {
		try {
			// The condition is plain text built from the two numeric arguments. A count of 0 is
			// also what an error returns, so the two cases look the same.
			String condition = new StringBuilder("user_id = ").append(userid).append(" and status =")
					.append(status).toString();
			return PreferentialServiceBuz.getService().getPreferentialAccountService()
					.getCountOfPreferentialAccount(condition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**获取用户各状态的优惠券列表*/
	public List<AccountVO> getUserCouponsByStatus(long userid, int status, int pageIndex,
			int pageSize, String orderBy) {
		try {
			String condition = new StringBuilder("user_id = ").append(userid).append(" and status =")
					.append(status).toString();
			List<PreferentialAccountEntity> accountList = PreferentialServiceBuz.getService()
					.getPreferentialAccountService()
					.getPageOfAccountEntity(condition, pageIndex, pageSize, orderBy);
			if (CollectionUtils.isEmpty(accountList)) {
				return null;
			}
			List<AccountVO> voList = new ArrayList<AccountVO>();
			for (PreferentialAccountEntity account : accountList) {
				PacketVO packet = PreferentialPacketBuz.getInstance()
						.getPacketVOCache(account.getPacketId());
				if (packet == null) {
					continue;
				}
				AccountVO vo = EntityUtils.transferEntity(account, AccountVO.class);
				UnitVO unit = null;
				// The loop does not break, so if several units share the account's unit id, the
				// last one wins.
				for (UnitVO un : packet.getSuitUnit()) {
					if (un.getId() != account.getUnitId()) {
						continue;
					}
					unit = un;
				}
				if (unit == null) {
					// The account's unit has left the packet, so it has no quota name to show.
					continue;
				}
				// Days left until the account's invalid date, as computed by Timers.
				long lastDay = Timers.getDayDifferWithToday(account.getInvalidDate());
				// The quota is rounded to 2 decimal places for display.
				vo.setQuota(DoubleTools.round(vo.getQuota(), 2));
				vo.setQuotaName(unit.getQuotaName());
				vo.setSuitArea(packet.getSuitAreaName());
				vo.setSuitProduct(packet.getSuitProductName());
				vo.setInvalidLastDate(lastDay);
				voList.add(vo);
			}
			return voList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
