/*
 * Queries and deletes books through named SQL templates. Filter conditions are passed as a map
 * under "cond", and each key joins a column with its operator. The admin list always restricts to
 * inUse 1, and the front-end list also requires isRelease 1 and can ask for random order. Single
 * lookups return the first match or null.
 */
package com.ixtevik.service.cms;

import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.SqlPara;
import com.ixtevik.api.utils.StrKit;
import com.ixtevik.model.Article;
import com.ixtevik.model.BookInfo;
import com.ixtevik.model.Module;
import com.ixtevik.service.BaseService;

import java.util.Map;

public class BookService extends BaseService{
 
		//获取书籍列表
		public Page<BookInfo> getArticleList(int pageNumber, int pageSize, Map<String, String> paraMap) {
			
			Kv kv = Kv.create();
			// inUse 1 is set before the paraMap check, so it applies even when no filters are
			// given.
			kv.set("inUse = ",  1);
			if(!paraMap.isEmpty()){
				String bookCategory = paraMap.get("bookCategory");
				String bookName = paraMap.get("bookName");
				if(StrKit.notBlank(bookCategory)){
					kv.set("bookCategory = ",bookCategory);
				}
				if(StrKit.notBlank(bookName)){
					// The name matches by substring: "java" becomes "%java%".
					kv.set("bookName like ", "%"+bookName+"%");
				}
			}
			
			SqlPara  sql = Module.dao.getSqlPara("bookinfo.getBookListExceptSelect", Kv.by("cond", kv));
			return BookInfo.dao.paginate(pageNumber, pageSize,sql);
		}

		public BookInfo getBookNameByBookNameAndBookCategoty(String bookName, String bookCategory) {
			Kv kv = Kv.create();
			// Only non-blank arguments become conditions; if both are blank the condition map is
			// empty.
			if(StrKit.notBlank(bookCategory)){
				kv.set("bookCategory = ", bookCategory);
			}
			
			if(StrKit.notBlank(bookName)){
				kv.set("bookName = ", bookName);
			}
			
			SqlPara sql = BookInfo.dao.getSqlPara("bookinfo.getBookNameByBookNameAndBookCategoty",Kv.by("cond", kv));
			return BookInfo.dao.findFirst(sql);
		}
		/**
		 * 根据id删除单个书籍
		 * @param bookId
		 * @return
		 */
		public boolean delBookByBookId(String bookId) {
			String sql = BookInfo.dao.getSql("bookinfo.delBookByBookId");
			// True only when at least one row changed.
			return Db.update(sql,bookId) > 0;
		
		}
		/**
		 * 前端查询书籍信息
		 * @param pageNumber
		 * @param pageSize
		 * @param type
		 * @param bookName
		 * @param isRAND
		 * @return
		 */
		public Page<BookInfo> getBookInfoListByType(int pageNumber,int pageSize,String type,String bookName,boolean isRAND){
			
			
			Kv kv = Kv.create();
			if (StrKit.notBlank(type)) {
				kv.set("b.bookCategory = ", type);
			}
			if (StrKit.notBlank(bookName)) {
				kv.set("b.bookName LIKE ", "%" + bookName + "%");
			}
			
			// Front-end results are limited to released books that are in use, whatever the
			// filters.
			kv.set("b.isRelease =", 1).set("b.inUse=" , 1);
			
			
			Kv param  = Kv.by("cond", kv);
			
			String  randSql = "";
			if(isRAND){
				 // byStr is "RAND()," when random order is asked for and empty otherwise, and it
				 // is handed to the template beside the conditions.
				 randSql = "RAND(),";
			}
			param.set("byStr",randSql);
			
			SqlPara sqlPara = Article.dao.getSqlPara("bookinfo.getBookListByTypeSelect", param);
			
			return BookInfo.dao.paginate(pageNumber, pageSize, sqlPara );

		}
		
		public BookInfo getBookInfoById(int bookId){
			String sqlSelect = Article.dao.getSql("bookinfo.getBookInfoById");
			// Null when no book has this id.
			return  BookInfo.dao.findFirst(sqlSelect,bookId);
		}
		/**
		 * 查询下载图书所必须知道的信息
		 * @param bookId
		 * @return
		 */
		public BookInfo getDownloadBookInfoById(int bookId){
			String sqlSelect = Article.dao.getSql("bookinfo.getDownloadBookInfoById");
			// Null when no book has this id.
			return  BookInfo.dao.findFirst(sqlSelect,bookId);
		}
}
