/*
 * Builds PacketVO views of packets and keeps them in the preferential cache service as JSON, keyed
 * by PACKET_CACHE_KEY plus the packet id. A view holds the packet entity's fields plus what its
 * relation rows point to (units, products, areas and providers), resolved through maps held by
 * CacheUtils, along with readable effect and expiry labels. The cached getters read the cache
 * first; on a miss they build the view and store it, and removePacketCache deletes entries so
 * later reads rebuild them. The class also lists packets by use way, grouped into open, exhausted
 * and invalid ones, and pages such lists.
 */
package com.jx.service.preferential.plug.buz;

import com.alibaba.fastjson.JSON;
import com.jx.blackface.gaea.sell.entity.LvzProductEntity;
import com.jx.blackface.gaea.sell.entity.LvzProviderServiceEntity;
import com.jx.blackface.gaea.usercenter.entity.BFAreasEntity;
import com.jx.service.preferential.entity.PreferentialPacketEntity;
import com.jx.service.preferential.entity.PreferentialRelationEntity;
import com.jx.service.preferential.entity.PreferentialUnitEntity;
import com.jx.service.preferential.plug.utils.CacheUtils;
import com.jx.service.preferential.plug.utils.EntityUtils;
import com.jx.service.preferential.plug.utils.PreferentialConstants;
import com.jx.service.preferential.plug.vo.PacketVO;
import com.jx.service.preferential.plug.vo.UnitVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public class PreferentialPacketBuz
{

	private static PreferentialPacketBuz instance = null;

	private static Object lock = new Object();

	/**
	 * Lazily creates the one shared instance, checking null again under the lock so two racing
	 * threads do not each create one.
	 */
	public static PreferentialPacketBuz getInstance()
	{
		if (instance == null)
		{
			synchronized (lock)
			{
				if (instance == null)
				{
					instance = new PreferentialPacketBuz();
				}
			}
		}
		return instance;
	}

	private static FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd");

	/**
	 * Builds the view fresh through getPacketVO, not through the cache, then sets userFetch to 1
	 * when the user holds any account for the packet. A userid of 0 skips that count. Returns null
	 * when the packet is missing or on failure.
	 */
	public PacketVO getPacketVOCacheWithUser(long packetId, long userid)
	{
		try
		{
			PacketVO packet = getPacketVO(packetId);
			if (packet == null)
			{
				return null;
			}

			if (userid != 0)
			{
				// 当前用户是否已领取该红包
				long count = PreferentialServiceBuz.getService().getPreferentialAccountService()
						.getCountOfPreferentialAccount("user_id =" + userid + " and packet_id = " + packetId);
				if (count > 0)
				{
					packet.setUserFetch(1);
				}
			}
			return packet;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Cache-aside lookup: a hit is parsed from the stored JSON into a new PacketVO, so changes
	 * callers make to it do not reach the cache. Only non-null views are stored, so a missing
	 * packet is looked up again on every call. A cached view keeps the status and labels it had
	 * when built.
	 */
	public PacketVO getPacketVOCache(long packetId)
	{
		Object obj = PreferentialServiceBuz.getService().getPreferentialCacheService().get(PreferentialConstants.PACKET_CACHE_KEY + packetId);
		if (obj != null)
		{
			return JSON.parseObject(obj.toString(), PacketVO.class);
		}
		PacketVO vo = getPacketVO(packetId);
		if (vo != null)
		{
			PreferentialServiceBuz.getService().getPreferentialCacheService()
					.set(PreferentialConstants.PACKET_CACHE_KEY + packetId, JSON.toJSONString(vo));
		}
		return vo;
	}

	/**
	 * Works like the id-based lookup, but a miss builds from the given entity without reading the
	 * packet again. On a hit, the entity's own fields are ignored in favor of the cached view.
	 */
	public PacketVO getPacketVOCache(PreferentialPacketEntity packet)
	{
		if (packet == null)
		{
			return null;
		}
		Object obj = PreferentialServiceBuz.getService().getPreferentialCacheService().get(PreferentialConstants.PACKET_CACHE_KEY + packet.getId());
		if (obj != null)
		{
			return JSON.parseObject(obj.toString(), PacketVO.class);
		}
		PacketVO vo = getPacketVO(packet);
		if (vo != null)
		{
			PreferentialServiceBuz.getService().getPreferentialCacheService()
					.set(PreferentialConstants.PACKET_CACHE_KEY + packet.getId(), JSON.toJSONString(vo));
		}
		return vo;
	}

	/**
	 * If the packet read throws, packet stays null and the entity overload returns null.
	 */
	public PacketVO getPacketVO(long packetId)
	{
		PreferentialPacketEntity packet = null;
		try
		{
			packet = PreferentialServiceBuz.getService().getPreferentialPacketService().getPreferentialPacket(packetId);
			if (packet == null)
			{
				return null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return getPacketVO(packet);
	}

	/**
	 * Copies the entity's fields into a new view, keeps the entity on it, adds what its relations
	 * point to, then sets the effect and expiry labels. Status becomes -1 when a fixed expiry date
	 * has already passed at build time, and that status stays in any cached copy. Returns null for
	 * a null entity or on any exception.
	 */
	public PacketVO getPacketVO(PreferentialPacketEntity packet)
	{
		try
		{
			if (packet == null)
			{
				return null;
			}
			PacketVO vo = EntityUtils.transferEntity(packet, PacketVO.class);
			vo.setEntity(packet);

			List<PreferentialRelationEntity> relationList = PreferentialServiceBuz.getService().getPreferentialRelationService()
					.getPreferentialRelationByPacketId(packet.getId());
			vo = convertRelationToVO(vo, relationList);

			long currentTime = System.currentTimeMillis();
			// Effect type 0 shows the fixed effect date; type 1 labels the start as the user's
			// fetch day.
			if (packet.getEffectType() == 0)
			{
				vo.setEffectName(dateFormat.format(packet.getEffectDate()));
			}
			else if (packet.getEffectType() == 1)
			{
				vo.setEffectName("用户领取日");
			}
			if (packet.getInvalidType() == 0)
			{
				vo.setInvalidName(dateFormat.format(packet.getInvalidDate()));
				if (packet.getInvalidDate().getTime() < currentTime)
				{
					vo.setStatus(-1);
				}
			}
			else if (packet.getInvalidType() >= 1)
			{
				// Invalid type n of 1 or more reads as n minus 1 days counted from the fetch day:
				// type 8 shows 7, type 1 shows 0.
				vo.setInvalidName("领取日起顺延" + (packet.getInvalidType() - 1) + "天");
			}
			return vo;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Fills the view's unit, product, area and provider lists from relation rows by type (0 unit,
	 * 1 product, 2 area, 3 provider), plus comma-joined display names for products, areas and
	 * providers. Rows whose target cannot be found are skipped. relationList must not be null,
	 * since it is iterated directly.
	 */
	public PacketVO convertRelationToVO(PacketVO vo, List<PreferentialRelationEntity> relationList)
	{
		StringBuffer productName = new StringBuffer();
		StringBuffer areaName = new StringBuffer();
		StringBuffer providerName = new StringBuffer();
		Map<String, LvzProductEntity> productMap = getProductMapCache();
		Map<Integer, BFAreasEntity> areaMap = getAreaMapCache();
		Map<Long, LvzProviderServiceEntity> providerMap = getProviderMapCache();
		for (PreferentialRelationEntity relation : relationList)
		{
			if (relation.getType() == 0)
			{
				PreferentialUnitEntity unit = null;
				// A unit id that fails to parse or load is swallowed, and the row is skipped.
				try
				{
					unit = PreferentialServiceBuz.getService().getPreferentialUnitService().getPreferentialUnit(Long.parseLong(relation.getTargetId()));
				}
				catch (Exception e)
				{
				}
				if (unit == null)
				{
					continue;
				}
				List<UnitVO> unitList = vo.getSuitUnit();
				// A null or empty list is replaced by a new one before adding, and the list is set
				// back on the view so the new list is kept.
				if (CollectionUtils.isEmpty(unitList))
				{
					unitList = new ArrayList<UnitVO>();
				}
				unitList.add(UnitVO.convert(unit));
				vo.setSuitUnit(unitList);
			}

			if (relation.getType() == 1)
			{
				List<String> suitProduct = vo.getSuitProduct();
				if (CollectionUtils.isEmpty(suitProduct))
				{
					suitProduct = new ArrayList<String>();
				}
				// The all-products key bypasses the product map and records the key itself with
				// the label for all products.
				if (PreferentialConstants.ALL_PRODUCT_KEY.equals(relation.getTargetId()))
				{
					productName.append("全部商品").append(",");
					suitProduct.add(PreferentialConstants.ALL_PRODUCT_KEY);
					vo.setSuitProduct(suitProduct);
					continue;
				}
				// The product map is null when no products load; then every row naming a specific
				// product is skipped.
				LvzProductEntity product = productMap == null ? null : productMap.get(relation.getTargetId());
				if (product == null)
				{
					continue;
				}
				suitProduct.add(product.getProduct_code());
				vo.setSuitProduct(suitProduct);
				productName.append(product.getProduct_name()).append(",");
			}

			if (relation.getType() == 2)
			{
				// A non-numeric area or provider target id throws NumberFormatException out of
				// this method; getPacketVO catches it and returns null.
				BFAreasEntity area = areaMap == null ? null : areaMap.get(Integer.parseInt(relation.getTargetId()));
				if (area == null)
				{
					continue;
				}
				List<String> suitArea = vo.getSuitArea();
				if (CollectionUtils.isEmpty(suitArea))
				{
					suitArea = new ArrayList<String>();
				}
				suitArea.add(area.getAreaid() + "");
				vo.setSuitArea(suitArea);
				// Only the last segment of the area's joined name is shown: a joinname of A,B,C
				// adds C.
				String[] name = area.getJoinname().split(",");
				areaName.append(name[name.length - 1]).append(",");
			}

			if (relation.getType() == 3)
			{
				LvzProviderServiceEntity provider = providerMap == null ? null : providerMap.get(Long.parseLong(relation.getTargetId()));
				if (provider == null)
				{
					continue;
				}
				List<String> suitProvider = vo.getSuitProvider();
				if (CollectionUtils.isEmpty(suitProvider))
				{
					suitProvider = new ArrayList<String>();
				}
				suitProvider.add(provider.getProvider_id() + "");
				vo.setSuitProvider(suitProvider);
				providerName.append(provider.getProvider_name()).append(",");
			}
		}
		// Each name buffer ends with a comma, which is cut off, so X,Y, becomes X,Y; an empty
		// buffer gives an empty name.
		String productNameStr = StringUtils.isNotBlank(productName.toString()) ? productName.substring(0, productName.length() - 1) : "";

		vo.setSuitProductName(productNameStr);
		String areaNameStr = StringUtils.isNotBlank(areaName.toString()) ? areaName.substring(0, areaName.length() - 1) : "";

		vo.setSuitAreaName(areaNameStr);

		String providerNameStr = StringUtils.isNotBlank(providerName.toString()) ? providerName.substring(0, providerName.length() - 1) : "";

		vo.setSuitProviderName(providerNameStr);

		return vo;
	}

	/**
	 * Returns the product map held by CacheUtils, or loads products with sale_state above 0 (up to
	 * 10000, ordered by product code) and stores them there. An empty load returns null without
	 * storing, so the next call tries again; a failure also gives null.
	 */
	public Map<String, LvzProductEntity> getProductMapCache()
	{
		try
		{
			Map<String, LvzProductEntity> map = CacheUtils.getProductMapCache();
			if (map != null)
			{
				return map;
			}
			List<LvzProductEntity> products = PreferentialServiceBuz.getService().getProductService().getProductEntityList("sale_state > 0", 1, 10000,
					"product_code asc");
			if (CollectionUtils.isEmpty(products))
			{
				return null;
			}
			return CacheUtils.setProductMapCache(products);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Works like getProductMapCache, for providers with provider_state 1, up to 100000, keyed by
	 * Long.
	 */
	public Map<Long, LvzProviderServiceEntity> getProviderMapCache()
	{
		try
		{
			Map<Long, LvzProviderServiceEntity> map = CacheUtils.getProviderMapCache();
			if (map != null)
			{
				return map;
			}

			List<LvzProviderServiceEntity> providerList = PreferentialServiceBuz.getService().getProviderService()
					.getListByCondition("provider_state = 1", 1, 100000, "provider_id asc");
			if (CollectionUtils.isEmpty(providerList))
			{
				return null;
			}
			return CacheUtils.setProviderMapCache(providerList);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Works like getProductMapCache, for all areas, up to 1000, keyed by Integer.
	 */
	public Map<Integer, BFAreasEntity> getAreaMapCache()
	{
		try
		{
			Map<Integer, BFAreasEntity> map = CacheUtils.getAreaMap();
			if (map != null)
			{
				return map;
			}

			List<BFAreasEntity> list = PreferentialServiceBuz.getService().getAreaService().getAeasEntity("1=1", 1, 1000, "");
			if (CollectionUtils.isEmpty(list))
			{
				return null;
			}
			return CacheUtils.setAreaMapCache(list);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Deletes the cached views of up to 1000 packets of any status. Any exception stops the loop
	 * and is printed.
	 */
	public void removePacketCache()
	{
		try
		{
			List<PreferentialPacketEntity> packetList = PreferentialServiceBuz.getService().getPreferentialPacketService().getPageOfPacketEntity("1=1", 1,
					1000, "");
			if (CollectionUtils.isEmpty(packetList))
			{
				return;
			}
			for (PreferentialPacketEntity packet : packetList)
			{
				removePacketCache(packet.getId());
				System.out.println("remove packet cache :" + packet.getId());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Deleting the entry makes the next getPacketVOCache for this id rebuild the view from the
	 * packet and its relations.
	 */
	public void removePacketCache(long id)
	{
		PreferentialServiceBuz.getService().getPreferentialCacheService().delete(PreferentialConstants.PACKET_CACHE_KEY + id);
	}

	/**
	 * Lists packets of one use way that have status 1, newest first and up to 1000, through the
	 * cached views, then groups them. A failed query and an empty result both give null.
	 */
	public List<PacketVO> getPacketByUseway(int useway)
	{
		List<PreferentialPacketEntity> packetEntityList = null;
		try
		{
			packetEntityList = PreferentialServiceBuz.getService().getPreferentialPacketService()
					.getPageOfPacketEntity("use_way =" + useway + " and status = 1", 1, 1000, "id desc");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (CollectionUtils.isEmpty(packetEntityList))
		{
			return null;
		}
		List<PacketVO> voList = new ArrayList<PacketVO>();
		for (PreferentialPacketEntity packet : packetEntityList)
		{
			PacketVO vo = getPacketVOCache(packet);
			// A packet whose view fails to build is left out.
			if (vo != null)
			{
				voList.add(vo);
			}
		}
		voList = groupPacketVOList(voList);
		return voList;
	}

	/**
	 * Splits views into three groups and returns them joined: open, then exhausted, then invalid,
	 * each with the newest id first. Returns null for an empty input.
	 */
	public List<PacketVO> groupPacketVOList(List<PacketVO> list)
	{
		if (CollectionUtils.isEmpty(list))
		{
			return null;
		}
		List<PacketVO> normalList = new ArrayList<PacketVO>();
		List<PacketVO> invalidList = new ArrayList<PacketVO>();
		List<PacketVO> noAvailableList = new ArrayList<PacketVO>();
		for (PacketVO vo : list)
		{
			if (vo.getStatus() == 1)
			{
				// Expiry is rechecked against the current time because a cached view keeps the
				// status it had when built; a fixed-date packet that has expired since then moves
				// to the invalid group with status -1.
				if (vo.getInvalidType() == 0 && vo.getInvalidDate().getTime() < System.currentTimeMillis())
				{
					vo.setStatus(-1);
					invalidList.add(vo);
				}
				else
				{
					// A status 1 view with total 50 and 49 fetched stays open; with 50 fetched it
					// is set to -1 and goes to the exhausted group. These setStatus calls change
					// the views passed in.
					if (vo.getTotalCount() - vo.getFetchCount() > 0)
					{
						normalList.add(vo);
					}
					else
					{
						vo.setStatus(-1);
						noAvailableList.add(vo);
					}
				}
			}
			else
			{
				// Any other status, including -1 set when the view was built, counts as invalid.
				invalidList.add(vo);
			}
		}
		List<PacketVO> resList = new ArrayList<PacketVO>();
		// sortPacketVOList returns null for an empty group, hence the null checks.
		normalList = sortPacketVOList(normalList);
		if (normalList != null && normalList.size() > 0)
		{
			resList.addAll(normalList);
		}
		noAvailableList = sortPacketVOList(noAvailableList);
		if (noAvailableList != null && noAvailableList.size() > 0)
		{
			resList.addAll(noAvailableList);
		}
		invalidList = sortPacketVOList(invalidList);
		if (invalidList != null && invalidList.size() > 0)
		{
			resList.addAll(invalidList);
		}
		return resList;
	}

	/**
	 * Sorts the given list in place by id, highest first, and returns the same list; returns null
	 * for an empty or null list.
	 */
	public List<PacketVO> sortPacketVOList(List<PacketVO> list)
	{
		if (CollectionUtils.isEmpty(list))
		{
			return null;
		}
		Collections.sort(list, new Comparator<PacketVO>()
		{
			@Override
			public int compare(PacketVO o1, PacketVO o2)
			{
				return Long.compare(o2.getId(), o1.getId());
			}
		});
		return list;
	}

	/**
	 * Returns one page of length items, 1-based, with 0 or below treated as page 1, and skips null
	 * entries. With 25 items and length 10, page 3 spans indexes 20 to 25 and yields 5, while page
	 * 4 starts at 30, past the end, and gives null. A page starting exactly at the end, such as
	 * page 3 of 20 items, gives an empty list.
	 */
	public List<PacketVO> getPagePacketVOList(List<PacketVO> list, int page, int length)
	{
		if (CollectionUtils.isEmpty(list))
		{
			return null;
		}
		if (page <= 0)
		{
			page = 1;
		}
		int startIndex = (page - 1) * length;
		int endIndex = page * length;

		if (startIndex > list.size())
		{
			return null;
		}
		if (endIndex > list.size())
		{
			endIndex = list.size();
		}
		List<PacketVO> resList = new ArrayList<PacketVO>();

		for (int i = startIndex; i < endIndex; i++)
		{
			PacketVO vo = list.get(i);
			if (vo != null)
			{
				resList.add(vo);
			}
		}
		return resList;
	}

}
