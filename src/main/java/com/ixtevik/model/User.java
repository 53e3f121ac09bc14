/*
 * ActiveRecord model for stm_user, read by user ID, login ID and organization ID.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class User extends Model<User> {

	public static final User dao = new User().dao();

	public Integer getUserId() {
		return getInt("userId");
	}

	public String getLoginId() {
		return getStr("loginId");
	}

	public Integer getOrgId() {
		return getInt("orgId");
	}
}
