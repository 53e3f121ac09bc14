/*
 * ActiveRecord model for stm_org; only its id and parentId columns have setters.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class Org extends Model<Org> {

	public static final Org dao = new Org().dao();

	public void setOrgId(Integer orgId) {
		set("orgId", orgId);
	}

	public void setParentId(Integer parentId) {
		set("parentId", parentId);
	}
}
