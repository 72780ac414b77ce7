/*
 * Issues a user one coupon account for each suit unit of a packet. It first runs eligibility
 * checks in a fixed order and returns the first failing code. After the accounts are inserted, it
 * increments the packet's fetch count, saves it and removes the packet's cache entry. Each outcome
 * code is put into a WebLogs entry, which the finally block prints.
 */
package com.jx.service.preferential.plug.buz;

import com.alibaba.fastjson.JSONObject;
import com.jx.blackface.tools.blackTrack.entity.WebLogs;
import com.jx.service.preferential.entity.PreferentialAccountEntity;
import com.jx.service.preferential.entity.PreferentialPacketEntity;
import com.jx.service.preferential.plug.utils.Timers;
import com.jx.service.preferential.plug.vo.PacketVO;
import com.jx.service.preferential.plug.vo.UnitVO;

import java.util.Date;

import org.apache.commons.collections.CollectionUtils;

/**
 * 优惠礼包领取
 */
public class PreferentialFetchBuz {
	private static PreferentialFetchBuz instance = null;

	private static Object lock = new Object();

	public static PreferentialFetchBuz getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new PreferentialFetchBuz();
				}
			}
		}
		return instance;
	}
	/**领取礼包*/
	public long fetchPacket(long userid, long packetId) {
		WebLogs logs = WebLogs.getIntanse(PreferentialFetchBuz.class, "fetchPacket");
		logs.putParam("userId", userid);logs.putParam("packetId", packetId);
		try {
			long fetchCount = PreferentialServiceBuz.getService()
					.getPreferentialAccountService().getCountOfPreferentialAccount(new StringBuilder(
							"user_id = ").append(userid).append(" and packet_id = ").append(packetId).toString());
			if (fetchCount > 0) {
				logs.putParam("code", 2);
				return 2;
			}
			long currentTime = System.currentTimeMillis();
			PacketVO packet = PreferentialPacketBuz.getInstance().getPacketVO(packetId);
			if (packet == null) {
				logs.putParam("code", -101);
				return -101;
			}
			if (packet.getStatus() != 1) {
				logs.putParam("code", -102);
				return -102;
			}
			if (packet.getInvalidType() == 0 && packet.getInvalidDate().getTime() < currentTime) {// 固定时间
				logs.putParam("code", -103);
				return -103;
			}
			// For example, with a total of 100 and 100 already fetched, the call returns -104.
			if (packet.getFetchCount() >= packet.getTotalCount()) {
				logs.putParam("code", -104);
				return -104;
			}

			// The hour window is inclusive at both ends: start 9 and end 18 allow fetching from
			// 9:00 through 18:59. A missing key reads as 0 through getIntValue.
			if (packet.getFetchType() == 1) {
				int currentHour = new Date().getHours();// 当前时

				JSONObject rule = JSONObject.parseObject(packet.getFetchRule());
				int start = rule.getIntValue("start");
				int end = rule.getIntValue("end");
				if (currentHour < start || currentHour > end) {
					logs.putParam("code", -105);
					return -105;
				}
			}

			if (CollectionUtils.isEmpty(packet.getSuitUnit())) {
				logs.putParam("code", -106);
				return -106;
			}
			// 账户信息生成部分
			PreferentialAccountEntity account = new PreferentialAccountEntity();
			account.setUserId(userid);
			account.setPacketId(packet.getId());
			// 生效日期
			if (packet.getEffectType() == 0) {// 固定时间
				account.setEffectDate(packet.getEffectDate());
			} else {
				account.setEffectDate(new Date());// 立即生效
			}
			// 失效日期
			if (packet.getInvalidType() == 0) {// 固定时间
				account.setInvalidDate(packet.getInvalidDate());
			} else {// 生效后XX天后失效
				// An invalidType other than 0 is offset by one before going to
				// Timers.N_getDayDate, so a value of 8 passes 7.
				account.setInvalidDate(Timers.N_getDayDate(packet.getInvalidType() - 1));
			}
			StringBuffer successAccount = new StringBuffer();
			// One account object is reused for every insert, with only the unit fields and status
			// overwritten each time. The returned ids are joined with commas for the log.
			for (UnitVO unit : packet.getSuitUnit()) {
				account.setUnitId(unit.getId());
				account.setType(unit.getType());
				account.setLimit(unit.getLimit());
				account.setQuota(unit.getQuota());
				account.setStatus(0); // 未使用状态
				long res = PreferentialServiceBuz.getService().getPreferentialAccountService()
						.insertPreferentialAccount(account);
				successAccount.append(res).append(",");
			}
			logs.putParam("successAccount", successAccount.toString());
			// 保存成功后 修改 已领取数量
			PreferentialPacketEntity packetEntity = packet.getEntity();
			// The new count is the packet entity's value plus one, taken from the packet view
			// loaded above rather than read again from storage.
			packetEntity.setFetchCount(packetEntity.getFetchCount() + 1);
			PreferentialServiceBuz.getService().getPreferentialPacketService()
					.updatePreferentialPacket(packetEntity);
			PreferentialPacketBuz.getInstance()// 清理缓存
					.removePacketCache(packet.getId());
			logs.putParam("success", true);
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			logs.printInfoLog(e);
		}finally {
			logs.printInfoLog();
		}
		// An exception is a failed write: the finally block has printed the log.
		return -201;
	}
}
