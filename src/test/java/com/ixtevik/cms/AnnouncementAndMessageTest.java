/*
 * Exercises AnnouncementService and LeaveMessageService against the live database that TestBase
 * starts. The announcement test covers filtering by type, member list, expiry and read marks. The
 * message test covers two-person threads, unread counts, read updates and deletion. Each test
 * empties its tables first, so earlier rows can't change the counts.
 */
package com.ixtevik.cms;

import static org.junit.Assert.*;

import com.jfinal.aop.Duang;
import com.ixtevik.TestBase;
import com.ixtevik.model.LeaveMessage;
import com.ixtevik.service.cms.AnnouncementService;
import com.ixtevik.service.cms.LeaveMessageService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

public class AnnouncementAndMessageTest extends TestBase {

	/**
	 * Inserts one announcement with a fixed recordTime and returns its generated id. memberIds is
	 * a comma-separated member list, or null with type 0 for everyone.
	 */
	private int notice(String title, int type, String memberIds, int endTime) {
		return insert("t_announcement", "announcementId", "title", title, "announcementType", type,
				"memberIds", memberIds, "endTime", endTime, "recordTime", 1700049600);
	}

	@Test
	public void groupAnnouncementsAndReadMarks() {
		clear("t_announcement", "t_announcement_read");
		int all = notice("全体", 0, null, 2000000000);
		int group = notice("三五组", 1, "3,5", 2000000000);
		notice("三十五", 1, "35", 2000000000);
		notice("过期", 0, null, 1600000000);
		AnnouncementService service = Duang.duang(AnnouncementService.class);
		// Two of the four rows have announcementType 1.
		assertEquals(2, service.getAnnouncementListByCondition(1, 10, Map.of("announcementType", 1)).getTotalRow());
		// showRecordTime is recordTime formatted as yyyy-MM-dd.
		assertEquals("2023-11-15", service.getAnnouncementListByCondition(1, 10, Map.of()).getList().get(0).getStr("showRecordTime"));
		// The title check still finds an expired announcement.
		assertNotNull(service.checkAnnouncementTitle("过期"));
		// Member 5 gets 2: the everyone notice and the 3,5 group. The 35 group is left out, so
		// membership matches whole list entries, not substrings. The expired notice is left out as
		// well.
		assertEquals(2, service.getAnnouncementListByUserId(1, 10, 5).size());
		// Member 7 is in no group, which leaves only the current everyone notice.
		assertEquals(1, service.getAnnouncementListByUserId(1, 10, 7).size());
		// Member 35 matches its own group plus the everyone notice, not the 3,5 group.
		assertEquals(2, service.getUnReadAnnouncementListByUserId(1, 10, 35).size());
		insert("t_announcement_read", "memberId", "announcementId", group, "memberId", 5);
		// After the read mark, member 5's unread list holds only the everyone notice.
		assertEquals(List.of(all), service.getUnReadAnnouncementListByUserId(1, 10, 5).stream()
				.map(a -> a.getInt("announcementId")).collect(Collectors.toList()));
		// Read marks are per member, so member 3 still has both notices unread.
		assertEquals(2, service.getUnReadAnnouncementListByUserId(1, 10, 3).size());
	}

	@Test
	public void privateMessages() {
		clear("t_leave_message");
		int m1 = insert("t_leave_message", "messageId", "userId", 5, "reciveUserId", 7, "recordTime", 1700000000);
		int m2 = insert("t_leave_message", "messageId", "userId", 7, "reciveUserId", 5, "recordTime", 1700000100);
		insert("t_leave_message", "messageId", "userId", 5, "reciveUserId", 7, "recordTime", 1700000200);
		int other = insert("t_leave_message", "messageId", "userId", 8, "reciveUserId", 7, "recordTime", 1700000300);
		LeaveMessageService service = Duang.duang(LeaveMessageService.class);
		// Messages in both directions between 7 and 5 come back oldest first, m1 then m2, and
		// member 8's message is excluded.
		List<LeaveMessage> talk = service.getLeaveMessageFromTwoPerson("7", "5");
		assertEquals(List.of(m1, m2), List.of(talk.get(0).getInt("messageId"), talk.get(1).getInt("messageId")));
		assertEquals(3, talk.size());
		assertNotNull(talk.get(0).get("showAllTime"));
		// Member 7 has three unread received messages: two from 5 and one from 8.
		assertEquals(3, service.getUnReadReciveMesageByUserId(1, 10, "7").size());
		// The arguments are sender and then receiver: only 5's messages to 7 become read, leaving
		// 8's message unread.
		service.updateToMeMessageIsReadStatus("5", "7", 1);
		assertEquals(other, service.getUnReadReciveMesageByUserId(1, 10, "7").get(0).getInt("messageId").intValue());
		assertEquals(1, service.getUnReadReciveMesageByUserId(1, 10, "7").size());
		// Member 5's message from 7 is untouched, so the update affects one direction only.
		assertEquals(1, service.getUnReadReciveMesageByUserId(1, 10, "5").size());
		// The all-received list ignores read status.
		assertEquals(3, service.getReciveMesageByUserId(1, 10, "7").size());
		assertTrue(service.delMessageByMessageId(String.valueOf(other)));
		// A second delete of the same id returns false, so the result reports whether the call
		// changed a row.
		assertFalse(service.delMessageByMessageId(String.valueOf(other)));
	}
}
