/*
 * ActiveRecord model for t_article with typed getters and setters over its columns. getColumnName
 * returns null unless the loaded record carries a columnName attribute.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class Article extends Model<Article> {

	/**
	 * dao() yields an instance meant only for finder calls; JFinal does not allow it to be saved
	 * or modified.
	 */
	public static final Article dao = new Article().dao();

	public Integer getArticleId() {
		return getInt("articleId");
	}

	public void setArticleId(Integer articleId) {
		set("articleId", articleId);
	}

	public Integer getColumnId() {
		return getInt("columnId");
	}

	public String getColumnName() {
		return getStr("columnName");
	}

	public Integer getRecordTime() {
		return getInt("recordTime");
	}

	public String getTitle() {
		return getStr("title");
	}

	public void setTitle(String title) {
		set("title", title);
	}

	public void setTitleImage(String titleImage) {
		set("titleImage", titleImage);
	}
}
