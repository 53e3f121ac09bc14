/*
 * Serves member data to the admin and app sides: paged member lists, lookups by ID card, account
 * or token, follow and fan lists with a relationship flag, check-in and score history, pending
 * verification items and a new-message indicator. Most methods load a named SQL template from the
 * MemberBase or ScoreHistory model, fill its parameters or a "cond" map of column-and-operator
 * keys, then query, and some then decorate each row with extra attributes such as "tips" or
 * "showTime". Token lookups read and fill the "mario_session_cache" cache, which addHistoryScore
 * also rewrites when a member's integral changes. Scoring goes through addHistoryScore, which both
 * the daily-capped entry point and the seven-day check-in bonus call.
 */
package com.ixtevik.service.cms;

import com.jfinal.aop.Before;
import com.jfinal.aop.Duang;
import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.Record;
import com.jfinal.plugin.activerecord.SqlPara;
import com.jfinal.plugin.activerecord.tx.Tx;
import com.ixtevik.api.utils.CacheUtil;
import com.ixtevik.api.utils.DateKit;
import com.ixtevik.api.utils.StrKit;
import com.ixtevik.enums.MarioEnum;
import com.ixtevik.model.Announcement;
import com.ixtevik.model.LeaveMessage;
import com.ixtevik.model.MemberBase;
import com.ixtevik.model.ScoreHistory;
import com.ixtevik.model.User;
import com.ixtevik.service.BaseService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MemberBaseService extends BaseService{
	
	private Logger logger = LogManager.getLogger(MemberBaseService.class);
	
	ForumService forumService = Duang.duang(ForumService.class);
	CulturalSquareService culturalSquareService = Duang.duang(CulturalSquareService.class);
	ArticleService articleService = Duang.duang(ArticleService.class);
	AnnouncementService announcementService = Duang.duang(AnnouncementService.class);
	LeaveMessageService leaveMessageService = Duang.duang(LeaveMessageService.class);
	
	/**
	 * 查询用户列表
	 * @param pageNumber
	 * @param pageSize
	 * @param memberName
	 * @return
	 */
	public Page<MemberBase> getMemberBaseList(int pageNumber, int pageSize, String memberName,User user) {
		Kv kv = Kv.create();
		if(StrKit.notBlank(memberName)) {
			kv.set("memberName LIKE ", "%"+memberName+"%");
		}
		// Only the "admin" login sees every organisation; any other user is limited to rows with
		// their own orgId.
		if(!user.getLoginId().equals("admin")){
			kv.set("orgId=", user.getOrgId());
		}
		// Each cond key pairs a column with its operator, and the template receives the whole map
		// under "cond".
		SqlPara sqlSelect = MemberBase.dao.getSqlPara("memberBase.getMemberBaseList", Kv.by("cond", kv));
		return MemberBase.dao.paginate(pageNumber, pageSize, sqlSelect);
	}
	
	/**
	 * 检查新会员注册 - 身份证号
	 * @param idCard
	 * @return
	 */
	public MemberBase getMemberBaseByIdCard(String idCard) {
		Kv kv = Kv.by("idCard = ", idCard);
		SqlPara sql = MemberBase.dao.getSqlPara("memberBase.getMemberBaseListByCond", Kv.by("cond", kv));
		return MemberBase.dao.findFirst(sql);
	}
	
	/**
	 * 检查新会员注册 - 账户
	 * @param account
	 * @return
	 */
	public MemberBase getMemberBaseByAccount(String account) {
		Kv kv = Kv.by("memberAccount = ", account);
		SqlPara sql = MemberBase.dao.getSqlPara("memberBase.getMemberBaseListByCond", Kv.by("cond", kv));
		return MemberBase.dao.findFirst(sql);
	}
	
	/**
	 * 前端访问根据token查询用户信息，查询结果放入缓存
	 * @param tokenCode
	 * @param version
	 * @return
	 */
	public MemberBase getMemberBaseByToken(String tokenCode,String version) {
		// A cache hit skips the database query, so the member is read from the database only on a
		// miss.
		MemberBase memberBase = (MemberBase)CacheUtil.get("mario_session_cache", tokenCode);
		boolean doCache = false;
		if(null == memberBase) {
			doCache = true;
			Kv kv = Kv.by("token = ", tokenCode);
			SqlPara sql = MemberBase.dao.getSqlPara("memberBase.getMemberBaseListByCond", Kv.by("cond", kv));
			memberBase = MemberBase.dao.findFirst(sql);
		}
		
		// A non-blank version that differs from the stored appVersion is written back at once,
		// whether the member came from the cache or the database.
		if(null != memberBase && StrKit.notBlank(version) && !version.equals(memberBase.getAppVersion())){
			memberBase.setAppVersion(version);
			memberBase.update();
		}
		
		// Only a member just loaded from the database is cached, and a token that matches nobody
		// leaves no cache entry and returns null.
		if(doCache) {
			if(null != memberBase) {
				CacheUtil.put("mario_session_cache", tokenCode, memberBase);
			}
		}
		return memberBase;
	}
	
	/**
	 * 删除会员
	 * @param memberId
	 * @return
	 */
	@Before(Tx.class)
	public boolean delMemberByMemberId(int memberId) {
		String sql = MemberBase.dao.getSql("memberBase.delMemberByMemberId");
		// True when at least one row was affected; the delete runs inside a transaction through
		// the Tx interceptor.
		return Db.update(sql, memberId)>0;
	}
	
	/**
	 * 验证用户当天时候签到
	 * @param memberId
	 * @return
	 */
	public boolean validateCheckIn(int memberId, int dateTime) {
		// True when any score record exists for this member at this dateTime with the check-in
		// score type.
		SqlPara sql = MemberBase.dao.getSqlPara("memberBase.validateCheckIn", memberId, dateTime, MarioEnum.SCORE_TYPE_CHECKIN.getIntValue());
		MemberBase first = MemberBase.dao.findFirst(sql);
		return null != first;
	}
	
	/**
	 * 查询关注用户列表
	 * @param pageNumber
	 * @param pageSize
	 * @param member
	 * @return
	 */
	public List<MemberBase> getFollowUserList(int pageNumber, int pageSize, MemberBase member) {
		
		SqlPara sql = MemberBase.dao.getSqlPara("memberBase.getFollowUserList", member.getMemberId());
		Page<MemberBase> memberBases = MemberBase.dao.paginate(pageNumber, pageSize, sql);
		// Each row's "info" is read as a comma-separated list of IDs; "tips" is "1" when that list
		// holds the current member's ID, otherwise "0", including when "info" is blank.
		for(MemberBase memberBase :memberBases.getList()) {
			String follows = memberBase.get("info");
			if(StrKit.notBlank(follows)) {
				Set<String> followSets = convertStr2Set(follows);
				if(followSets.contains(String.valueOf(member.getMemberId()))) {
					memberBase.put("tips", "1");
				}else {
					memberBase.put("tips", "0");
				}
			}else {
				memberBase.put("tips", "0");
			}
		}
		return memberBases.getList();
	}
	
	/**
	 * 查询我的粉丝列表
	 * @param pageNumber
	 * @param pageSize
	 * @param member
	 * @return
	 */
	public List<MemberBase> getMyFansUserList(int pageNumber, int pageSize, MemberBase member) {
		SqlPara sql = MemberBase.dao.getSqlPara("memberBase.getMyFansUserList", member.getMemberId());
		Page<MemberBase> memberBases = MemberBase.dao.paginate(pageNumber, pageSize, sql);
		for(MemberBase memberBase :memberBases.getList()) {
			String follows = memberBase.get("info");
			if(StrKit.notBlank(follows)) {
				Set<String> followSets = convertStr2Set(follows);
				// Here the row's own memberId is looked up in its "info" list, giving "tips" "1"
				// or "-1".
				if(followSets.contains(String.valueOf(memberBase.getMemberId()))) {
					memberBase.put("tips", "1");
				}else {
					memberBase.put("tips", "-1");
				}
			}else {
				memberBase.put("tips", "-1");
			}
		}
		return memberBases.getList();
	}
	
	public List<MemberBase> getFindUserList(int pageNumber, int pageSize,String orgId, String keyword,Integer currentUserId) {
		
		Kv kv = Kv.create();
		kv.set("inUse = ", 1);
		if(StrKit.notBlank(orgId)) {
			kv.set("orgId = ", orgId);
		}
		if(StrKit.notBlank(keyword)) {
			kv.set("memberName like ", "%" + keyword + "%");
		}
		if(currentUserId != null && currentUserId != 0) {
			kv.set("memberId <> ", currentUserId+" ");
		}
		SqlPara sql = MemberBase.dao.getSqlPara("memberBase.getFindUserList",Kv.by("cond", kv));
		Page<MemberBase> memberBases = MemberBase.dao.paginate(pageNumber, pageSize, sql);
		// A null current user ID is looked up as 0; followSets holds the IDs the current user
		// follows, and each row's "info" holds the IDs that row follows.
		Set<String> followSets = getFollowUserIds(currentUserId == null ? 0 : currentUserId);//查询自己的关注用户ID
		for(MemberBase memberBase :memberBases.getList()) {
			// A missing "info" defaults to an empty string, which convertStr2Set turns into a set
			// holding one empty string, not an empty set.
			Set<String> userFollowSets = convertStr2Set(memberBase.get("info", ""));
			if(!userFollowSets.isEmpty() && userFollowSets.contains(String.valueOf(currentUserId))) {
				if(!followSets.isEmpty() && followSets.contains(String.valueOf(memberBase.getMemberId()))) {
					memberBase.put("tips", "1"); //互相关注
				}else {
					memberBase.put("tips", "2");//对方关注自己
				}
				
			}else if(!followSets.isEmpty() && followSets.contains(String.valueOf(memberBase.getMemberId()))) {
					memberBase.put("tips", "0"); //自己关注对方
			}else {
				memberBase.put("tips", "-1");
			}
		}
		return memberBases.getList();
	}
	
	/**
	 * 查询自己所关注的用户ID
	 * @param userId
	 * @return
	 */
	public Set<String> getFollowUserIds(int userId){
		Set<String> sets = new HashSet<>();
		SqlPara sql = MemberBase.dao.getSqlPara("memberBase.getFollowUserIds", userId);
		Record record = Db.findFirst(sql);
		if(record != null ) {
			// With no row the result is an empty set; a row with no "info" gives the
			// one-empty-string set from convertStr2Set.
			return convertStr2Set(record.get("info", ""));
		}
		return sets;
	}
	
	
	/**
	 * 查询积分
	 * @param userId
	 * @return
	 */
	public String getSumScoreByUserId(int userId) {
		SqlPara sql = ScoreHistory.dao.getSqlPara("scorehistory.getSumScoreByUserId", userId);
		Record first = Db.findFirst(sql);
		// A member with no score rows, or a null sum, reports "0" instead of null.
		if(first == null || first.get("sumScore") == null) {
			return "0";
		}
		return first.get("sumScore").toString();
	}
	
	/**
	 * 查询积分获取记录
	 * @param pageNumber
	 * @param pageSize
	 * @param userId
	 * @return
	 */
	public Page<ScoreHistory> getScoreHistorysByUserId(int pageNumber,int pageSize, int userId) {
		SqlPara sql = ScoreHistory.dao.getSqlPara("scorehistory.getScoreHistorysByUserId", userId);
		Page<ScoreHistory> scoreHistorys = ScoreHistory.dao.paginate(pageNumber, pageSize, sql);
		for(ScoreHistory scoreHistory : scoreHistorys.getList()) {
			// The record time is multiplied by 1000 to give milliseconds for the formatter; the
			// long literal keeps the product in long arithmetic, since for example 1,600,000,000 ×
			// 1000 is beyond the int range.
			long t = scoreHistory.getRecordTime() * 1000l;
			scoreHistory.put("showTime", DateKit.converLongTime2SimpleStr(t));
		}
		return scoreHistorys;
	}
	
	
	/**
	 * 查询各个待审核权限的需要审核的信息
	 * @param pageNumber
	 * @param pageSize
	 * @param user
	 * @return
	 */
	public List<Record> getNeedVerifyAuthorityRecord(int pageNumber, int pageSize, MemberBase user) {
		List<Record> records = new ArrayList<>();
		// All three sources get the same page number and size, so one call can return up to three
		// times pageSize records, and the page boundaries are per source, not over the merged
		// list.
		List<Record> personStyles = culturalSquareService.getNeedVerifyAuthorityPersonStyle(pageNumber, pageSize, user,null) ;
		List<Record> plateInfos = forumService.getPlateInfoListByOrgId(pageNumber, pageSize, user);
		List<Record> articles = articleService.getArticleListByTstatusAndOrgId(pageNumber, pageSize, MarioEnum.ARTICLE_TSTATUS4.getIntValue(), user.getOrgId());
		records.addAll(personStyles);
		records.addAll(plateInfos);
		records.addAll(articles);
		// Sorts newest first by recordTime; every merged record needs an integer recordTime
		// because the comparator unboxes it into int.
		Collections.sort(records, new Comparator<Record>() {
			@Override
			public int compare(Record o1, Record o2) {
				int recordTime1 = o1.get("recordTime");
				int recordTime2 = o2.get("recordTime");
				if(recordTime1 > recordTime2) {
					return -1;
				}else if(recordTime1 < recordTime2) {
					return 1;
				}else {
					return 0;
				}
			}
		});
		return records;
	}
	
	/**
	 * 增加积分履历
	 * @param score
	 * @param scoreType
	 * @param user
	 * @param pkId
	 * @return
	 */
	@Before(Tx.class)
	public boolean addHistoryScore(int score, MarioEnum scoreType,MemberBase user,int pkId) {
		boolean result = false;
		ScoreHistory history = new ScoreHistory();
		history.setRecordTime(DateKit.getNowTime());
		history.setScore(score);
		history.setScoreType(scoreType.getIntValue());
		history.setScoreTypeName(scoreType.getDesc());
		history.setUserId(user.getMemberId());
		history.setPkId(pkId);
		// The history row is saved first and the member's integral is raised only if that save
		// succeeds; inside the transaction an exception rolls both back.
		result = history.save();
		logger.info("addHistoryScore, user : "+user.getMemberId() +" "+ history.getScoreTypeName() +" get score "+history.getScore() +" result : "+result);
		if(result) {
			user.setIntegral(user.getIntegral()+score);
			// The cached copy, keyed by token for 604800 seconds (seven days), already carries the
			// new integral before the database update runs.
			CacheUtil.setRedisSetex("mario_session_cache", user.getToken(), user, 604800);
			result = user.update();
			logger.info("addHistoryScore, user : "+user.getMemberId() +" update Integral = "+user.getIntegral()+" result : "+result);
		}
		return result;
	}
	
	/**
	 * 增加积分履历，限制一天最多30分
	 * @param score
	 * @param scoreType
	 * @param member
	 * @param pkId
	 * @return
	 */
	public boolean addHistoryScoreOneDay(int score, MarioEnum scoreType,MemberBase member,int pkId) {
		//首先查询会员当天获取积分为多少
		String sql = ScoreHistory.dao.getSql("scorehistory.getOneDayScoreByMemberId");
		// The cap is checked against what was already earned today, not the total after this
		// award: with 28 points earned, a 15-point award still goes through and today's total
		// reaches 43.
		Integer nowScore = Db.queryInt(sql, member.getMemberId());
		if(nowScore != null && nowScore >= 30) {
			logger.info("会员["+ member.getMemberName() +"]，编号[" + member.getMemberId() + "]当日获取积分超过30分，不再获取...");
			return false;
		}else {
			return addHistoryScore(score, scoreType, member, pkId);
		}
	}
	
	/**
	 * 验证连续签到7天 增加15积分
	 * @param user
	 */
	public void validateContinuousCheckIn7Days(MemberBase user) {
		//查询最近7天的签到积分履历，都存在增加积分
		Calendar c = Calendar.getInstance();
		// Calendar is lenient, so adding one to the last day of a month rolls into the next month;
		// this marks midnight at the start of tomorrow.
		c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)+1);
		c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        long endTime = c.getTimeInMillis()/1000;
        
        // Stepping back seven days gives midnight six days before today, so the window covers
        // today and the six days before it.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)-7);
        long startTime = c.getTimeInMillis()/1000;
        SqlPara sqlPara = ScoreHistory.dao.getSqlPara("scorehistory.getUserCheckInRecordInSevenDays", user.getMemberId(),startTime,endTime);
        logger.info("validateContinuousCheckIn7Days, sql : " + sqlPara);
        List<ScoreHistory> scoreHistories = ScoreHistory.dao.find(sqlPara);
        if(scoreHistories != null && scoreHistories.size()>0) {
        	// Fewer than seven records means the run is incomplete, so no bonus.
        	if(scoreHistories.size()<7) {
        		return;
        	}
        	int sumScore = 0;
        	for(ScoreHistory sh : scoreHistories) {
        		// Any continuous-check-in record already in the window means the bonus was given,
        		// so it is not awarded twice.
        		if(MarioEnum.SCORE_TYPE_CONTINUOUS_CHECKIN.getIntValue() == sh.getScoreType()) {
        			return;
        		}else {
        			sumScore += sh.getScore();
        		}
        	}
        	// The bonus needs the summed scores of the window's records to reach 14, for example
        	// seven records of 2 points each.
        	if(sumScore>=14) {
        		logger.info("addHistoryScore, user : "+user.getMemberId() +" continuous_checkin 7 days !");
        		addHistoryScore(15, MarioEnum.SCORE_TYPE_CONTINUOUS_CHECKIN, user, 0);
        	}
        }
	}
	
	/**
	 * 查询与今天同月同日出生的用户列表
	 * @return
	 */
	public List<MemberBase> getBirthdayMemberList() {
		String sql = MemberBase.dao.getSql("memberBase.getBirthdayMemberList");
		return MemberBase.dao.find(sql);
	}
	
	/**
	 * 检查发送是否完毕
	 * @return
	 */
	public boolean IsFinishSend() {
		String sql = MemberBase.dao.getSql("memberBase.IsFinishSend");
		 List<MemberBase> memberBaseList = MemberBase.dao.find(sql);
		 // True when the query returns at least one row.
		 return memberBaseList!= null && memberBaseList.size() >0;
	}
	
	/**
	 * 是否有新消息
	 * @param currentUser
	 * @return
	 */
	public int hasNewMsg(MemberBase currentUser) {
		//检查系统公告是否有新消息
		List<Announcement> announcements = announcementService.getUnReadAnnouncementListByUserId(1, 1, currentUser.getMemberId());
		//检查私信是否有新消息
		List<LeaveMessage> leaveMessages = leaveMessageService.getUnReadReciveMesageByUserId(1, 1, String.valueOf(currentUser.getMemberId()));
		//检查权限审查是否有新消息
		List<Record>  vas = getNeedVerifyAuthorityRecord(1, 1, currentUser);
		
		// Each source is read as page 1 with size 1, so only presence matters; the result is 4
		// when verification items exist along with an announcement or private message, 3 for
		// verification items alone, 2 for private messages (with or without announcements), 1 for
		// announcements alone, and 0 for nothing.
		if(CollectionUtils.isNotEmpty(vas)) {
			if(CollectionUtils.isNotEmpty(announcements) || CollectionUtils.isNotEmpty(leaveMessages)) {
				return 4;
			}
			return 3;
		}else {
			if(CollectionUtils.isNotEmpty(leaveMessages)) {
				return 2;
			}else {
				if(CollectionUtils.isNotEmpty(announcements)) {
					return 1;
				}
				return 0;
			}
		}
	}
	
	/**
	 * 用户有么有查看过新的公告消息
	 * 
	 * @param userId
	 * @param acId
	 * @return 如果没查看，返回真
	 */
	public boolean validateviewedSystemMessage(int userId, int acId) {
		//判断有无公告消息新消息，根据userId、acId
		SqlPara sql = MemberBase.dao.getSqlPara("memberBase.validateviewedSystemMessage", userId,acId);
		MemberBase member = MemberBase.dao.findFirst(sql);
		// Returns true, meaning not yet viewed, when no row is found or the row has no memberId.
		return member == null || member.getMemberId() == null;
	}
	
	/**
	 * 将字符串转成set
	 * @param idStr
	 * @return
	 */
	private Set<String> convertStr2Set(String idStr){
		// The input must not be null; splitting an empty string yields one empty element, so the
		// result is never an empty set.
		String[] ids = idStr.split(",");
		return new HashSet<String>(Arrays.asList(ids));
	}
	
	/**
	 * Prints midnight of each of the ten previous days with its epoch-second value, using the same
	 * Calendar steps as the check-in window.
	 */
	public static void main(String[] args) {
		for(int i = 10; i > 0; i--) {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)-i);
			c.set(Calendar.HOUR_OF_DAY, 0);
	        c.set(Calendar.MINUTE, 0);
	        c.set(Calendar.SECOND, 0);
	        System.out.println(DateKit.toStr(c.getTime(), "yyyy-MM-dd HH:mm:ss") +" = > "+c.getTimeInMillis()/1000);
		}
	}
	
}
