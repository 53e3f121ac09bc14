/*
 * Serves article queries for the admin list and for public pages, building SQL from named
 * templates and paging with either the Article dao or Db for raw Records. Most public lists turn
 * the optional keyword into a LIKE pattern with validateKeyword and run the template. They then
 * pass every row through processNewsInfo, which splits the comma-separated info column into an
 * image list, picks the first as title image, sets a layout type and formats recordTime. The admin
 * list instead assembles a condition map whose values are quoted inline by toSqlLiteral. The
 * update and delete helpers report whether any row changed.
 */
package com.ixtevik.service.cms;

import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.Record;
import com.jfinal.plugin.activerecord.SqlPara;
import com.ixtevik.api.utils.DateKit;
import com.ixtevik.api.utils.StrKit;
import com.ixtevik.enums.MarioEnum;
import com.ixtevik.model.Article;
import com.ixtevik.model.Column;
import com.ixtevik.model.Module;
import com.ixtevik.model.User;
import com.ixtevik.service.BaseService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ArticleService extends BaseService {

	// 获网站管理列表
	public Page<Article> getArticleList(int pageNumber, int pageSize, Map<String, String> paraMap,User user) {

		Kv kv = Kv.create();
		String tStatus = null;
		// When paraMap is empty no condition is set at all, so even the inUse filter is skipped.
		if (!paraMap.isEmpty()) {

			// 用途状态
			String inUse = paraMap.get("inUse");
			// A supplied inUse is quoted in; otherwise only rows with inUse 1 are listed.
			if (StrKit.notBlank(inUse)) {
				kv.set("a.inUse = ", toSqlLiteral(inUse));
			} else {
				kv.set("a.inUse = ", 1);
			}

			// 发布状态
			tStatus = paraMap.get("tStatus");
			if (StrKit.notBlank(tStatus) && tStatus.equals(MarioEnum.ARTICLE_TSTATUS1.getStrValue())) { // 全部条件为1时，显示所有机构带审核和已退回的新闻
				// The key opens a parenthesis and the value closes it. The value becomes the
				// requested status, " OR a.tStatus = ", the ARTICLE_TSTATUS3 number and ")", so
				// both statuses are ORed inside one bracket.
				tStatus += " OR a.tStatus = " + MarioEnum.ARTICLE_TSTATUS3.getIntValue() + ")";
				kv.set("(a.tStatus = ", tStatus);
				//如果不是最高管理员，则只显示本机构的，若是最高管理员，则显示全部
				if(!user.getLoginId().equals("admin")){
					kv.set(" a.orgId =", user.getOrgId());
				}
			} else if (StrKit.notBlank(tStatus) && tStatus.equals(MarioEnum.ARTICLE_TSTATUS2.getStrValue())) { // 显示本人待发布新闻
				// This status lists only the current user's own articles, with no orgId limit.
				kv.set(" a.tStatus = ", tStatus);
				kv.set(" a.userId = ", user.getUserId());
			} else if (StrKit.notBlank(tStatus) && ( tStatus.equals(MarioEnum.ARTICLE_TSTATUS4.getStrValue()) || tStatus.equals(MarioEnum.ARTICLE_TSTATUS3.getStrValue())) ) {// 显示本机构所有已发布和已退回新闻新闻
				kv.set(" a.tStatus = ", tStatus);
				if(!user.getLoginId().equals("admin")){
					kv.set(" a.orgId =", user.getOrgId());
				}
			}

			// title
			String title = paraMap.get("title");
			if (StrKit.notBlank(title)) {
				// The pattern is wrapped in % before quoting, so "bus" becomes '%bus%'.
				kv.set("a.title LIKE ", toSqlLiteral("%" + title + "%"));
			}

		}
		SqlPara sql = Module.dao.getSqlPara("article.getArticleListSelect", Kv.by("cond", kv));
		return Article.dao.paginate(pageNumber, pageSize, sql);

	}

	public List<Article> getArticleListByCondtion(int pageNumber, int pageSize, String keyword) {
		// 验证查询参数合法性
		String keywordTemp = validateKeyword(keyword);
		// A blank keyword gives "%", which matches every title.
		SqlPara sql = Article.dao.getSqlPara("article.getArticleListByCondtion", keywordTemp);
		Page<Article> newsList = Article.dao.paginate(pageNumber, pageSize, sql);
		// 处理图片信息
		for (Article news : newsList.getList()) {
			processNewsInfo(news);
		}
		return newsList.getList();
	}

	/**
	 * 根据机构ID获取新闻和劳务信息
	 * 
	 * @param pageNumber
	 * @param pageSize
	 * @param tstatus
	 * @param orgId
	 * @return
	 */
	public List<Record> getArticleListByTstatusAndOrgId(int pageNumber, int pageSize, int tstatus, int orgId) {

		SqlPara sql = Article.dao.getSqlPara("article.getArticleListByTstatusAndOrgId", tstatus, orgId);

		// Db.paginate returns plain Records, so the Record overload of processNewsInfo is used.
		Page<Record> newsList = Db.paginate(pageNumber, pageSize, sql);
		// 处理图片信息
		for (Record r : newsList.getList()) {
			processNewsInfo(r);
			// Every row is tagged with flagType "article".
			r.set("flagType", "article");
		}

		return newsList.getList();

	}

	// 首页最新 新闻列表
	public List<Article> getIndexArticleList(int pageNumber, int pageSize, String keyword) {
		// 验证参数合法性
		String keywordTemp = validateKeyword(keyword);

		SqlPara sql = Article.dao.getSqlPara("article.getIndexArticleList", keywordTemp);
		Page<Article> newsList = Article.dao.paginate(pageNumber, pageSize, sql);
		// 处理图片信息
		for (Article news : newsList.getList()) {
			processNewsInfo(news);
		}
		return newsList.getList();
	}

	public List<Article> getArticleListByCustomCondtion(int pageNumber, int pageSize, String keyword, String columnId) {// 验证参数合法性
		String keywordTemp = validateKeyword(keyword);

		SqlPara sql = Article.dao.getSqlPara("article.getArticleListByCustomCondtion", keywordTemp, columnId);
		Page<Article> newsList = Article.dao.paginate(pageNumber, pageSize, sql);
		// 处理图片信息
		for (Article news : newsList.getList()) {
			processNewsInfo(news);
		}
		return newsList.getList();
	}

	public List<Record> getKnowledgeIndexArticle(int pageNumber, int pageSize, String keyword, Integer columnId) {
		// 验证参数合法性
		String keywordTemp = validateKeyword(keyword);

		SqlPara sql = Article.dao.getSqlPara("article.getKnowledgeIndexArticle", keywordTemp, columnId);
		Page<Record> newsList = Db.paginate(pageNumber, pageSize, sql);
		// 处理图片信息
		for (Record record : newsList.getList()) {
			processNewsInfo(record);
			// Every row is tagged with recordType "article".
			record.set("recordType", "article");
		}

		return newsList.getList();
	}

	public List<Article> getArticleListByColumnIdAndStationId(int pageNumber, int pageSize, String keyword, String columnId, String stationId) {

		// 验证参数合法性
		String keywordTemp = validateKeyword(keyword);

		SqlPara sql = Article.dao.getSqlPara("article.getArticleListByColumnIdAndStationId", keywordTemp, columnId, stationId);
		Page<Article> newsList = Article.dao.paginate(pageNumber, pageSize, sql);
		// 处理图片信息
		for (Article news : newsList.getList()) {
			processNewsInfo(news);
		}
		return newsList.getList();
	}

	// 劳务服务的请求
	// 根据“招聘信息”类别和机构 ，获取 机构下类别为用工信息新闻。
	public List<Article> getLabourListByColumnIdAndOrgId(int pageNumber, int pageSize, String keyword, String columnId, String orgId) {
		// 验证参数合法性
		String keywordTemp = validateKeyword(keyword);

		SqlPara sql = Article.dao.getSqlPara("article.getLabourListByColumnIdAndOrgId", keywordTemp, columnId, orgId);
		Page<Article> newsList = Article.dao.paginate(pageNumber, pageSize, sql);
		// 处理图片信息
		for (Article news : newsList.getList()) {
			processNewsInfo(news);
		}
		return newsList.getList();
	}

	/**
	 * Method getMainNewsListbyColumId
	 * 
	 * @param pageNumber
	 * @param pageSize
	 * @param columnId
	 * @param indexImages
	 *            最新动态图片轮转
	 * @param keyword
	 *            返回ArtcleList，同时给图片轮转的List賦值
	 * 
	 *            最新动态专栏的查询
	 */

	public List<Article> getMainNewsListbyColumId(int pageNumber, int pageSize, String columnId, List<Article> indexImages, String keyword) {
		// 验证查询参数合法性
		String keywordTemp = validateKeyword(keyword);
		SqlPara sql = Article.dao.getSqlPara("article.getMainNewsListbyColumId", columnId, keywordTemp);
		Page<Article> mainArticles = Article.dao.paginate(pageNumber, pageSize, sql);
		// 处理图片信息
		for (Article news : mainArticles.getList()) {
			processNewsInfo(news);
			// 给轮转图片的List赋值
			if (indexImages != null && indexImages.size() < 5) {
				Article a = new Article();
				// titleImageUrl exists only because processNewsInfo ran just above; a row without
				// info leaves it null.
				a.setTitleImage(news.getStr("titleImageUrl"));
				a.setArticleId(news.getArticleId());
				a.setTitle(news.getTitle());
				indexImages.add(a);
			}
		}
		return mainArticles.getList();
	}

	public List<Article> getLabourListbyColumIdAndOrgId(int pageNumber, int pageSize, String columnId, String orgId, String keyword) {

		// 验证参数合法性
		String keywordTemp = validateKeyword(keyword);
		// Arguments go in the order columnId, keyword, orgId to fill the template's placeholders;
		// getLabourListByColumnIdAndOrgId uses a different order.
		SqlPara sql = Article.dao.getSqlPara("article.getLabourListbyColumIdAndOrgId", columnId, keywordTemp, orgId);
		Page<Article> mainArticles = Article.dao.paginate(pageNumber, pageSize, sql);

		// 处理图片信息
		for (Article news : mainArticles.getList()) {
			processNewsInfo(news);
		}
		return mainArticles.getList();
	}

	// 根据“公交站点介绍”专栏的columnId和stationId作为条件。
	public Article getArticleByColumnIdAndStationId(String columnId, String stationId) {

		SqlPara sql = Article.dao.getSqlPara("article.getArticleByColumnIdAndStationId", columnId, stationId);
		// Null when nothing matches; processNewsInfo runs only on a found row.
		Article stationDesc = Article.dao.findFirst(sql);

		// 给info字段赋值
		if (stationDesc != null) {
			processNewsInfo(stationDesc);
		}

		return stationDesc;
	}


	
	//按栏目分组获取前N条新闻
	public List<Kv> getArticleTopNByColumnIds(int topN, int stationId, int lineId, String columnId) {
		
		List<Kv> rs = new ArrayList<Kv>();
		// Positional values fill the template in the order columnId, stationId, lineId, topN.
		SqlPara sql = Article.dao.getSqlPara("article.getArticleTopNByColumnIds", columnId, stationId, lineId, topN);

		List<Article> articles = Article.dao.find(sql);
		// LinkedHashMap keeps the groups in the order in which each group's first article arrives
		// from the query.
		Map<Column, List<Article>> map = new LinkedHashMap<Column, List<Article>>();

		for (Article news : articles) {

			List<String> imList = new ArrayList<String>();

			Object info = news.get("info");
			if (info != null) {
				String[] images = info.toString().split(",");

				for (String impath : images) {
					imList.add(impath);
				}
				// Only the first image is kept, as titleImage; no imList, type or showTime is
				// added here.
				news.put("titleImage", imList.get(0));
			}
			Column c = new Column();
			c.setColumnId(news.getColumnId());
			c.setColumnName(news.getColumnName());
			// A new Column is built for each row. Rows merge into one group only when Column's
			// equals and hashCode treat two instances with the same id and name as the same key.
			if (map.containsKey(c)) {
				map.get(c).add(news);
			} else {
				List<Article> list = new ArrayList<Article>();
				list.add(news);
				map.put(c, list);
			}
		}

		// Each group becomes a Kv holding the Column under "key" and its articles under "value".
		for (Map.Entry<Column, List<Article>> entry : map.entrySet()) {
			Kv kv = Kv.create();
			kv.set("key", entry.getKey());
			kv.set("value", entry.getValue());
			rs.add(kv);
		}
		return rs;
	}

	private static String toSqlLiteral(String value) {
		// Doubles backslashes and single quotes, then wraps the value in quotes so it can be
		// written straight into SQL text: it's becomes 'it''s'.
		return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
	}

	private String validateKeyword(String keyword) {
		String keywordTemp = "%";
		if (StrKit.notBlank(keyword)) {
			// "bus" becomes "%bus%"; blank input keeps the match-all "%".
			keywordTemp = "%" + keyword + "%";
		}
		return keywordTemp;
	}

	public Article getArticleTitleBySiteIdAndColumnId(Integer siteId, Integer columnId, String title) {

		String sql = Article.dao.getSql("article.getArticleTitleBySiteIdAndColumnIdAndTitle");
		// Null when no article has this site, column and title.
		return Article.dao.findFirst(sql, siteId, columnId, title);

	}

	public boolean delArticleByArticleId(String articleId) {

		String sql = Article.dao.getSql("article.delArticleByArticleId");
		// True when at least one row changed; an id that matches nothing gives false.
		return Db.update(sql, articleId) > 0;

	}

	public boolean realDelArticleByArticleId(String articleId) {

		String sql = Article.dao.getSql("article.realDelArticleByArticleId");
		return Db.update(sql, articleId) > 0;

	}

	public boolean updateArticleReleaseStatusById(String articleId) {
		String sql = Article.dao.getSql("article.updateArticleReleaseStatusById");
		return Db.update(sql, articleId) > 0;
	}

	public boolean updateArticleCanceStatusById(String articleId) {
		String sql = Article.dao.getSql("article.updateArticleCanceStatusById");
		return Db.update(sql, articleId) > 0;
	}

	public boolean updateArticleToTopOrNot(String articleId, int topStatus) {
		String sql = Article.dao.getSql("article.updateArticleToTop");
		// topStatus fills the first placeholder and articleId the second.
		return Db.update(sql, topStatus, articleId) > 0;
	}

	private void processNewsInfo(Article news) {
		List<String> imList = new ArrayList<String>();
		Object info = news.get("info");
		if (info != null) {
			String[] images = info.toString().split(",");

			for (String impath : images) {
				imList.add(impath);
			}
			news.put("imList", imList);
			// An info made only of commas splits to an empty array, and this guard then leaves
			// titleImageUrl unset.
			if (imList.size() > 0) {
				news.put("titleImageUrl", imList.get(0));
			}
		}

		// Two or more images give type "0", otherwise "1": "a.jpg,b.jpg" yields type "0" with
		// a.jpg as the title image.
		if (imList.size() > 1) {
			news.put("type", "0");
		} else {
			news.put("type", "1");
		}
		// Converts seconds to milliseconds in long arithmetic before formatting the result as
		// showTime.
		long t = news.getRecordTime() * 1000l;
		news.put("showTime", DateKit.converLongTime2SimpleStr(t));

	}

	/**
	 * Mirrors the Article overload for raw Records and sets the same keys.
	 */
	private void processNewsInfo(Record news) {
		List<String> imList = new ArrayList<String>();
		Object info = news.get("info");
		if (info != null) {
			String[] images = info.toString().split(",");

			for (String impath : images) {
				imList.add(impath);
			}
			news.set("imList", imList);
			if (imList.size() > 0) {
				news.set("titleImageUrl", imList.get(0));
			}
		}

		if (imList.size() > 1) {
			news.set("type", "0");
		} else {
			news.set("type", "1");
		}
		// recordTime is read as an int, but multiplying by the long 1000 widens it first, so there
		// is no int overflow.
		long t = news.getInt("recordTime") * 1000l;
		news.set("showTime", DateKit.converLongTime2SimpleStr(t));

	}

	/**
	 * 获取公交站点介绍栏目下置顶的新闻标题(经度,维度)
	 */
	public List<Article> getTopStationList() {
		String sql = Article.dao.getSql("article.getTopStationList");
		return Article.dao.find(sql);
	}

}
