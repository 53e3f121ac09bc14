/*
 * Reads and writes members' step-count records. Four paginated queries each pair a select template
 * with a from/where template, and the daily variants bind today's date string. saveWalk uses
 * getNowDayWalk to look up the member's row for the reported date, then either inserts a new one
 * or raises the stored count. getRankList builds extra conditions as text and splices them into
 * the rank template before binding the row limit.
 */
package com.ixtevik.service.cms;

import com.jfinal.plugin.activerecord.Page;
import com.ixtevik.api.utils.DateKit;
import com.ixtevik.api.utils.StrKit;
import com.ixtevik.model.MemberBase;
import com.ixtevik.model.Walk;
import com.ixtevik.service.BaseService;

import java.util.Date;
import java.util.List;

/**
 * 数据业务处理层
 *
 */
public class WalkService extends BaseService {

	public Page<Walk> getWalKStepSumList(int pageNumber, int pageSize) {
		String sqlSelect = Walk.dao.getSql("walk.getStepCountSelect");
		String sqlExport = Walk.dao.getSql("walk.getStepCountSumExptor");
		return Walk.dao.paginate(pageNumber, pageSize, sqlSelect, sqlExport);
	}

	public Page<Walk> getWalKStepList(int pageNumber, int pageSize) {
		String sqlSelect = Walk.dao.getSql("walk.getStepCountSelect");
		String sqlExport = Walk.dao.getSql("walk.getStepCountExptor");
		// Today's date, formatted by DateKit.toStr, is bound as the only parameter of the
		// from/where template.
		String date = DateKit.toStr(new Date());
		return Walk.dao.paginate(pageNumber, pageSize, sqlSelect, sqlExport, date);
	}

	public Page<Walk> getWalKRecordSumList(int pageNumber, int pageSize) {
		String sqlSelect = Walk.dao.getSql("walk.getRecordCountSumSelect");
		String sqlExport = Walk.dao.getSql("walk.getRecordCountSumExptor");
		return Walk.dao.paginate(pageNumber, pageSize, sqlSelect, sqlExport);
	}

	public Page<Walk> getWalKRecordList(int pageNumber, int pageSize) {
		String sqlSelect = Walk.dao.getSql("walk.getRecordCountSelect");
		String sqlExport = Walk.dao.getSql("walk.getRecordCountExptor");
		String date = DateKit.toStr(new Date());
		return Walk.dao.paginate(pageNumber, pageSize, sqlSelect, sqlExport, date);
	}

	/**
	 * 保存记步
	 * @param memberBase
	 * @param stepNum
	 * @param reportTime
	 */
	public boolean saveWalk(MemberBase memberBase, int stepNum, int reportTime) {
		Walk walk = new Walk();
		walk.setMemberId(memberBase.getMemberId());
		walk.setMemberName(memberBase.getMemberName());
		walk.setStepNum(stepNum);
		walk.setOrgId(memberBase.getOrgId());
		walk.setOrgName(memberBase.getOrgName());
		// recordTime is the server's current time, while recordDate comes from the reported time,
		// so the day that is matched follows the client's report.
		walk.setRecordTime(DateKit.getNowTime());
		// reportTime is in seconds; multiplying by the long 1000L avoids int overflow, e.g.
		// 3000000 seconds gives 3000000000 ms, which is above the int range.
		String date = DateKit.toStr(new Date(reportTime*1000l));
		walk.setRecordDate(date);
		Walk dbWalk = getNowDayWalk(memberBase,date);
		boolean result = false;
		if (dbWalk == null) {
			result = walk.save();
		} else {
			// Only a larger count replaces the stored one: with 5000 stored, a report of 4000
			// leaves the row untouched but still returns true, and a report of 6000 updates it.
			if (dbWalk.getStepNum() < stepNum) {
				// Reusing the stored walkId makes update() overwrite that row with the fields set
				// above instead of inserting a new one.
				walk.setWalkId(dbWalk.getWalkId());
				result = walk.update();
			}else {
				result = true;
			}
		}
		return result;
	}

	public Walk getNowDayWalk(MemberBase memberBase, String date) {
		String sql = Walk.dao.getSql("walk.findNowDateIsReport");
		// Binds the member id and the formatted date, and returns null when that member has no row
		// for the date.
		return Walk.dao.findFirst(sql, memberBase.getMemberId(), date);
	}

	public List<Walk> getRankList(String orgId, int timeType, int limitSize) {
		StringBuffer stringBuffer = new StringBuffer();
		// A blank orgId adds no organization filter.
		if (StrKit.notBlank(orgId)) {
			// 转义引号与反斜杠,防止拼接SQL被注入
			String safeOrgId = orgId.replace("\\", "\\\\").replace("'", "''");
			stringBuffer.append(" AND w.orgId = '" + safeOrgId + "'");
		}
		
		// timeType values 1 to 4 restrict records to today, this week, this month or this year
		// using MySQL date functions; any other value adds no time filter.
		if(timeType == 1) {
			 stringBuffer.append(" AND to_days(w.recordDate) = to_days(now())");
		} else if(timeType == 2) {
			stringBuffer.append(" AND YEARWEEK(date_format(w.recordDate,'%Y-%m-%d')) = YEARWEEK(now())");
		} else if(timeType == 3) {
			stringBuffer.append(" AND DATE_FORMAT(w.recordDate, '%Y%m' ) = DATE_FORMAT(CURDATE(), '%Y%m')");
		} else if(timeType == 4) {
			stringBuffer.append(" AND  YEAR(w.recordDate)=YEAR(NOW())");
		}
		
		String sql = Walk.dao.getSql("walk.getRankList");
		// The template's "@param" marker is replaced by the built condition text, which may be
		// empty; the row limit is then bound as the only parameter.
		sql = sql.replace("@param", stringBuffer.toString());
		return Walk.dao.find(sql, limitSize);
	}

	/**
	 * 获取储存在数据的允许上传的步数
	 * @param memberId
	 * @return
	 */
	public Walk getAllowWalk(int memberId) {
		String sql = Walk.dao.getSql("walk.getAllowWalk");
		return Walk.dao.findFirst(sql, memberId);
	}

	/**
	 * 获取储存在数据的一周步数信息
	 * @param memberId
	 * @return
	 */
	public List<Walk> getAWeekWalkList(int memberId) {
		String sql = Walk.dao.getSql("walk.getAWeekWalkList");
		return Walk.dao.find(sql, memberId);
	}
}
