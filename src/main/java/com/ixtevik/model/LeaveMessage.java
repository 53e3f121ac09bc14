/*
 * ActiveRecord model for t_leave_message; recordTime is read as an integer column of seconds.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class LeaveMessage extends Model<LeaveMessage> {

	public static final LeaveMessage dao = new LeaveMessage().dao();

	public Integer getRecordTime() {
		return getInt("recordTime");
	}
}
