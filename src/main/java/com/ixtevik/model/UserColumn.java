/*
 * ActiveRecord model for t_user_column, keyed by userId and columnId together.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class UserColumn extends Model<UserColumn> {

	public static final UserColumn dao = new UserColumn().dao();
}
