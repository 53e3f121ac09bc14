/*
 * ActiveRecord model for t_score_history. It pairs getters and setters for time, score, score type
 * and type name, and has setters only for userId and pkId.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class ScoreHistory extends Model<ScoreHistory> {

	public static final ScoreHistory dao = new ScoreHistory().dao();

	/**
	 * An Integer column, the same width as DateKit.getNowTime.
	 */
	public Integer getRecordTime() {
		return getInt("recordTime");
	}

	public void setRecordTime(Integer recordTime) {
		set("recordTime", recordTime);
	}

	public Integer getScore() {
		return getInt("score");
	}

	public void setScore(Integer score) {
		set("score", score);
	}

	public Integer getScoreType() {
		return getInt("scoreType");
	}

	public void setScoreType(Integer scoreType) {
		set("scoreType", scoreType);
	}

	/**
	 * The type name is stored in its own column next to scoreType; each has its own setter.
	 */
	public String getScoreTypeName() {
		return getStr("scoreTypeName");
	}

	public void setScoreTypeName(String scoreTypeName) {
		set("scoreTypeName", scoreTypeName);
	}

	public void setUserId(Integer userId) {
		set("userId", userId);
	}

	/**
	 * pkId is an ordinary column; the table key is historyId.
	 */
	public void setPkId(Integer pkId) {
		set("pkId", pkId);
	}
}
