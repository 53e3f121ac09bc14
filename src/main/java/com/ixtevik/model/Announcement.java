/*
 * ActiveRecord model for t_announcement, giving typed integer reads of its endTime and recordTime
 * columns.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class Announcement extends Model<Announcement> {

	public static final Announcement dao = new Announcement().dao();

	public Integer getEndTime() {
		return getInt("endTime");
	}

	public Integer getRecordTime() {
		return getInt("recordTime");
	}
}
