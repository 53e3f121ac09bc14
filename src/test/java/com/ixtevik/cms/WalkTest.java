/*
 * Tests WalkService step saving, per-member queries, paged lists, sums and rankings over the
 * t_walk table. Two members save steps today, and one also saves ten days back. Rows for members
 * 3–5 dated one week, one month and one year ago then check which ranking periods include them.
 */
package com.ixtevik.cms;

import static org.junit.Assert.*;

import com.jfinal.aop.Duang;
import com.ixtevik.TestBase;
import com.ixtevik.api.utils.DateKit;
import com.ixtevik.model.MemberBase;
import com.ixtevik.service.cms.WalkService;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class WalkTest extends TestBase {

	@Test
	public void walkSteps() {
		clear("t_walk");
		int now = DateKit.getNowTime();
		MemberBase me = new MemberBase().put("memberId", 1).put("memberName", "张三").put("orgId", 1).put("orgName", "一车队");
		MemberBase other = new MemberBase().put("memberId", 2).put("memberName", "李四").put("orgId", 2).put("orgName", "二车队");
		WalkService walks = Duang.duang(WalkService.class);
		// A second, lower save on the same day keeps 5000; a higher one replaces it with 8000, so
		// each day keeps the larger count.
		assertTrue(walks.saveWalk(me, 5000, now));
		assertTrue(walks.saveWalk(me, 3000, now));
		assertEquals(5000, walks.getNowDayWalk(me, DateKit.toStr(new Date())).getStepNum().intValue());
		assertTrue(walks.saveWalk(me, 8000, now));
		assertEquals(8000, walks.getAllowWalk(1).getStepNum().intValue());
		assertTrue(walks.saveWalk(other, 6000, now));
		assertTrue(walks.saveWalk(other, 4000, now - 10 * 86400));
		// Member 2's ten-day-old walk falls outside the week list.
		assertEquals(1, walks.getAWeekWalkList(2).size());
		// The step list pages two rows with 8000 first.
		assertEquals(2, walks.getWalKStepList(1, 10).getTotalRow());
		assertEquals(8000, walks.getWalKStepList(1, 10).getList().get(0).getStepNum().intValue());
		// Member 2's sum leads with 6000 + 4000 = 10000.
		assertEquals(10000, walks.getWalKStepSumList(1, 10).getList().get(0).getStepNum().intValue());
		assertEquals(2, walks.getWalKRecordList(1, 10).getTotalRow());
		assertEquals(2, walks.getWalKRecordSumList(1, 10).getList().get(0).getInt("recordCount").intValue());
		// Over type 0 member 2 leads (10000 vs 8000); over type 1 member 1 leads (8000 vs 6000
		// today).
		assertEquals(2, walks.getRankList(null, 0, 10).get(0).getInt("memberId").intValue());
		assertEquals(1, walks.getRankList(null, 1, 10).get(0).getInt("memberId").intValue());
		assertEquals(1, walks.getRankList(null, 1, 1).size());
		// Org "2" restricts the ranking to member 2's 6000 today.
		assertEquals(6000, walks.getRankList("2", 1, 10).get(0).getStepNum().intValue());
		// An org id with a quote returns an empty list rather than an error.
		assertTrue(walks.getRankList("o'x", 4, 10).isEmpty());
		LocalDate today = LocalDate.now();
		List<LocalDate> past = List.of(today.minusWeeks(1), today.minusMonths(1), today.minusYears(1));
		for (int i = 0; i < past.size(); i++) {
			// Members 3, 4 and 5 get one-step rows dated one week, one month and one year back.
			insert("t_walk", "walkId", "memberId", 3 + i, "stepNum", 1, "recordDate", past.get(i).toString());
		}
		// Type 2 excludes the week-old row; type 3 excludes the month- and year-old rows; type 4
		// excludes the year-old row.
		assertEquals(List.of(1, 2), ranked(walks, 2));
		List<Integer> month = ranked(walks, 3), year = ranked(walks, 4);
		assertTrue(month.containsAll(List.of(1, 2)) && !month.contains(4) && !month.contains(5));
		assertTrue(year.containsAll(List.of(1, 2)) && !year.contains(5));
	}

	private static List<Integer> ranked(WalkService walks, int timeType) {
		return walks.getRankList(null, timeType, 10).stream().map(w -> w.getInt("memberId")).toList();
	}
}
