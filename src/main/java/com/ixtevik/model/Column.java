/*
 * ActiveRecord model for t_column. Setters fill the id, name, parent and site columns; getters
 * read only the id and name.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class Column extends Model<Column> {

	/**
	 * Used for finder calls only, like every model's dao.
	 */
	public static final Column dao = new Column().dao();

	public Integer getColumnId() {
		return getInt("columnId");
	}

	public void setColumnId(Integer columnId) {
		set("columnId", columnId);
	}

	public String getColumnName() {
		return getStr("columnName");
	}

	public void setColumnName(String columnName) {
		set("columnName", columnName);
	}

	public void setParentId(Integer parentId) {
		set("parentId", parentId);
	}

	public void setSiteId(Integer siteId) {
		set("siteId", siteId);
	}
}
