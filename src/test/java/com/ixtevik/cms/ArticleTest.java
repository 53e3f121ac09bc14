/*
 * Drives ArticleService over t_column, t_article and t_file_attach rows that are rebuilt before
 * each test. The tests cover the admin list filtered by status, login and organization, and the
 * status, top-flag and delete operations. They also cover the front-end lists that attach image
 * paths and the per-column top-N grouping. Every expected count follows from the seven articles
 * made in rows, so changing one fixture row can change several assertions.
 */
package com.ixtevik.cms;

import static org.junit.Assert.*;

import com.jfinal.aop.Duang;
import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Record;
import com.ixtevik.TestBase;
import com.ixtevik.model.Article;
import com.ixtevik.model.Column;
import com.ixtevik.model.User;
import com.ixtevik.service.cms.ArticleService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class ArticleTest extends TestBase {

	/**
	 * Duang returns an enhanced instance, so any interceptors declared on the service apply here.
	 */
	private final ArticleService articles = Duang.duang(ArticleService.class);
	/**
	 * Generated ids of the three columns and seven articles, set again by rows before each test.
	 */
	private int news, labour, station, a1, a2, a3, a4, a5, a6, a7;

	private int article(int column, int org, String title, int status, int time, Object... more) {
		Object[] pairs = { "siteId", 1, "columnId", column, "orgId", org, "userId", 10, "title", title,
				"tStatus", status, "recordTime", time, "stationId", 5, "lineId", 6 };
		// Copied into an ArrayList because List.of gives a fixed-size list that rejects addAll.
		List<Object> all = new ArrayList<>(List.of(pairs));
		all.addAll(List.of(more));
		return insert("t_article", "articleId", all.toArray());
	}

	@Before
	public void rows() {
		clear("t_column", "t_article", "t_file_attach");
		news = insert("t_column", "columnId", "columnName", "新闻");
		labour = insert("t_column", "columnId", "columnName", "招聘信息");
		station = insert("t_column", "columnId", "columnName", "公交站点介绍");
		// Fixture statuses: a1, a5, a6 and a7 are 1, a2 is 3, a3 is 2 and a4 is 4. a2 alone is in
		// org 2, a6 is far older than the rest, and a5 is the only top row and the only one with a
		// longitude.
		a1 = article(news, 1, "公交新闻一", 1, 1700000000);
		a2 = article(news, 2, "新闻二", 3, 1700000100);
		a3 = article(news, 1, "草稿", 2, 1700000200);
		a4 = article(labour, 1, "投稿", 4, 1700000300);
		a5 = article(station, 1, "火车站", 1, 1700000400, "isTop", 1, "longitude", "113.1");
		a6 = article(labour, 1, "招司机", 1, 1600000000);
		a7 = article(news, 1, "最新", 1, 1700000500);
		// Links two images to a1 and one to a6 through bussinessId; the front lists read these
		// paths back.
		for (String path : new String[] { "a/1.jpg", "a/2.jpg" }) {
			insert("t_file_attach", "fileId", "filePath", path, "fileType", "1", "bussinessId", a1, "inUse", 1);
		}
		insert("t_file_attach", "fileId", "filePath", "a/6.jpg", "fileType", "1", "bussinessId", a6, "inUse", 1);
	}

	/**
	 * Runs the admin list as a user with the given login and org, for one status and an optional
	 * title, and returns the total row count.
	 */
	private int admin(String loginId, int org, String status, String title) {
		User user = new User().set("loginId", loginId).set("orgId", org).set("userId", 10);
		Map<String, String> para = new HashMap<>();
		para.put("tStatus", status);
		if (title != null) {
			para.put("title", title);
		}
		return articles.getArticleList(1, 20, para, user).getTotalRow();
	}

	@Test
	public void adminListStatusBranches() {
		// admin with status 1 gets 5, although only four articles have status 1. The title filter
		// 新闻 yields a1 and a2, which shows a2 (status 3, org 2) is among them. zhang in org 1 gets
		// 4.
		assertEquals(5, admin("admin", 1, "1", null));
		assertEquals(4, admin("zhang", 1, "1", null));
		assertEquals(2, admin("admin", 1, "1", "新闻"));
		// A title containing a quote returns no rows instead of breaking the query.
		assertEquals(0, admin("admin", 1, "1", "o'x"));
		assertEquals(1, admin("zhang", 2, "2", null));
		// Only admin gets a row for status 4; with the same org 2, zhang gets none, so the login
		// decides this branch.
		assertEquals(1, admin("admin", 2, "4", null));
		assertEquals(0, admin("zhang", 2, "4", null));
	}

	@Test
	public void adminOperations() {
		// The title lookup is limited to site 1 and the news column.
		assertEquals(a1, articles.getArticleTitleBySiteIdAndColumnId(1, news, "公交新闻一").getArticleId().intValue());
		// Release moves a4 to status 1, cancel moves a1 to 3, and top sets a1's isTop. del only
		// clears a2's inUse, while realDel removes a3's row; the checks below confirm each.
		assertTrue(articles.updateArticleReleaseStatusById(String.valueOf(a4)));
		assertTrue(articles.updateArticleCanceStatusById(String.valueOf(a1)));
		assertTrue(articles.updateArticleToTopOrNot(String.valueOf(a1), 1));
		assertTrue(articles.delArticleByArticleId(String.valueOf(a2)));
		assertTrue(articles.realDelArticleByArticleId(String.valueOf(a3)));
		// The second real delete returns false because the row is already gone.
		assertFalse(articles.realDelArticleByArticleId(String.valueOf(a3)));
		Record r1 = Db.findById("t_article", "articleId", a1);
		assertEquals(3, r1.getInt("tStatus").intValue());
		assertEquals(1, r1.getInt("isTop").intValue());
		assertEquals(1, Db.findById("t_article", "articleId", a4).getInt("tStatus").intValue());
		assertEquals(0, Db.findById("t_article", "articleId", a2).getInt("inUse").intValue());
		// Seven rows minus the one really deleted leaves 6; the soft-deleted a2 still counts.
		assertEquals(6, count("t_article"));
	}

	@Test
	public void frontListsWithImages() {
		// The 新闻 search returns a1 first; its image paths come back as imList, and the first path
		// becomes titleImageUrl.
		Article first = articles.getArticleListByCondtion(1, 10, "新闻").get(0);
		assertEquals(a1, first.getArticleId().intValue());
		assertEquals(List.of("a/1.jpg", "a/2.jpg"), first.get("imList"));
		assertEquals("a/1.jpg", first.getStr("titleImageUrl"));
		assertEquals("0", first.getStr("type"));
		// type is "1" for an article from the 招聘信息 column, while a news article gets "0".
		assertEquals("1", articles.getArticleListByCustomCondtion(1, 10, null, String.valueOf(labour)).get(0).getStr("type"));
		// Four rows come back, with a7, the newest recordTime, first.
		assertEquals(4, articles.getIndexArticleList(1, 10, "").size());
		assertEquals(a7, articles.getIndexArticleList(1, 10, "").get(0).getArticleId().intValue());
		// News plus station 5 gives two rows, the same number as news' status-1 articles a1 and
		// a7.
		assertEquals(2, articles.getArticleListByColumnIdAndStationId(1, 10, null, String.valueOf(news), "5").size());
		// Keyword 司机 in the labour column for org 1 finds a6.
		assertEquals(a6, articles.getLabourListByColumnIdAndOrgId(1, 10, "司机", String.valueOf(labour), "1").get(0).getArticleId().intValue());
		assertTrue(articles.getLabourListbyColumIdAndOrgId(1, 10, String.valueOf(labour), "2", null).isEmpty());
		List<Article> images = new ArrayList<>();
		// Besides its return value, the method fills the passed images list; it ends with two
		// entries, and the second carries titleImage a/1.jpg.
		assertEquals(2, articles.getMainNewsListbyColumId(1, 10, String.valueOf(news), images, null).size());
		assertEquals(2, images.size());
		assertEquals("a/1.jpg", images.get(1).getStr("titleImage"));
		// Knowledge results are Records tagged with recordType article.
		List<Record> knowledge = articles.getKnowledgeIndexArticle(1, 10, null, news);
		assertEquals("article", knowledge.get(0).getStr("recordType"));
		// Status 4 in org 1 returns a4, tagged with flagType article.
		List<Record> submitted = articles.getArticleListByTstatusAndOrgId(1, 10, 4, 1);
		assertEquals(a4, submitted.get(0).getInt("articleId").intValue());
		assertEquals("article", submitted.get(0).getStr("flagType"));
		assertEquals(a5, articles.getArticleByColumnIdAndStationId(String.valueOf(station), "5").getArticleId().intValue());
		// a5 is the only top row, and its longitude 113.1 comes back as a string.
		assertEquals("113.1", articles.getTopStationList().get(0).getStr("longitude"));
	}

	@Test
	public void topNGroupedByColumn() {
		// Returns one Kv per listed column in the listed order, with the Column as key and its
		// articles as value.
		List<Kv> groups = articles.getArticleTopNByColumnIds(1, 5, 6, news + "," + labour);
		assertEquals(2, groups.size());
		assertEquals("新闻", ((Column) groups.get(0).get("key")).getColumnName());
		List<Article> first = groups.get(0).getAs("value");
		// The news group starts with a7, its newest article.
		assertEquals(List.of(a7), List.of(first.get(0).getArticleId()));
		List<Article> second = groups.get(1).getAs("value");
		// The labour group's first article carries a6's image path as titleImage.
		assertEquals("a/6.jpg", second.get(0).getStr("titleImage"));
		assertEquals(2, ((List<?>) articles.getArticleTopNByColumnIds(2, 5, 6, String.valueOf(news)).get(0).get("value")).size());
	}
}
