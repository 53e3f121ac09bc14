/*
 * ActiveRecord model for t_member_base. integral and appVersion can be both read and set;
 * memberId, memberName, orgId, orgName and token are only read.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class MemberBase extends Model<MemberBase> {

	public static final MemberBase dao = new MemberBase().dao();

	public Integer getMemberId() {
		return getInt("memberId");
	}

	public String getMemberName() {
		return getStr("memberName");
	}

	public Integer getOrgId() {
		return getInt("orgId");
	}

	/**
	 * Reads whatever orgName attribute the loaded record holds; it is null when the row or query
	 * does not supply one.
	 */
	public String getOrgName() {
		return getStr("orgName");
	}

	public Integer getIntegral() {
		return getInt("integral");
	}

	/**
	 * Replaces the stored integral as a whole; nothing here adds to the previous value.
	 */
	public void setIntegral(Integer integral) {
		set("integral", integral);
	}

	public String getToken() {
		return getStr("token");
	}

	public String getAppVersion() {
		return getStr("appVersion");
	}

	public void setAppVersion(String appVersion) {
		set("appVersion", appVersion);
	}
}
