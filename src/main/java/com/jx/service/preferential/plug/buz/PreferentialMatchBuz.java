/*
 * Matches red packets to a user, a product and an area, or to the accounts a user holds for given
 * sell items. Packet views come from PreferentialPacketBuz, either freshly built or through its
 * cache. Accounts, relations and products come through the services of PreferentialServiceBuz, and
 * all filtering happens in memory. matchPacket offers packets the user could still fetch, with one
 * entry per face-value unit. The two account methods list the unused accounts the user already
 * holds. Every matching method catches its failures and returns null.
 */
package com.jx.service.preferential.plug.buz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.blackface.gaea.sell.entity.LvzProductEntity;
import com.jx.blackface.gaea.sell.entity.LvzSellProductEntity;
import com.jx.blackface.tools.blackTrack.entity.WebLogs;
import com.jx.service.preferential.entity.PreferentialAccountEntity;
import com.jx.service.preferential.entity.PreferentialRelationEntity;
import com.jx.service.preferential.plug.utils.EntityUtils;
import com.jx.service.preferential.plug.utils.PreferentialConstants;
import com.jx.service.preferential.plug.utils.PreferentialUtils;
import com.jx.service.preferential.plug.vo.PacketVO;
import com.jx.service.preferential.plug.vo.UnitVO;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public class PreferentialMatchBuz
{

	private static PreferentialMatchBuz instance = null;

	private static Object lock = new Object();

	/**
	 * Creates the shared instance lazily; the second null check under the lock keeps two threads
	 * that both saw null from each building one. The class has only static fields, so all callers
	 * share the same behavior.
	 */
	public static PreferentialMatchBuz getInstance()
	{
		if (instance == null)
		{
			synchronized (lock)
			{
				if (instance == null)
				{
					instance = new PreferentialMatchBuz();
				}
			}
		}
		return instance;
	}

	/**
	 * FastDateFormat is thread-safe, so one static formatter can serve concurrent calls; dates
	 * print as zero-padded year-month-day.
	 */
	private static FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd");

	/**
	 * Lists the packets held in the user's unused accounts (status 0), at most 1000, newest
	 * account first. Each is marked as fetched and given that account's unit quota and dates, then
	 * sorted by quota and cut to limit. productCode, areaCode and price are not read. Returns null
	 * when the user has no accounts or on any failure.
	 */
	public List<PacketVO> matchPacketFromUserid(long userid, String productCode, String areaCode, double price, int limit)
	{
		try
		{
			List<PreferentialAccountEntity> accountList = PreferentialServiceBuz.getService().getPreferentialAccountService()
					.getPageOfAccountEntity("user_id = " + userid + " and status = 0", 1, 1000, "id desc");
			if (CollectionUtils.isEmpty(accountList))
			{
				return null;
			}
			List<PacketVO> voList = new ArrayList<PacketVO>();

			for (PreferentialAccountEntity account : accountList)
			{
				PacketVO packet = PreferentialPacketBuz.getInstance().getPacketVO(account.getPacketId());
				if (packet == null)
				{
					continue;
				}
				UnitVO unit = null;
				// There is no break, so if several units carry the account's unit id the last one
				// wins; if none matches, the account is dropped.
				for (UnitVO un : packet.getSuitUnit())
				{
					if (un.getId() != account.getUnitId())
					{
						continue;
					}
					unit = un;
				}
				if (unit == null)
				{
					continue;
				}
				// getPacketVO builds a new view rather than reading the cache, so these
				// per-account values land on a fresh object. Quota comes from the account's unit,
				// and the dates come from the account itself, not the packet.
				packet.setUserFetch(1);
				packet.setUnitName(unit.getTitleNameString());
				packet.setQuota(unit.getQuota());
				packet.setEffectName(dateFormat.format(account.getEffectDate()));
				packet.setInvalidName(dateFormat.format(account.getInvalidDate()));
				voList.add(packet);
			}
			voList = PreferentialUtils.sortPacketVOByQuota(voList);
			voList = PreferentialUtils.subList(voList, limit);
			return voList;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Lists packets the user can still fetch for a product and, if given, an area, as one entry
	 * per usable face-value unit, sorted by quota and cut to limit. Returns null when product and
	 * area are both blank, when nothing matches, or on failure; the parameters and outcome go to
	 * the WebLogs record.
	 */
	public List<PacketVO> matchPacket(long userid, String productCode, String areaCode, double price, int limit)
	{

		WebLogs logs = WebLogs.getIntanse(PreferentialMatchBuz.class, "matchPacket");
		logs.putParam("productCode", productCode).putParam("areaCode", areaCode).putParam("limit", limit);
		try
		{
			// 红包匹配规则：按商品匹配（含全部商品红包），再匹配地域，结果按金额排序
			if (StringUtils.isBlank(productCode) && StringUtils.isBlank(areaCode))
			{
				logs.putParam("msg", "param error!");
				return null;
			}
			// Relations of type 1 tie a packet to a product; candidates are gathered from both the
			// given product code and the all-products key.
			List<PreferentialRelationEntity> relationList = new ArrayList<PreferentialRelationEntity>();

			List<PreferentialRelationEntity> pList = PreferentialServiceBuz.getService().getPreferentialRelationService()
					.getPreferentialRelationByTargetIdAndType(productCode, 1);

			List<PreferentialRelationEntity> aList = PreferentialServiceBuz.getService().getPreferentialRelationService()
					.getPreferentialRelationByTargetIdAndType(PreferentialConstants.ALL_PRODUCT_KEY, 1);

			if (!CollectionUtils.isEmpty(pList))
			{
				relationList.addAll(pList);
			}
			if (!CollectionUtils.isEmpty(aList))
			{
				relationList.addAll(aList);
			}

			if (CollectionUtils.isEmpty(relationList))
			{
				logs.putParam("msg", "productCode no relation match");
				return null;
			}
			List<PacketVO> resList = new ArrayList<PacketVO>();
			for (PreferentialRelationEntity relation : relationList)
			{
				if (relation == null)
				{
					continue;
				}

				PacketVO packet = PreferentialPacketBuz.getInstance().getPacketVOCache(relation.getPacketId());
				// Skips packets with use way 1 or a status other than 1, then sold-out ones whose
				// fetch count has reached the total. Status -1 for an expired fixed-date packet is
				// set by getPacketVO when the view was built, as kept in the cache.
				if (packet == null || packet.getUseWay() == 1 || packet.getStatus() != 1)
				{
					continue;
				}

				if (packet.getFetchCount() >= packet.getTotalCount())
				{
					continue;
				}
				// With userid 0 the already-fetched check is skipped; otherwise any account of
				// this user for the packet, whatever its status, excludes it.
				if (userid != 0)
				{
					// 当前用户是否已领取该红包
					long count = PreferentialServiceBuz.getService().getPreferentialAccountService()
							.getCountOfPreferentialAccount(" packet_id = " + packet.getId() + " and user_id = " + userid);
					if (count > 0)
					{
						continue;
					}
				}
				List<PacketVO> packetUnitList = new ArrayList<PacketVO>();
				for (UnitVO unit : packet.getSuitUnit())
				{
					// 选择适配的面额
					if (unit.getType() == 0)
					{
						// A type 0 unit needs price to reach its limit: with limit 100 it is kept
						// at price 100 or 300 and dropped at 99. Units of other types are kept at
						// any price.
						if (unit.getLimit() > price)
						{
							continue;
						}
					}
					// Each kept unit gets its own copy of the packet holding just that unit, so
					// one packet can yield several entries; the copy's quota is what the unit
					// gives at this price.
					PacketVO newVo = EntityUtils.transferEntity(packet, PacketVO.class);
					newVo.setQuota(unit.getRealQuota(price));
					List<UnitVO> uList = new ArrayList<UnitVO>();
					uList.add(unit);
					newVo.setSuitUnit(uList);
					newVo.setUnitShortName(PreferentialUtils.getUnitShortNameFromEntity(unit));
					packetUnitList.add(newVo);
				}
				// The area test runs after the unit copies are built; a blank areaCode accepts
				// every packet.
				if (StringUtils.isBlank(areaCode))
				{
					resList.addAll(packetUnitList);
				}
				else
				{
					if (packet.matchArea(areaCode))
					{
						resList.addAll(packetUnitList);
					}
					else
					{
						continue;
					}
				}

			}

			if (CollectionUtils.isEmpty(resList))
			{
				logs.putParam("msg", "no suit data!");
				return null;
			}
			resList = PreferentialUtils.sortPacketVOByQuota(resList);
			resList = PreferentialUtils.subList(resList, limit);
			return resList;
		}
		catch (Exception e)
		{
			logs.printInfoLog(e);
			return null;
		}
		finally
		{
			// Runs on every exit, including the early null returns and the exception path, so each
			// call's log record is printed.
			logs.printInfoLog();
		}
	}

	/**
	 * Matches the user's unused accounts against several sell items. Up to 10000 accounts are read
	 * once and shared across the per-item calls. The result maps each sell id, as a string, to a
	 * JSON string of its sorted units. Items with no usable account are left out, and an empty
	 * sellList or a failure gives null.
	 */
	public JSONObject matchPacketFromAccount(long userid, List<Long> sellList)
	{
		try
		{
			if (CollectionUtils.isEmpty(sellList))
			{
				return null;
			}
			List<PreferentialAccountEntity> accountList = PreferentialServiceBuz.getService().getPreferentialAccountService()
					.getPageOfAccountEntity("user_id = " + userid + " and status = 0", 1, 10000, "");
			JSONObject json = new JSONObject();
			for (long sellid : sellList)
			{
				// If the shared account list came back empty, each per-item call queries the
				// accounts again.
				List<UnitVO> unitList = matchPacketFromAccount(userid, sellid, accountList);
				if (CollectionUtils.isEmpty(unitList))
				{
					continue;
				}
				json.put(sellid + "", JSON.toJSONString(unitList));
			}
			return json;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Lists the accounts usable on one sell item as units, with the discount worked out at the
	 * item's sell price and sorted by that real quota. Returns null when the sell item or its
	 * product is missing, when the user has no unused accounts, or on failure. Returns an empty
	 * list when accounts exist but none fit.
	 */
	public List<UnitVO> matchPacketFromAccount(long userid, long sellid, List<PreferentialAccountEntity> accountList)
	{
		try
		{
			LvzSellProductEntity sellProduct = PreferentialServiceBuz.getService().getSellProductService().getSellProductEntityById(sellid);
			if (sellProduct == null)
			{
				return null;
			}
			LvzProductEntity product = PreferentialServiceBuz.getService().getProductService().getProductEntityById(sellProduct.getProduct_id());
			if (product == null)
			{
				return null;
			}
			// A null or empty list makes this method fetch the user's accounts itself, so callers
			// may pass null.
			if (CollectionUtils.isEmpty(accountList))
			{
				accountList = PreferentialServiceBuz.getService().getPreferentialAccountService()
						.getPageOfAccountEntity("user_id = " + userid + " and status = 0", 1, 10000, "");
			}
			if (CollectionUtils.isEmpty(accountList))
			{
				return null;
			}
			List<UnitVO> unitList = new ArrayList<UnitVO>();
			for (PreferentialAccountEntity acc : accountList)
			{
				PacketVO packet = PreferentialPacketBuz.getInstance().getPacketVOCache(acc.getPacketId());
				if (packet == null)
				{
					continue;
				}
				// The account's packet must cover both the item's area id and its product's code.
				if (!packet.matchArea(sellProduct.getArea_id() + "") || !packet.matchProductCode(product.getProduct_code()))
				{
					continue;
				}
				// 判定限制金额
				if (acc.getType() == 0)
				{
					// As for units in matchPacket, a type 0 account needs the sell price to reach
					// its limit.
					if (acc.getLimit() > sellProduct.getSell_overprice())
					{
						continue;
					}
				}
				UnitVO vo = new UnitVO();
				// The unit's id is the account's id, not a unit id, and its quota, limit and type
				// come from the account.
				vo.setId(acc.getId());
				vo.setQuota(acc.getQuota());
				vo.setLimit(acc.getLimit());
				vo.setType(acc.getType());
				vo.setRealQuota(vo.getRealQuota(sellProduct.getSell_overprice()));
				unitList.add(vo);
			}
			unitList = PreferentialUtils.sortUnitVOByRealQuota(unitList);
			return unitList;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

}
