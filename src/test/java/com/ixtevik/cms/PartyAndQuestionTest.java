/*
 * Tests PartyService, QuestionService and KnowledgeService. Each test clears the tables it uses,
 * inserts rows with known ids and times, and then checks list filters, ordering, per-member flags
 * and delete behaviour. There is no @Before, so each method sets up its own data from scratch.
 */
package com.ixtevik.cms;

import static org.junit.Assert.*;

import com.jfinal.aop.Duang;
import com.jfinal.plugin.activerecord.Record;
import com.ixtevik.TestBase;
import com.ixtevik.api.utils.DateKit;
import com.ixtevik.model.Column;
import com.ixtevik.model.QuestionItem;
import com.ixtevik.service.cms.KnowledgeService;
import com.ixtevik.service.cms.PartyService;
import com.ixtevik.service.cms.QuestionService;

import java.util.List;

import org.junit.Test;

public class PartyAndQuestionTest extends TestBase {

	/**
	 * Inserts an event with a begin time in epoch seconds, a top flag, a sort value and a creator
	 * member id, and returns its id.
	 */
	private int party(String title, int begin, int isTop, int sort, int member) {
		return insert("t_party", "partyId", "partyTitle", title, "beginTime", begin, "isTop", isTop, "sort", sort, "memberId", member);
	}

	@Test
	public void parties() {
		clear("t_party", "t_member_party", "t_party_collection", "t_member_base");
		// "soon" starts an hour from now and is marked top; "help" is on a fixed day; "mine" was
		// created by member 9 in the past.
		int soon = party("党课学习", DateKit.getNowTime() + 3600, 1, 1, 1);
		int help = party("志愿服务", (int) DateKit.convertTimeStr2Long("2026-01-05 12:00:00"), 0, 2, 1);
		int mine = party("读书会", 1700000000, 0, 0, 9);
		insert("t_member_base", "memberId", "memberId", 9, "memberName", "李四");
		insert("t_member_party", "memberPartyId", "partyId", help, "memberId", 9);
		insert("t_party_collection", "collectionId", "partyId", soon, "memberId", 9);
		PartyService service = Duang.duang(PartyService.class);
		// The keyword is padded with spaces and still matches the one title containing 党.
		assertEquals(1, service.getPartyList(1, 10, " 党 ").getTotalRow());
		assertEquals(soon, service.getPartyTipsList().get(0).getInt("partyId").intValue());
		// With true, the top event "soon" comes first; with false, "help" does.
		assertEquals(soon, service.getTopListParty(true, 1).get(0).getInt("partyId").intValue());
		assertEquals(help, service.getTopListParty(false, 1).get(0).getInt("partyId").intValue());
		assertEquals(3, service.getAppPartyList(1, 10, null, null).getTotalRow());
		// A date filter returns the event that begins on that day.
		assertEquals(help, service.getAppPartyList(1, 10, "2026-01-05", null).getList().get(0).getInt("partyId").intValue());
		assertEquals(1, service.getAppPartyList(1, 10, null, "读书").getTotalRow());
		// Date and title filters combine, so an event must match both; none here does.
		assertEquals(0, service.getAppPartyList(1, 10, "2026-01-05", "读书").getTotalRow());
		// Member 9 collected "soon" but signed up only for "help", so isCollect is set and isSign
		// is null.
		assertNotNull(service.getPartyById(9, soon).get("isCollect"));
		assertNull(service.getPartyById(9, soon).get("isSign"));
		assertNotNull(service.getRemarkParty(String.valueOf(soon), "9"));
		assertNotNull(service.getMemberParty(String.valueOf(help), "9"));
		assertEquals("李四", service.getSignMemberList(String.valueOf(help)).get(0).getStr("memberName"));
		// Member 9 created "mine" and joined "help", so two events come back.
		assertEquals(2, service.getUserCreateOrJoinPartys(1, 10, "9", null).getTotalRow());
		assertEquals(mine, service.getUserCreateOrJoinPartys(1, 10, "9", "读").getList().get(0).getInt("partyId").intValue());
		assertTrue(service.delPartyByPartyId(mine));
	}

	@Test
	public void papersAndKnowledge() {
		clear("t_question_paper", "t_question_item", "t_question_option", "t_examin_record", "t_column", "t_article", "t_file_attach");
		int paper = insert("t_question_paper", "paperId", "paperTitle", "安全知识", "recordTime", 1700000100);
		// A second paper with inUse 0, used to check the inUse filter and delete counts.
		insert("t_question_paper", "paperId", "paperTitle", "旧卷", "inUse", 0, "recordTime", 1700000000);
		int first = insert("t_question_item", "questionId", "paperId", paper, "sort", 1);
		insert("t_question_item", "questionId", "paperId", paper, "sort", 2);
		insert("t_question_option", "optionId", "questionId", first);
		insert("t_question_option", "optionId", "questionId", first);
		QuestionService questions = Duang.duang(QuestionService.class);
		// An inUse argument of 1 gives one paper; null gives both.
		assertEquals(1, questions.getQuestionPaperList(1, 10, null, 1).getTotalRow());
		assertEquals(2, questions.getQuestionPaperList(1, 10, null, null).getTotalRow());
		assertEquals(1, questions.getQuestionPaperList(1, 10, "安全", null).getTotalRow());
		assertEquals(2, questions.getQuestionItemList(paper).size());
		assertEquals(2, questions.getQuestionOptionListByItemId(first).size());

		KnowledgeService knowledge = Duang.duang(KnowledgeService.class);
		List<QuestionItem> items = knowledge.getQuestionPaperItemsByPaperId(paper);
		// Options are attached to each item, and an item without options gets an empty list rather
		// than null.
		assertEquals(2, ((List<?>) items.get(0).get("options")).size());
		assertTrue(((List<?>) items.get(1).get("options")).isEmpty());
		assertEquals(1, knowledge.getQuestionPaperList(1, 10, "安全").size());
		// Null until an exam record for this paper and user exists.
		assertNull(knowledge.validateUserAnswerByPaperId(paper, 9));
		insert("t_examin_record", "recordId", "paperId", paper, "userId", 9);
		assertNotNull(knowledge.validateUserAnswerByPaperId(paper, 9));
		Column law = new Column(), quiz = new Column();
		law.setColumnId(insert("t_column", "columnId", "columnName", "法规"));
		law.setColumnName("法规");
		quiz.setColumnId(insert("t_column", "columnId", "columnName", "在线答题"));
		quiz.setColumnName("在线答题");
		insert("t_article", "articleId", "columnId", law.getColumnId(), "title", "新规", "tStatus", 1, "recordTime", 1700000200);
		insert("t_article", "articleId", "columnId", quiz.getColumnId(), "title", "答题", "tStatus", 1, "recordTime", 1700000300);
		// Only two entries come back, an article first and then a question-paper entry.
		List<Record> index = knowledge.getKnowledgeIndexList(1, 10, List.of(law, quiz), null);
		assertEquals(2, index.size());
		assertEquals("article", index.get(0).getStr("recordType"));
		assertEquals("questionpaper", index.get(1).getStr("recordType"));

		// With false, the paper row stays and its items and options are removed; an unknown id
		// returns false; with true, the paper row itself goes.
		assertTrue(questions.delPaperById(paper, false));
		assertEquals(2, count("t_question_paper"));
		assertEquals(0, count("t_question_option") + count("t_question_item"));
		assertFalse(questions.delPaperById(paper + 100, false));
		assertTrue(questions.delPaperById(paper, true));
		assertEquals(1, count("t_question_paper"));
	}
}
