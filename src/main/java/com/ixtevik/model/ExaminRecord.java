/*
 * ActiveRecord model for t_examin_record, exposing only a shared query dao.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class ExaminRecord extends Model<ExaminRecord> {

	public static final ExaminRecord dao = new ExaminRecord().dao();
}
