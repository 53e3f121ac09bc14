/*
 * ActiveRecord model for t_walk. Each row records a member's step count and also stores the member
 * and organization names beside their ids.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class Walk extends Model<Walk> {

	public static final Walk dao = new Walk().dao();

	public Integer getWalkId() {
		return getInt("walkId");
	}

	public void setWalkId(Integer walkId) {
		set("walkId", walkId);
	}

	public void setMemberId(Integer memberId) {
		set("memberId", memberId);
	}

	public void setMemberName(String memberName) {
		set("memberName", memberName);
	}

	public void setOrgId(Integer orgId) {
		set("orgId", orgId);
	}

	public void setOrgName(String orgName) {
		set("orgName", orgName);
	}

	public Integer getStepNum() {
		return getInt("stepNum");
	}

	public void setStepNum(Integer stepNum) {
		set("stepNum", stepNum);
	}

	/**
	 * recordTime holds integer time and recordDate a text date; the model sets each one
	 * independently.
	 */
	public void setRecordTime(Integer recordTime) {
		set("recordTime", recordTime);
	}

	public void setRecordDate(String recordDate) {
		set("recordDate", recordDate);
	}
}
