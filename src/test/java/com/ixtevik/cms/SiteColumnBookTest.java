/*
 * Tests SiteService, ColumnService and BookService. Each test clears its tables, inserts a small
 * parent/child hierarchy or a few books, and checks filtered pages, tree lists, user links and
 * deletes. Columns and books are filtered by a map of named conditions, which each test builds up
 * step by step.
 */
package com.ixtevik.cms;

import static org.junit.Assert.*;

import com.jfinal.aop.Duang;
import com.jfinal.plugin.activerecord.Db;
import com.ixtevik.TestBase;
import com.ixtevik.model.Column;
import com.ixtevik.service.cms.BookService;
import com.ixtevik.service.cms.ColumnService;
import com.ixtevik.service.cms.SiteService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SiteColumnBookTest extends TestBase {

	@Test
	public void sites() {
		clear("stm_site", "stm_user_site");
		int top = insert("stm_site", "siteId", "parentId", 0, "siteName", "总站");
		insert("stm_site", "siteId", "parentId", top, "siteName", "分站");
		insert("stm_user_site", "userId", "userId", 3, "siteId", top);
		SiteService sites = Duang.duang(SiteService.class);
		// Two sites yield three tree entries when both flags are true.
		assertEquals(3, sites.getTreeDataList(true, true).size());
		// Children of the top site are filtered by a name fragment.
		assertEquals(1, sites.getSiteListByParentIdAndName(1, 10, String.valueOf(top), "分").getTotalRow());
		assertEquals(2, sites.getAllSites().size());
		assertNotNull(sites.getSiteByParentIdAndName("0", "总站"));
		assertEquals(top, sites.getSiteListByUserId(3).get(0).getInt("siteId").intValue());
		// Removing user 3's site links leaves the user with no sites.
		assertTrue(sites.delUserSiteByUserId(3));
		assertTrue(sites.getSiteListByUserId(3).isEmpty());
	}

	@Test
	public void columns() {
		clear("t_column", "t_user_column");
		int news = insert("t_column", "columnId", "parentId", 0, "siteId", 1, "columnName", "新闻", "sort", 1);
		int top = insert("t_column", "columnId", "parentId", news, "siteId", 1, "columnName", "要闻", "sort", 2);
		insert("t_column", "columnId", "parentId", 0, "siteId", 2, "columnName", "通知", "sort", 3);
		insert("t_user_column", "userId", "userId", 3, "columnId", news);
		ColumnService columns = Duang.duang(ColumnService.class);
		Map<String, String> para = new HashMap<>();
		// An empty condition map returns all three columns.
		assertEquals(3, columns.getColumnListByCondition(1, 10, para).getTotalRow());
		para.put("columnName", "闻");
		para.put("siteId", "1");
		// Name fragment 闻 within site 1 matches both 新闻 and 要闻.
		assertEquals(2, columns.getColumnListByCondition(1, 10, para).getTotalRow());
		para.put("parentId", String.valueOf(news));
		// Adding parentId narrows the result to the one child column.
		assertEquals(1, columns.getColumnListByCondition(1, 10, para).getTotalRow());
		// A name containing a single quote finds nothing rather than raising an error.
		para.put("columnName", "o'x");
		assertEquals(0, columns.getColumnListByCondition(1, 10, para).getTotalRow());
		List<Column> tree = columns.getTreeDataList(true, true, "1");
		assertEquals(3, tree.size());
		// With site "1" the tree still has three entries, and the third belongs to site 1.
		assertEquals(1, tree.get(2).getInt("siteId").intValue());
		assertEquals(top, columns.getColumnByParentIdAndName(String.valueOf(news), "要闻").getColumnId().intValue());
		assertEquals(2, columns.getColumnsBySiteId("1").size());
		// A null site id returns columns of every site.
		assertEquals(3, columns.getColumnsBySiteId(null).size());
		assertEquals(news, columns.getColumnsByUserIdAndSiteId(3, "1").get(0).getColumnId().intValue());
		// User 3's linked column is in site 1, so site 2 yields nothing.
		assertTrue(columns.getColumnsByUserIdAndSiteId(3, "2").isEmpty());
		assertEquals(1, columns.getColumnIdByUserId(3).size());
		assertEquals(top, columns.getColumnsByParentId(String.valueOf(news)).get(0).getColumnId().intValue());
		assertTrue(columns.delUserColumnByUserId(3));
		// Deleting "新闻" also removes its child "要闻", leaving only "通知" (3 − 2 = 1).
		assertTrue(columns.delColumnByColumnId(news));
		assertEquals(1, count("t_column"));
		assertEquals(0, count("t_user_column"));
	}

	@Test
	public void books() {
		clear("t_book_info", "t_file_attach");
		int dream = insert("t_book_info", "bookId", "bookName", "红楼梦", "bookCategory", "1", "isRelease", 1);
		int three = insert("t_book_info", "bookId", "bookName", "三国", "bookCategory", "2", "isRelease", 0);
		// A book with inUse 0 is excluded from the listings below.
		insert("t_book_info", "bookId", "bookName", "西游", "bookCategory", "1", "isRelease", 1, "inUse", 0);
		insert("t_file_attach", "fileId", "filePath", "bookFile/hlm.pdf", "fileType", "5", "bussinessId", dream, "inUse", 1);
		BookService books = Duang.duang(BookService.class);
		Map<String, String> para = new HashMap<>();
		// Two in-use books are listed with an empty map.
		assertEquals(2, books.getArticleList(1, 10, para).getTotalRow());
		para.put("bookName", "三");
		assertEquals(three, books.getArticleList(1, 10, para).getList().get(0).getInt("bookId").intValue());
		assertEquals(dream, books.getBookNameByBookNameAndBookCategoty("红楼梦", "1").getInt("bookId").intValue());
		assertNull(books.getBookNameByBookNameAndBookCategoty("红楼梦", "2"));
		// Category "1" has one in-use book; the name fragment 红 with the flag true also finds one.
		assertEquals(1, books.getBookInfoListByType(1, 10, "1", null, false).getTotalRow());
		assertEquals(1, books.getBookInfoListByType(1, 10, null, "红", true).getTotalRow());
		assertEquals("红楼梦", books.getBookInfoById(dream).getStr("bookName"));
		// Download info includes the file path of the attachment bound to the book.
		assertEquals("bookFile/hlm.pdf", books.getDownloadBookInfoById(dream).getStr("filePath"));
		// Delete is soft: the row stays with inUse set to 0.
		assertTrue(books.delBookByBookId(String.valueOf(three)));
		assertEquals(0, Db.queryInt("SELECT inUse FROM t_book_info WHERE bookId = ?", three).intValue());
	}
}
