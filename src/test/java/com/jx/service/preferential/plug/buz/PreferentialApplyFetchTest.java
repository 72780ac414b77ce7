/*
 * Tests the path of a packet from an employee's application, through approval, to a user's fetch,
 * and the negative code each step returns for each kind of refusal. The helpers take field-value
 * pairs that override the default form. Fetches use a new user so that accounts from other tests
 * do not count.
 */
package com.jx.service.preferential.plug.buz;

import static org.junit.Assert.assertEquals;

import com.jx.service.preferential.entity.PreferentialApplyEntity;
import com.jx.service.preferential.entity.PreferentialRelationEntity;
import com.jx.service.preferential.plug.vo.PacketVO;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class PreferentialApplyFetchTest extends PreferentialTestSupport {
	private final PreferentialApplyBuz applyBuz = PreferentialApplyBuz.getInstance();
	private final PreferentialFetchBuz fetchBuz = PreferentialFetchBuz.getInstance();

	@Test
	public void submitStoresTheApplyThePacketAndItsRelations() throws Exception {
		// Of "undefined,1," only "1" is kept as an area, as the assert on suitArea below shows.
		PreferentialApplyEntity apply = submit("packetName", "submitted", "suitArea", "undefined,1,");
		assertEquals("emp", apply.getUserName());
		PacketVO packet = PreferentialPacketBuz.getInstance().getPacketVO(apply.getPacketId());
		assertEquals("submitted", packet.getName());
		// The packet stays at status 0 until the application is examined.
		assertEquals(0, packet.getStatus());
		assertEquals(2, packet.getSuitUnit().size());
		assertEquals(Arrays.asList("P01"), packet.getSuitProduct());
		assertEquals(Arrays.asList("1"), packet.getSuitArea());
		assertEquals(Arrays.asList("1"), packet.getSuitProvider());
	}

	@Test
	public void submitRefusesAnUnreadableFormAndEachMissingRelationField() {
		// -101 is returned for an unreadable number and for a missing comments field alike.
		assertEquals(-101, applyBuz.submitPreferentialApply(1, "emp", form("setMax", "lots")));
		assertEquals(-101, applyBuz.submitPreferentialApply(1, "emp", form("comments", null)));
		String[] fields = { "perferentialSet", "suitProduct", "suitArea", "suitProvider" };
		for (int i = 0; i < fields.length; i++) {
			// The codes run from -102 to -105 in the order of the fields: perferentialSet gives
			// -102 and suitProvider gives -105. The field name serves as the assert message.
			assertEquals(fields[i], -102 - i, applyBuz.submitPreferentialApply(1, "emp", form(fields[i], null)));
		}
	}

	@Test
	public void examineApprovesTheApplyThePacketAndItsRelations() throws Exception {
		PreferentialApplyEntity apply = submit();
		// 1 means approved. Approval sets status 1 on the application, its packet and each of the
		// packet's relations.
		assertEquals(1, applyBuz.examineApply(apply.getId(), 1));
		PreferentialServiceBuz service = PreferentialServiceBuz.getService();
		assertEquals(1, service.getPreferentialApplyService().getPreferentialApply(apply.getId()).getStatus());
		assertEquals(1, service.getPreferentialPacketService().getPreferentialPacket(apply.getPacketId()).getStatus());
		for (PreferentialRelationEntity relation : service.getPreferentialRelationService()
				.getPreferentialRelationByPacketId(apply.getPacketId())) {
			assertEquals(1, relation.getStatus());
		}
		// A second examination gives 2, and an unknown application gives -101.
		assertEquals(2, applyBuz.examineApply(apply.getId(), 1));
		assertEquals(-101, applyBuz.examineApply(999999, 1));
	}

	@Test
	public void fetchGivesTheUserAnAccountForEachUnitOnce() throws Exception {
		long packetId = approvedPacket();
		long user = newUser();
		assertEquals(1, fetchBuz.fetchPacket(user, packetId));
		// One account for each of the packet's two units.
		assertEquals(2, accounts(user).size());
		assertEquals(1, PreferentialPacketBuz.getInstance().getPacketVO(packetId).getFetchCount());
		// A repeat fetch gives 2 and adds no accounts.
		assertEquals(2, fetchBuz.fetchPacket(user, packetId));
		assertEquals(2, accounts(user).size());
		// A blank provider only fails at submission when the field is missing; a blank one still
		// gives a packet that can be fetched.
		assertEquals(1, fetchBuz.fetchPacket(user, approvedPacket("suitProvider", "")));
	}

	@Test
	public void fetchRefusesWhatCannotBeFetched() throws Exception {
		long user = newUser();
		// -101 means an unknown packet.
		assertEquals(-101, fetchBuz.fetchPacket(user, 999999));
		// -102 is returned both for a packet that is not yet approved and for a fixed invalid date
		// that has passed.
		assertEquals(-102, fetchBuz.fetchPacket(user, submit().getPacketId()));
		assertEquals(-102, fetchBuz.fetchPacket(user, approvedPacket("invalidMode", "0", "invalidTime0", yesterday())));
		long soldOut = approvedPacket("packageCount", "1");
		assertEquals(1, fetchBuz.fetchPacket(newUser(), soldOut));
		// With packageCount 1, the other user's fetch uses up the packet, so this one gets -104.
		assertEquals(-104, fetchBuz.fetchPacket(user, soldOut));
		// Two hours ahead, wrapped at 24, means the current hour is never in the window: at 23 the
		// window is hour 1.
		String otherHour = String.valueOf((new Date().getHours() + 2) % 24);
		assertEquals(-105, fetchBuz.fetchPacket(user,
				approvedPacket("fetchType", "1", "fetchStart", otherHour, "fetchEnd", otherHour)));
		// -106 is returned when the packet's unit 999 does not exist.
		assertEquals(-106, fetchBuz.fetchPacket(user, approvedPacket("perferentialSet", "999")));
		// None of the refused fetches left an account behind.
		assertEquals(0, accounts(user).size());
	}

	@Test
	public void fetchReportsAFailureAfterAnException() throws Exception {
		// Fetch hours left blank on the form store no rule, which the fetch cannot read.
		long packetId = approvedPacket("fetchType", "1", "fetchStart", "", "fetchEnd", "");
		// -201 is how the fetch reports that an exception occurred.
		assertEquals(-201, fetchBuz.fetchPacket(newUser(), packetId));
	}
}
