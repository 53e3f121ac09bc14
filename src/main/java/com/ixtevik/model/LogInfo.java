/*
 * ActiveRecord model for stm_Log_info that is built for writing: it has only setters, one per
 * column, and a log row is filled through them. Getters are not declared, so reads go through the
 * inherited generic get methods.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class LogInfo extends Model<LogInfo> {

	/**
	 * Shared finder instance; new log rows are built on fresh LogInfo objects rather than on this
	 * dao.
	 */
	public static final LogInfo dao = new LogInfo().dao();

	public void setUserId(Integer userId) {
		set("userId", userId);
	}

	public void setUserName(String userName) {
		set("userName", userName);
	}

	public void setContent(String content) {
		set("content", content);
	}

	public void setTitle(String title) {
		set("title", title);
	}

	public void setIp(String ip) {
		set("ip", ip);
	}

	public void setCategory(Integer category) {
		set("category", category);
	}

	public void setBeMemberId(Integer beMemberId) {
		set("beMemberId", beMemberId);
	}

	public void setBeUserLoginId(String beUserLoginId) {
		set("beUserLoginId", beUserLoginId);
	}

	public void setStatus(Integer status) {
		set("status", status);
	}

	public void setParams(String params) {
		set("params", params);
	}

	public void setLogtype(Integer logtype) {
		set("logtype", logtype);
	}

	public void setSourceType(Integer sourceType) {
		set("sourceType", sourceType);
	}

	/**
	 * Takes an Integer, the same width as the seconds value that DateKit.getNowTime returns.
	 */
	public void setRecordTime(Integer recordTime) {
		set("recordTime", recordTime);
	}
}
