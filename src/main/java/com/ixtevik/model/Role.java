/*
 * ActiveRecord model for stm_role, exposing only a shared query dao.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class Role extends Model<Role> {

	public static final Role dao = new Role().dao();
}
