/*
 * Tests MemberBaseService against a database that the @Before method rebuilds for every test. Ten
 * tables are wiped, then members 1–5 are inserted with fixed ids and tokens tok1–tok5. Member 2 is
 * in org 2 and the rest are in org 1. Member 1's birthday falls on today's month and day. Each
 * test inserts extra rows directly and then asserts on what the service returns, or on what it
 * writes to the database and the session cache. The service is obtained through Duang, so any
 * interceptors declared on it run around each call.
 */
package com.ixtevik.cms;

import static org.junit.Assert.*;

import com.jfinal.aop.Duang;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Record;
import com.jfinal.plugin.redis.Redis;
import com.ixtevik.TestBase;
import com.ixtevik.api.utils.CacheUtil;
import com.ixtevik.api.utils.DateKit;
import com.ixtevik.enums.MarioEnum;
import com.ixtevik.model.MemberBase;
import com.ixtevik.model.User;
import com.ixtevik.service.cms.MemberBaseService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class MemberTest extends TestBase {

	/**
	 * Duang-enhanced instance, so calls pass through the service's declared interceptors rather
	 * than a plain object.
	 */
	private final MemberBaseService members = Duang.duang(MemberBaseService.class);
	/**
	 * Captured once per instance, and JUnit 4 builds a new instance for each test method, so every
	 * test has its own "now" in epoch seconds.
	 */
	private final int now = DateKit.getNowTime();

	@Before
	public void rows() {
		clear("t_member_base", "t_member_follow", "t_score_history", "stm_Log_info", "t_announcement", "t_announcement_read",
				"t_leave_message", "t_person_style", "tb_plate", "t_article");
		// Year 1990 plus today's "-MM-dd", so only member 1 has a birthday today; the others get
		// 1990-01-01.
		String birthday = "1990" + DateKit.toStr(new Date(), "-MM-dd");
		for (int id = 1; id <= 5; id++) {
			// The key column is given explicitly, so ids stay 1..5 and the tests can refer to
			// members by number.
			insert("t_member_base", "memberId", "memberId", id, "memberName", "会员" + id, "orgId", id == 2 ? 2 : 1,
					"memberAccount", "acc" + id, "idCard", "id" + id, "token", "tok" + id, "birthday", id == 1 ? birthday : "1990-01-01");
		}
	}

	/**
	 * One row means that member follows the followed member; both are member ids.
	 */
	private void follow(int member, int followed) {
		insert("t_member_follow", "followId", "memberId", member, "userFollowId", followed);
	}

	@Test
	public void accounts() {
		// Visibility follows the viewer: the admin login sees all five members, while a user with
		// orgId 2 sees only member 2, the one member in org 2.
		assertEquals(5, members.getMemberBaseList(1, 10, null, new User().set("loginId", "admin")).getTotalRow());
		assertEquals(1, members.getMemberBaseList(1, 10, null, new User().set("loginId", "zhang").set("orgId", 2)).getTotalRow());
		assertEquals(1, members.getMemberBaseList(1, 10, "会员3", new User().set("loginId", "admin")).getTotalRow());
		assertEquals(2, members.getMemberBaseByIdCard("id2").getMemberId().intValue());
		assertEquals(3, members.getMemberBaseByAccount("acc3").getMemberId().intValue());
		// Evicts member 1's session first, so the next token lookup reads the database and records
		// the given app version there.
		forget("tok1");
		assertEquals("2.0", members.getMemberBaseByToken("tok1", "2.0").getAppVersion());
		assertEquals("2.0", Db.queryStr("SELECT appVersion FROM t_member_base WHERE memberId = 1"));
		// The name is changed behind the service's back; the lookup below still returns the old
		// name, so the member now comes from the session cache.
		Db.update("UPDATE t_member_base SET memberName = '改名' WHERE memberId = 1");
		assertEquals("会员1", members.getMemberBaseByToken("tok1", null).getMemberName());
		// Even when the member is served from the cache, a new version argument is still written
		// through to the database.
		members.getMemberBaseByToken("tok1", "3.0");
		assertEquals("3.0", Db.queryStr("SELECT appVersion FROM t_member_base WHERE memberId = 1"));
		assertNull(members.getMemberBaseByToken("none", null));
		// Only member 1 matches, since the seeded birthday is today's month and day.
		assertEquals(1, members.getBirthdayMemberList().size());
		assertFalse(members.IsFinishSend());
		// A log row with category 51 recorded now is what flips IsFinishSend from false to true.
		insert("stm_Log_info", "logId", "category", 51, "recordTime", now);
		assertTrue(members.IsFinishSend());
		// Deleting succeeds once; a second delete of the same id reports false.
		assertTrue(members.delMemberByMemberId(5));
		assertFalse(members.delMemberByMemberId(5));
	}

	/**
	 * Removes the token key from the "mario_session_cache" Redis cache.
	 */
	private static void forget(String token) {
		Redis.use("mario_session_cache").del(token);
	}

	/**
	 * Returns the "tips" column of the row with that memberId; get() throws if the id is absent,
	 * so a missing member also fails the test.
	 */
	private static String tips(List<MemberBase> rows, int id) {
		return rows.stream().filter(m -> m.getMemberId() == id).findFirst().get().getStr("tips");
	}

	@Test
	public void follows() {
		// Follow graph: 1 and 2 follow each other, 1 follows 3, and 4 follows 1.
		follow(1, 2);
		follow(2, 1);
		follow(1, 3);
		follow(4, 1);
		List<MemberBase> following = members.getFollowUserList(1, 10, members.getMemberBaseByAccount("acc1"));
		// In the following list, "1" marks a mutual follow and "0" marks a one-way follow by the
		// viewer.
		assertEquals("1", tips(following, 2));
		assertEquals("0", tips(following, 3));
		List<MemberBase> fans = members.getMyFansUserList(1, 10, members.getMemberBaseByAccount("acc1"));
		// In the fans list, "1" marks a mutual follow and "-1" a fan the viewer doesn't follow
		// back.
		assertEquals("1", tips(fans, 2));
		assertEquals("-1", tips(fans, 4));
		List<MemberBase> found = members.getFindUserList(1, 10, null, null, 1);
		// The viewer (member 1) is left out, so 4 of 5 come back: 2 is mutual "1", 3 is followed
		// "0", 4 follows the viewer "2", and 5 has no link "-1".
		assertEquals(4, found.size());
		assertEquals("1", tips(found, 2));
		assertEquals("0", tips(found, 3));
		assertEquals("2", tips(found, 4));
		assertEquals("-1", tips(found, 5));
		assertEquals(1, members.getFindUserList(1, 10, "2", "会员", 1).size());
		// With no viewer id, every row carries "-1".
		assertEquals("-1", tips(members.getFindUserList(1, 10, null, null, null), 2));
		// Followed ids come back as strings; a member who follows nobody gets an empty set.
		assertEquals(Set.of("2", "3"), members.getFollowUserIds(1));
		assertEquals(Set.of(), members.getFollowUserIds(5));
	}

	@Test
	public void scoresAndCheckIn() {
		MemberBase me = MemberBase.dao.findById(1);
		// False until a check-in score row exists for this day.
		assertFalse(members.validateCheckIn(1, now));
		assertTrue(members.addHistoryScore(2, MarioEnum.SCORE_TYPE_CHECKIN, me, 0));
		assertTrue(members.validateCheckIn(1, now));
		// A time one day earlier finds no check-in, so the check is per day.
		assertFalse(members.validateCheckIn(1, now - 86400));
		// The award updates both the integral column and the session object cached under member
		// 1's token.
		assertEquals(2, Db.queryInt("SELECT integral FROM t_member_base WHERE memberId = 1").intValue());
		assertEquals(2, ((MemberBase) CacheUtil.get("mario_session_cache", "tok1")).getIntegral().intValue());
		// Sums are strings; a member with no history gets "0".
		assertEquals("2", members.getSumScoreByUserId(1));
		assertEquals("0", members.getSumScoreByUserId(2));
		assertNotNull(members.getScoreHistorysByUserId(1, 10, 1).getList().get(0).get("showTime"));
		// 28 answer points are accepted, but a 1-point vote award the same day is refused, so the
		// sum is 2 + 28 = 30.
		assertTrue(members.addHistoryScoreOneDay(28, MarioEnum.SCORE_TYPE_JOIN_ANSWER, me, 0));
		assertFalse(members.addHistoryScoreOneDay(1, MarioEnum.SCORE_TYPE_JOIN_VOTE, me, 0));
		assertEquals("30", members.getSumScoreByUserId(1));
	}

	@Test
	public void sevenDayBonusGrantedOnce() {
		MemberBase me = MemberBase.dao.findById(3);
		// Noon today in epoch seconds, so subtracting whole days keeps each row inside its own
		// calendar day whatever hour the test runs.
		int noon = (int) DateKit.convertTimeStr2Long(DateKit.toStr(new Date()) + " 12:00:00");
		// Six 2-point check-ins, from today back five days, total 12.
		for (int day = 0; day < 6; day++) {
			insert("t_score_history", "historyId", "userId", 3, "score", 2, "scoreType", 1, "recordTime", noon - day * 86400);
		}
		// Six consecutive days give no bonus.
		members.validateContinuousCheckIn7Days(me);
		assertEquals("12", members.getSumScoreByUserId(3));
		// Adding the seventh consecutive day makes 7 × 2 = 14, and the total of 29 shows a
		// 15-point bonus.
		insert("t_score_history", "historyId", "userId", 3, "score", 2, "scoreType", 1, "recordTime", noon - 6 * 86400);
		members.validateContinuousCheckIn7Days(me);
		assertEquals("29", members.getSumScoreByUserId(3));
		// A repeat call does not grant the bonus a second time.
		members.validateContinuousCheckIn7Days(me);
		assertEquals("29", members.getSumScoreByUserId(3));
	}

	@Test
	public void newMessagesAndVerification() {
		MemberBase me = members.getMemberBaseByAccount("acc1");
		assertEquals(0, members.hasNewMsg(me));
		// An announcement of type 0 that ends tomorrow counts as one new message.
		int notice = insert("t_announcement", "announcementId", "title", "公告", "announcementType", 0, "endTime", now + 86400, "recordTime", now);
		assertEquals(1, members.hasNewMsg(me));
		// True while member 1 has no read row for the announcement, false once one exists.
		assertTrue(members.validateviewedSystemMessage(1, notice));
		insert("t_announcement_read", "memberId", "announcementId", notice, "memberId", 1);
		assertFalse(members.validateviewedSystemMessage(1, notice));
		insert("t_leave_message", "messageId", "userId", 2, "reciveUserId", 1, "recordTime", now);
		// A leave message to member 1 raises the count to 2.
		assertEquals(2, members.hasNewMsg(me));
		insert("t_article", "articleId", "orgId", 1, "tStatus", 4, "title", "投稿", "recordTime", now - 30);
		// The count rises from 2 to 4, so this org-1 article in status 4 adds two; clearing the
		// leave message then drops it by one, to 3.
		assertEquals(4, members.hasNewMsg(me));
		clear("t_leave_message");
		assertEquals(3, members.hasNewMsg(me));
		insert("t_person_style", "styleId", "memberId", 3, "orgId", 1, "styleContent", "待审", "recordTime", now - 10);
		insert("tb_plate", "plateInfoId", "orgId", 1, "plateName", "待审", "recordTime", now - 20);
		List<Record> records = members.getNeedVerifyAuthorityRecord(1, 10, me);
		// Rows are ordered style, bbs, article, matching their recordTime offsets of 10, 20 and 30
		// seconds ago, so the newest comes first; the plate row is flagged "bbs".
		assertEquals(List.of("style", "bbs", "article"), records.stream().map(r -> r.getStr("flagType")).collect(Collectors.toList()));
	}

	@Test
	public void mainPrintsTenMidnights() {
		// System.out is swapped for a buffer and restored in finally, so a failure inside main
		// doesn't leave later tests writing into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			MemberBaseService.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = buffer.toString().trim().split("\n");
		assertEquals(10, lines.length);
		// Ten lines are expected, the last a "yyyy-MM-dd 00:00:00" date followed by " = > " and a
		// number.
		assertTrue(lines[9].matches("\\d{4}-\\d{2}-\\d{2} 00:00:00 = > \\d+"));
	}
}
