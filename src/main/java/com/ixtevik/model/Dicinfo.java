/*
 * ActiveRecord model for stm_dicinfo; a row points to another through parentId, and only the id
 * and parent have typed accessors.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class Dicinfo extends Model<Dicinfo> {

	public static final Dicinfo dao = new Dicinfo().dao();

	public void setDicId(Integer dicId) {
		set("dicId", dicId);
	}

	public Integer getParentId() {
		return getInt("parentId");
	}

	public void setParentId(Integer parentId) {
		set("parentId", parentId);
	}
}
