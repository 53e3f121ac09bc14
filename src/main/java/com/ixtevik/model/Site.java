/*
 * ActiveRecord model for stm_site; only its id and parentId columns have setters.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class Site extends Model<Site> {

	public static final Site dao = new Site().dao();

	public void setSiteId(Integer siteId) {
		set("siteId", siteId);
	}

	public void setParentId(Integer parentId) {
		set("parentId", parentId);
	}
}
