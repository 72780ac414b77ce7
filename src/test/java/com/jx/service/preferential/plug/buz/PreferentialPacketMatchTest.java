/*
 * Exercises the packet views and their cache, listing by useway, paging, and matching packets
 * against a product, an area, a price, a user's holdings and sold products. Each test builds its
 * own packets through the submit-and-approve helpers of PreferentialTestSupport and takes fresh
 * users, because all tests share one database and the singleton business objects. Fetching a
 * packet with PreferentialFetchBuz is what ties it to a user, so later assertions about holdings
 * and offers depend on that fetch having happened first.
 */
package com.jx.service.preferential.plug.buz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.service.preferential.entity.PreferentialPacketEntity;
import com.jx.service.preferential.entity.PreferentialRelationEntity;
import com.jx.service.preferential.plug.utils.CacheUtils;
import com.jx.service.preferential.plug.vo.PacketVO;
import com.jx.service.preferential.plug.vo.UnitVO;
import com.jx.service.preferential.service.StubDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PreferentialPacketMatchTest extends PreferentialTestSupport {
	private final PreferentialPacketBuz packetBuz = PreferentialPacketBuz.getInstance();
	private final PreferentialMatchBuz matchBuz = PreferentialMatchBuz.getInstance();
	private final PreferentialFetchBuz fetchBuz = PreferentialFetchBuz.getInstance();

	@Test
	public void showsAPacketWithItsNamesCachedAndWithTheUsersFetch() throws Exception {
		long packetId = approvedPacket();
		long user = newUser();
		// fetchPacket gives 1 when the user gets the packet.
		assertEquals(1, fetchBuz.fetchPacket(user, packetId));
		PacketVO packet = packetBuz.getPacketVO(packetId);
		assertEquals("公司注册", packet.getSuitProductName());
		assertEquals("朝阳区", packet.getSuitAreaName());
		assertEquals("示例服务商", packet.getSuitProviderName());
		assertEquals("领取日起顺延30天", packet.getInvalidName());
		assertEquals("满100减10元", packet.getSuitUnit().get(0).getTitleNameString());
		assertEquals("8折", packet.getSuitUnit().get(1).getTitleNameString());
		// This first call fills the cache, so the next call reads the cached view, whose JSON must
		// equal the view built straight from the database.
		packetBuz.getPacketVOCache(packetId);
		assertEquals(JSON.toJSONString(packet), JSON.toJSONString(packetBuz.getPacketVOCache(packetId)));
		// The cached view is shared, yet userFetch follows the user passed in: 1 for the user who
		// fetched, 0 for a fresh one.
		assertEquals(1, packetBuz.getPacketVOCacheWithUser(packetId, user).getUserFetch());
		assertEquals(0, packetBuz.getPacketVOCacheWithUser(packetId, newUser()).getUserFetch());
	}

	@Test
	public void listsAUsewaysPacketsActiveThenSoldOutThenExpired() throws Exception {
		long older = approvedPacket("useway", "7");
		long newer = approvedPacket("useway", "7");
		long soldOut = approvedPacket("useway", "7", "packageCount", "1");
		// With packageCount 1, this single fetch sells the packet out.
		assertEquals(1, fetchBuz.fetchPacket(newUser(), soldOut));
		// invalidMode 0 with yesterday as invalidTime0 makes this packet expired.
		long expired = approvedPacket("useway", "7", "invalidMode", "0", "invalidTime0", yesterday());
		// Submitted but never approved, so it must not appear in the list.
		submit("useway", "7");
		// A packet stored with a blank provider id has no view, and the others are still listed.
		PreferentialRelationEntity blankProvider = new PreferentialRelationEntity();
		blankProvider.setPacketId(approvedPacket("useway", "7"));
		blankProvider.setTargetId("");
		blankProvider.setType(3);
		PreferentialServiceBuz.getService().getPreferentialRelationService().insertPreferentialRelation(blankProvider);
		List<PacketVO> list = packetBuz.getPacketByUseway(7);
		// Active packets come newest first, then the sold-out one, then the expired one.
		assertEquals(Arrays.asList(newer, older, soldOut, expired), ids(list));
		assertEquals(-1, list.get(2).getStatus());
		assertEquals(-1, list.get(3).getStatus());
	}

	@Test
	public void showsAPacketWhenNoProviderIsOpen() throws Exception {
		long packetId = approvedPacket();
		Field providerMap = CacheUtils.class.getDeclaredField("providerMap");
		providerMap.setAccessible(true);
		// Closing every provider and nulling CacheUtils.providerMap forces provider names to be
		// loaded again from the changed rows. The finally block reopens them and clears the map
		// again, so later tests on the shared database see provider 1 open.
		StubDatabase.execute("update lvz_provider_service set provider_state = 0");
		providerMap.set(null, null);
		try {
			assertEquals("", packetBuz.getPacketVO(packetId).getSuitProviderName());
		} finally {
			StubDatabase.execute("update lvz_provider_service set provider_state = 1");
			providerMap.set(null, null);
		}
	}

	@Test
	public void pagesAPacketList() {
		List<PacketVO> list = new ArrayList<PacketVO>();
		for (long id = 1; id <= 3; id++) {
			PacketVO vo = new PacketVO();
			vo.setId(id);
			list.add(vo);
		}
		// Three items in pages of two: page 2 holds only the third, page 0 gives the first two,
		// and page 3 starts past the end and gives null rather than an empty list.
		assertEquals(Arrays.asList(3L), ids(packetBuz.getPagePacketVOList(list, 2, 2)));
		assertEquals(Arrays.asList(1L, 2L), ids(packetBuz.getPagePacketVOList(list, 0, 2)));
		assertNull(packetBuz.getPagePacketVOList(list, 3, 2));
	}

	@Test
	public void clearsOneOrEveryPacketFromTheCache() throws Exception {
		long first = approvedPacket();
		long second = approvedPacket();
		for (long id : new long[] { first, second }) {
			// Reading each packet before renaming it puts the old name "test" in the cache, so
			// later reads show whether the entry was dropped.
			packetBuz.getPacketVOCache(id);
			PreferentialPacketEntity packet = PreferentialServiceBuz.getService().getPreferentialPacketService()
					.getPreferentialPacket(id);
			packet.setName("renamed");
			PreferentialServiceBuz.getService().getPreferentialPacketService().updatePreferentialPacket(packet);
		}
		assertEquals("test", packetBuz.getPacketVOCache(first).getName());
		// Dropping one entry reloads only that packet; the no-argument call below drops every
		// entry.
		packetBuz.removePacketCache(first);
		assertEquals("renamed", packetBuz.getPacketVOCache(first).getName());
		assertEquals("test", packetBuz.getPacketVOCache(second).getName());
		packetBuz.removePacketCache();
		assertEquals("renamed", packetBuz.getPacketVOCache(second).getName());
	}

	@Test
	public void matchesPacketsToAProductAnAreaAndAPrice() throws Exception {
		long product = approvedPacket("suitProduct", "x|y|M8", "perferentialSet", "1,2,3");
		long allProducts = approvedPacket("suitProduct", "all", "perferentialSet", "1", "suitArea", "2");
		// An expired packet for the same product, which must never be offered.
		approvedPacket("suitProduct", "x|y|M8", "invalidMode", "0", "invalidTime0", yesterday());
		long user = newUser();
		List<PacketVO> offered = matchBuz.matchPacket(user, "M8", "1", 150, 0);
		assertEquals(Arrays.asList(product, product), ids(offered));
		// Unit 3 is 8折 capped at 50: at price 150 it saves 150 × 0.2 = 30 and comes ahead of
		// 满100减10, which saves 10.
		assertEquals(30.0, offered.get(0).getQuota(), 0.001);
		assertEquals("满100减10", offered.get(1).getUnitShortName());
		// Area 2 leaves only the packet with suitArea 2.
		assertEquals(Arrays.asList(allProducts), ids(matchBuz.matchPacket(user, "M8", "2", 150, 0)));
		// At price 300 the 8折 unit would save 300 × 0.2 = 60, so the cap of 50 applies.
		assertEquals(50.0, matchBuz.matchPacket(user, "M8", "", 300, 1).get(0).getQuota(), 0.001);
		// An empty product matches nothing and gives null.
		assertNull(matchBuz.matchPacket(user, "", "", 300, 0));
		assertEquals(1, fetchBuz.fetchPacket(user, product));
		// Once fetched, the packet is no longer offered, and no other packet suits M8 in area 1.
		assertNull(matchBuz.matchPacket(user, "M8", "1", 150, 0));
	}

	@Test
	public void listsThePacketsAUserHoldsLargestFirst() throws Exception {
		long user = newUser();
		assertEquals(1, fetchBuz.fetchPacket(user, approvedPacket()));
		// With no product, area or price, the held units come 满100减10元 first, then 8折.
		List<PacketVO> held = matchBuz.matchPacketFromUserid(user, null, null, 0, 0);
		assertEquals("满100减10元", held.get(0).getUnitName());
		assertEquals("8折", held.get(1).getUnitName());
		assertEquals(1, held.get(1).getUserFetch());
		// Setting the last argument to 1 leaves one of the two held units.
		assertEquals(1, matchBuz.matchPacketFromUserid(user, null, null, 0, 1).size());
	}

	@Test
	public void findsTheUsersUsableCouponsForSoldProducts() throws Exception {
		long user = newUser();
		assertEquals(1, fetchBuz.fetchPacket(user, approvedPacket("perferentialSet", "1,2,3")));
		// Sold product 1 is P01 at 150 in area 1, 2 is P02 in area 2, 3 is P01 in area 2.
		JSONObject bySell = matchBuz.matchPacketFromAccount(user, Arrays.asList(1L, 2L, 3L));
		// Only sell 1 matches the packet's P01 in area 1, so it is the only key.
		assertEquals(Collections.singleton("1"), bySell.keySet());
		List<UnitVO> units = JSON.parseArray(bySell.getString("1"), UnitVO.class);
		// The 8折 unit saves 150 × 0.2 = 30, under its cap of 50, and comes before 满100减10 at 10;
		// unit 2 of perferentialSet adds no third entry.
		assertEquals(30.0, units.get(0).getRealQuota(), 0.001);
		assertEquals(10.0, units.get(1).getRealQuota(), 0.001);
		assertEquals(2, units.size());
		// The overload taking one sell id gives the same units as this sell's entry in the list
		// form.
		assertEquals(JSON.toJSONString(units), JSON.toJSONString(matchBuz.matchPacketFromAccount(user, 1, null)));
	}
}
