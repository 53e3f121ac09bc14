/*
 * Reads announcements through named SQL templates on the Announcement model, pages each query, and
 * adds display-ready time strings to every returned row. Each list method converts the stored
 * endTime and recordTime from seconds to milliseconds before formatting. It stores the text under
 * showEndTime and showRecordTime beside the model's own fields. The admin search returns the whole
 * Page with its totals, while the per-user lookups return only the current page's rows.
 */
package com.ixtevik.service.cms;

import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.SqlPara;
import com.ixtevik.api.utils.DateKit;
import com.ixtevik.model.Announcement;
import com.ixtevik.service.BaseService;

import java.util.List;
import java.util.Map;

public class AnnouncementService extends BaseService {

	/**
	 * 根据条件获取公告列表
	 * 
	 * @param pageNumber
	 * @param pageSize
	 * @param paramMap
	 * @return
	 */
	public Page<Announcement> getAnnouncementListByCondition(int pageNumber, int pageSize,Map<String, Object> paramMap){
		Kv kv = Kv.create();
		for(Map.Entry<String,Object> entry : paramMap.entrySet()){
			// Appending " = " to each key makes every supplied entry an equality test on that
			// column; an empty map gives an empty condition set.
			kv.set(entry.getKey() + " = ", entry.getValue());
		}
		SqlPara sqlPara = Announcement.dao.getSqlPara("announcement.getAnnouncementListByCondition", Kv.by("cond", kv));
		Page<Announcement> announcements = Announcement.dao.paginate(pageNumber, pageSize, sqlPara);
		for(Announcement ac : announcements.getList()){
			// Stored times are in seconds; the long literal forces long arithmetic, so 1700000000
			// becomes 1700000000000 milliseconds without int overflow.
			long t = ac.getEndTime() * 1000l;
			long t1 = ac.getRecordTime() * 1000l;
			ac.put("showEndTime", DateKit.converLongTime2SimpleStr(t));
			ac.put("showRecordTime", DateKit.converLongTime2SimpleStr(t1));
		}
		return announcements;
	}
	/**
	 * 根据标题校验是否已经存在相同的
	 * 
	 * @param announcementTitle
	 * @return
	 */
	public Announcement checkAnnouncementTitle(String announcementTitle) {
		
		SqlPara sqlPara = Announcement.dao.getSqlPara("announcement.checkAnnouncementTitle", announcementTitle);
		// Returns null when no announcement has this title.
		return Announcement.dao.findFirst(sqlPara);
		
	}
	/**
	 * 根据userId获取公告列表
	 * 
	 * @param pageNumber
	 * @param pageSize
	 * @param userId
	 * @return
	 */
	public List<Announcement> getAnnouncementListByUserId(int pageNumber, int pageSize, int userId) {
		// The id is passed twice: plain, and wrapped in commas (7 becomes ",7,"). The wrapped form
		// matches a whole id inside a comma-separated list, so 17 or 70 do not match.
		SqlPara sqlPara = Announcement.dao.getSqlPara("announcement.getAnnouncementListByUserId", userId,"," + userId + ",");
		Page<Announcement> announcements = Announcement.dao.paginate(pageNumber, pageSize, sqlPara);
		for(Announcement ac : announcements.getList()){
			long t = ac.getEndTime() * 1000l;
			long t1 = ac.getRecordTime() * 1000l;
			ac.put("showEndTime", DateKit.converLongTime2YYYYMMDDHHMM(t));
			ac.put("showRecordTime", DateKit.converLongTime2YYYYMMDDHHMM(t1));
		}
		// Only the rows are returned; the page totals are dropped.
		return announcements.getList();
	}
	
	/**
	 * 根据userId获取未读公告列表
	 * 
	 * @param pageNumber
	 * @param pageSize
	 * @param userId
	 * @return
	 */
	public List<Announcement> getUnReadAnnouncementListByUserId(int pageNumber, int pageSize, int userId){
		
		// Takes the same argument pair as the read-all lookup; only the template differs.
		SqlPara sqlPara = Announcement.dao.getSqlPara("announcement.getUnReadAnnouncementListByUserId", userId,"," + userId + ",");
		Page<Announcement> announcements = Announcement.dao.paginate(pageNumber, pageSize, sqlPara);
		for(Announcement ac : announcements.getList()){
			long t = ac.getEndTime() * 1000l;
			long t1 = ac.getRecordTime() * 1000l;
			ac.put("showEndTime", DateKit.converLongTime2YYYYMMDDHHMM(t));
			ac.put("showRecordTime", DateKit.converLongTime2YYYYMMDDHHMM(t1));
		}
		return announcements.getList();

	}
	

}
