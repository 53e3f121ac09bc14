/*
 * Runs ForumService against plate, post, content, reply, praise and membership tables. It covers
 * plate lists by type, name, organization and member, the examine flow that approves a pending
 * plate, post and reply lists, praise lookups and deletes. The second test shows that a post
 * delete also removes that post's content and replies, while other posts' rows stay.
 */
package com.ixtevik.cms;

import static org.junit.Assert.*;

import com.jfinal.aop.Duang;
import com.jfinal.plugin.activerecord.Record;
import com.ixtevik.TestBase;
import com.ixtevik.model.MemberBase;
import com.ixtevik.service.cms.ForumService;

import java.util.List;

import org.junit.Test;

public class ForumTest extends TestBase {

	/**
	 * Inserts a plate with a type, name, org, creating member and examineState, and returns its
	 * id; state 0 is what puts a plate on the examine list here.
	 */
	private int plate(int type, String name, int org, int member, int state) {
		return insert("tb_plate", "plateInfoId", "plateTypeId", type, "plateName", name, "orgId", org,
				"memberId", member, "examineState", state, "recordTime", 1700000000);
	}

	@Test
	public void forum() {
		// books and pending share the 读书 type id. run uses that id plus one, which has no
		// dictionary row. Member 9 joins books, and the first post gets content and two replies.
		clear("stm_dicinfo", "tb_plate", "tb_bbs_info", "tb_bbs_content", "tb_bbs_reply", "tb_bbs_praise", "tb_member_plate");
		int type = insert("stm_dicinfo", "dicId", "dicName", "读书");
		int books = plate(type, "读书会", 1, 9, 1);
		int pending = plate(type, "书法", 2, 4, 0);
		int run = plate(type + 1, "跑步", 2, 9, 1);
		insert("tb_member_plate", "memberPlateId", "memberId", 9, "plateInfoId", books);
		int post = insert("tb_bbs_info", "bbsInfoId", "plateInfoId", books, "title", "好书推荐", "memberId", 9, "recordTime", 1700000000);
		insert("tb_bbs_info", "bbsInfoId", "plateInfoId", books, "title", "活动", "recordTime", 1700000100);
		insert("tb_bbs_content", "contentId", "bbsInfoId", post, "content", "正文");
		insert("tb_bbs_reply", "replyId", "bbsInfoId", post);
		insert("tb_bbs_reply", "replyId", "bbsInfoId", post);
		ForumService forum = Duang.duang(ForumService.class);
		// The type plus the name " 书 " finds both 读书会 and 书法, so the surrounding spaces don't stop
		// the match and the pending plate is not filtered out.
		assertEquals(2, forum.getPlateInfoList(1, 10, String.valueOf(type), " 书 ").getTotalRow());
		// The examine list holds the plate whose state is 0.
		assertEquals(pending, forum.getExamineList(1, 10, "").getList().get(0).getInt("plateInfoId").intValue());
		assertEquals("好书推荐", forum.getBbsInfoList(1, 10, "书").getList().get(0).getStr("title"));
		assertEquals("正文", forum.getBbsContent(String.valueOf(post)).getStr("content"));
		assertEquals(2, forum.getBbsReplyInfoList(1, 10, String.valueOf(post)).getTotalRow());
		assertEquals(1, forum.getPlateInfoListByRAND(1).size());
		// Member 9's joined plate comes from tb_member_plate.
		assertEquals(books, forum.getPlateInfoListByMemberId(9).get(0).getInt("plateInfoId").intValue());
		assertEquals(1, forum.getPlateInfoListByMemberIdPage(1, 10, 9).size());
		assertEquals(books, forum.getPlateInfoListByOrgId(1, 10, 1).getList().get(0).getInt("plateInfoId").intValue());
		// put sets attributes without checking table columns, so this member exists only in
		// memory.
		MemberBase auditor = new MemberBase().put("memberId", 4).put("orgId", 3);
		List<Record> waiting = forum.getPlateInfoListByOrgId(1, 10, auditor);
		assertEquals("bbs", waiting.get(0).getStr("flagType"));
		assertEquals(1, waiting.size());
		// Approving the pending plate empties the examine list that follows.
		assertTrue(forum.plateInfoCheckPass(pending, 1, 1, "管理员", 1700000000));
		assertEquals(0, forum.getExamineList(1, 10, "").getTotalRow());
		// Type 0 returns all three plates, which shows 0 applies no type filter; the 读书 type
		// returns its two.
		assertEquals(3, forum.getPlateInfoListByType(1, 10, 0).getTotalRow());
		assertEquals(2, forum.getPlateInfoListByType(1, 10, type).getTotalRow());
		// isJoin is present only for a member who has joined: 9 has, 4 has not.
		assertNotNull(forum.getPlateInfoById(9, String.valueOf(books)).get("isJoin"));
		assertNull(forum.getPlateInfoById(4, String.valueOf(books)).get("isJoin"));
		assertNotNull(forum.getMemberPlateById(9, books));
		assertEquals(1, forum.getBbsInfoListbyPlateInfoId(1, 10, books, "书").getTotalRow());
		// A null plate and a null keyword give both posts.
		assertEquals(2, forum.getBbsInfoListbyPlateInfoId(1, 10, null, null).getTotalRow());
		assertEquals("好书推荐", forum.getBbsInfoByBbsInfoId(post).getStr("title"));
		// There is no praise row until one is inserted for member 9.
		assertNull(forum.getUserPariseByUserIdAndBbsId(post, 9));
		insert("tb_bbs_praise", "praiseId", "bbsInfoId", post, "memberId", 9);
		assertNotNull(forum.getUserPariseByUserIdAndBbsId(post, 9));
		assertEquals(2, forum.getReplyListByInfoId(1, 10, post).getTotalRow());
		assertEquals(2, forum.getAllPlateInfo(1, 10, "书").getTotalRow());
		assertTrue(forum.delPlateByPlateInfoId(run));
	}

	@Test
	public void postDeletedWithRepliesAndContent() {
		clear("tb_bbs_info", "tb_bbs_content", "tb_bbs_reply");
		int post = insert("tb_bbs_info", "bbsInfoId", "title", "一");
		int kept = insert("tb_bbs_info", "bbsInfoId", "title", "二");
		insert("tb_bbs_content", "contentId", "bbsInfoId", post, "content", "正文");
		insert("tb_bbs_reply", "replyId", "bbsInfoId", post);
		insert("tb_bbs_reply", "replyId", "bbsInfoId", kept);
		ForumService forum = Duang.duang(ForumService.class);
		// Deleting post removes its content and its one reply, but kept and kept's reply remain.
		// The repeat delete returns false.
		assertTrue(forum.delBbsInfoByBbsInfoId(post));
		assertFalse(forum.delBbsInfoByBbsInfoId(post));
		assertEquals(1, count("tb_bbs_info"));
		assertEquals(0, count("tb_bbs_content"));
		assertEquals(1, count("tb_bbs_reply"));
	}
}
