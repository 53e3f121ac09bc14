/*
 * ActiveRecord model for t_person_style. Every accessor reads except setStyleContent.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class PersonStyle extends Model<PersonStyle> {

	public static final PersonStyle dao = new PersonStyle().dao();

	public Integer getMemberId() {
		return getInt("memberId");
	}

	public Integer getRecordTime() {
		return getInt("recordTime");
	}

	/**
	 * Returned as one raw string; any splitting into separate ids is left to the caller.
	 */
	public String getFileIds() {
		return getStr("fileIds");
	}

	public String getFileUrl() {
		return getStr("fileUrl");
	}

	public String getStyleContent() {
		return getStr("styleContent");
	}

	public void setStyleContent(String styleContent) {
		set("styleContent", styleContent);
	}
}
