/*
 * ActiveRecord model for stm_module; only its id and parentId columns have typed setters.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class Module extends Model<Module> {

	public static final Module dao = new Module().dao();

	public void setModuleId(Integer moduleId) {
		set("moduleId", moduleId);
	}

	public void setParentId(Integer parentId) {
		set("parentId", parentId);
	}
}
