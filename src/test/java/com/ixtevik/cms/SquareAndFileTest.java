/*
 * Tests CulturalSquareService and FileAttachService. Before each test the post, member, follow,
 * praise, report and attachment tables are cleared, and three attachments are inserted with types
 * 6, 7 and 8. Their ids are kept in fields for the posts and binding calls. Posts are inserted
 * with recordTime offsets from "now", so the week, month and ordering checks depend on those ages.
 */
package com.ixtevik.cms;

import static org.junit.Assert.*;

import com.jfinal.aop.Duang;
import com.jfinal.plugin.activerecord.Record;
import com.ixtevik.TestBase;
import com.ixtevik.api.utils.DateKit;
import com.ixtevik.model.FileAttach;
import com.ixtevik.model.MemberBase;
import com.ixtevik.model.PersonStyle;
import com.ixtevik.service.cms.CulturalSquareService;
import com.ixtevik.service.cms.FileAttachService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SquareAndFileTest extends TestBase {

	/**
	 * Ids of the type 6, 7 and 8 attachments inserted before each test; "now" is fixed per test
	 * instance.
	 */
	private int image, video, other, now = DateKit.getNowTime();

	@Before
	public void files() {
		clear("t_file_attach", "t_person_style", "t_member_base", "t_member_follow", "t_style_praise", "t_style_report");
		image = insert("t_file_attach", "fileId", "filePath", "i/1.jpg", "fileType", "6");
		video = insert("t_file_attach", "fileId", "filePath", "v/1.mp4", "fileType", "7");
		other = insert("t_file_attach", "fileId", "filePath", "o/1.doc", "fileType", "8");
	}

	/**
	 * Inserts a post with recordTime = now − age seconds and returns its id; "more" adds extra
	 * column/value pairs.
	 */
	private int style(int member, int org, int state, String files, String content, int age, Object... more) {
		List<Object> all = new ArrayList<>(List.of("memberId", member, "orgId", org, "examineState", state,
				"styleContent", content, "recordTime", now - age));
		// fileIds is added with Arrays.asList because files may be null, and List.of rejects null
		// elements.
		all.addAll(Arrays.asList("fileIds", files));
		all.addAll(List.of(more));
		return insert("t_person_style", "styleId", all.toArray());
	}

	private static PersonStyle byId(List<PersonStyle> list, int id) {
		// Finds the post with that styleId; get() fails the test if it is absent.
		return list.stream().filter(p -> p.getInt("styleId") == id).findFirst().get();
	}

	@Test
	public void culturalSquare() {
		for (int id = 1; id <= 3; id++) {
			insert("t_member_base", "memberId", "memberId", id, "memberName", "会员" + id, "orgId", id == 2 ? 2 : 1);
		}
		insert("t_member_follow", "followId", "memberId", 1, "userFollowId", 2);
		// 200 characters, long enough to be clipped in the own-posts view below.
		String longText = "长".repeat(200);
		// Five posts: a recommended video by member 2, a photo and a 10-day-old long text by
		// member 3, a pending post (state 0), and an article with a fileUrl.
		int clip = style(2, 2, 1, String.valueOf(video), "视频", 10, "isRecommend", 1);
		int photo = style(3, 1, 1, String.valueOf(image), "照片", 20);
		int text = style(3, 1, 1, null, longText, 10 * 86400);
		int waiting = style(2, 1, 0, String.valueOf(other), "待审", 30);
		int article = style(2, 2, 1, null, "文章", 40, "fileUrl", "http://localhost/a");
		insert("t_style_praise", "praiseId", "styleId", photo, "memberId", 1);
		// Viewer is member 1 in org 1, who follows member 2.
		MemberBase me = new MemberBase().put("memberId", 1).put("orgId", 1);
		CulturalSquareService square = Duang.duang(CulturalSquareService.class);

		List<PersonStyle> recommend = square.getPersonStyleByType(1, 10, me, "recommend", null, 0);
		assertEquals(1, recommend.size());
		// The video post shows type "1", carries its attachment path as videourl, and isFollow is
		// "true" because member 1 follows its author.
		assertEquals("1", recommend.get(0).getStr("showType"));
		assertEquals("v/1.mp4", recommend.get(0).getStr("videourl"));
		assertEquals("true", recommend.get(0).getStr("isFollow"));
		// Member 2's two approved posts come back; the pending one is excluded, and a blank
		// keyword doesn't filter.
		assertEquals(2, square.getPersonStyleByType(1, 10, me, "follow", " ", 0).size());
		List<PersonStyle> all = square.getPersonStyleByType(1, 10, me, "all", null, 0);
		// Four approved posts; the pending one is excluded.
		assertEquals(4, all.size());
		assertEquals("true", byId(all, photo).getStr("isPraise"));
		assertEquals("false", byId(all, photo).getStr("isFollow"));
		// Type mapping here: the image post is "2", the text-only post "3", and the post with a
		// fileUrl "0".
		assertEquals("2", byId(all, photo).getStr("showType"));
		assertEquals(List.of("i/1.jpg"), byId(all, photo).get("imagePaths"));
		assertEquals("3", byId(all, text).getStr("showType"));
		assertEquals("0", byId(all, article).getStr("showType"));
		assertEquals("false", byId(all, clip).getStr("isPraise"));
		// The newest post (10 seconds old) comes first.
		assertEquals(clip, all.get(0).getInt("styleId").intValue());
		// With the last argument 1, the photo post comes first; it is the only praised post.
		assertEquals(photo, square.getPersonStyleByType(1, 10, me, "all", "", 1).get(0).getInt("styleId").intValue());
		// The week list drops the 10-day-old text (3); the month list keeps all four.
		assertEquals(3, square.getWeekPersonStyleList(1, 10, 1).size());
		assertEquals(4, square.getMouthPersonStyleList(1, 10, 1).size());

		PersonStyle clipped = byId(square.getMySelfPersonStyles(1, 10, "3", null).getList(), text);
		// Content is cut to 150 characters, and the other 50 of the 200 go to hidentContent with
		// showAll "true".
		assertEquals(150, clipped.getStyleContent().length());
		assertEquals("true", clipped.getStr("showAll"));
		assertEquals(50, clipped.getStr("hidentContent").length());
		// Member 3 in org 1 gets the org-1 pending post flagged "style" with type "3".
		List<Record> verify = square.getNeedVerifyAuthorityPersonStyle(1, 10, new MemberBase().put("memberId", 3).put("orgId", 1), "");
		assertEquals(waiting, verify.get(0).getInt("styleId").intValue());
		assertEquals("style", verify.get(0).getStr("flagType"));
		assertEquals("3", verify.get(0).getStr("showType"));
		// Member 2, the author of that pending post, gets an empty list even though org 1 is
		// given.
		assertTrue(square.getNeedVerifyAuthorityPersonStyle(1, 10, new MemberBase().put("memberId", 2).put("orgId", 1), null).isEmpty());

		assertTrue(square.getMyFollowUsers(1).containsKey(2));
		assertTrue(square.unFollowUser(1, 2));
		assertTrue(square.getMyFollowUsers(1).isEmpty());
		assertTrue(square.styleCheckPass(waiting, 1, 3, "审核员", now));
		// One report row marks the clip reported; setting its report status to 0 clears that.
		insert("t_style_report", "reportId", "styleId", clip);
		assertTrue(square.hasAnyoneReportedThisStyleById(clip));
		assertTrue(square.updateReportRecordStatusByStyleId(clip, 0));
		assertFalse(square.hasAnyoneReportedThisStyleById(clip));
		assertTrue(square.deleteUserStyle(article));
	}

	@Test
	public void attachmentsBoundOnlyWhenIdAndTypeMatch() {
		FileAttachService files = Duang.duang(FileAttachService.class);
		// The empty entry between the commas is skipped, and two attachments are found.
		assertEquals(2, files.queryFileAttachsByIds(image + ",," + video).size());
		// Only ids whose type is in "6,7" are bound to business 100, so the type-8 file stays
		// unbound.
		assertTrue(files.updateFileBussinessIdByFileIds(100, image + "," + video + "," + other, "6,7"));
		List<FileAttach> bound = files.queryFileAttachsByBussinessIdAndFileType("100", null);
		assertEquals(2, bound.size());
		assertEquals(image, files.queryFileAttachsByBussinessIdAndFileType("100", "6").get(0).getFileId().intValue());
		assertEquals(List.of("i/1.jpg"), files.getFileAttachByBussinessAndFileType(6, 100));
		// No type-8 file is bound to 100, so the list is empty.
		assertTrue(files.getFileAttachByBussinessAndFileType(8, 100).isEmpty());
		int image2 = insert("t_file_attach", "fileId", "filePath", "i/2.jpg", "fileType", "6", "bussinessId", 200, "inUse", 1);
		insert("t_file_attach", "fileId", "filePath", "i/3.jpg", "fileType", "6", "bussinessId", 200);
		// A blank business id filters by type only; image and image2 return in id order, and the
		// i/3.jpg row inserted without inUse is not returned.
		assertEquals(List.of(image, image2), files.queryFileAttachsByBussinessIdAndFileType(" ", "6").stream().map(FileAttach::getFileId).toList());
		assertTrue(files.updateFileAttachUnUse(String.valueOf(image), 0));
		// After image is marked unused, only the video matches types "6,,7".
		assertEquals(1, files.queryFileAttachsByBussinessIdAndFileType("100", "6,,7").size());
		// A blank id string still returns true.
		assertTrue(files.updateFileAttachUnUse(" ", 0));
	}
}
