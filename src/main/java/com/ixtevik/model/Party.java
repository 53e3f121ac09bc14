/*
 * ActiveRecord model for t_party, exposing only a shared query dao.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class Party extends Model<Party> {

	public static final Party dao = new Party().dao();
}
