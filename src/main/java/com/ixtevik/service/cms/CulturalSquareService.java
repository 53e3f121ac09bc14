/*
 * Serves the member-post "square" feed and its moderation actions. Each list method picks a named
 * SQL template by feed type and orderType, then paginates it. It then decorates the rows in place:
 * one batched attachment lookup through FileAttachService sets showType, imagePaths and videourl.
 * Follow, praise and time flags are added, or long content is split for display. Write methods
 * (unfollow, delete, audit, report status) run a single template update and report whether any row
 * changed.
 */
package com.ixtevik.service.cms;

import com.jfinal.aop.Duang;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.Record;
import com.jfinal.plugin.activerecord.SqlPara;
import com.ixtevik.api.utils.DateKit;
import com.ixtevik.api.utils.StrKit;
import com.ixtevik.enums.MarioEnum;
import com.ixtevik.model.FileAttach;
import com.ixtevik.model.MemberBase;
import com.ixtevik.model.PersonStyle;
import com.ixtevik.service.BaseService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 广场动态管理
 */
public class CulturalSquareService extends BaseService{

	/**
	 * Built through Duang, so JFinal's AOP enhancement applies to the service instance.
	 */
	private FileAttachService fileAttachService = Duang.duang(FileAttachService.class);
	
	/**
	 * The keyword is wrapped once here. getAllPersonStyle wraps it again, which turns "%tea%" into
	 * "%%tea%%"; the extra % signs do not change a LIKE match.
	 */
	public List<PersonStyle> getPersonStyleByType(int pageNumber, int pageSize, MemberBase user, String type, String keyword, int orderType) {
		String keywordTemp = this.settingKeyword(keyword);
		// The constant is compared first, so a null or unknown type is not an error and falls
		// through to the full feed.
		if("recommend".equals(type)) {
			return this.getRecommendPersonStyle(pageNumber, pageSize, user, keywordTemp, orderType);
		} else if("follow".equals(type)){
			return this.getMyFollowPersonStyle(pageNumber, pageSize, user, keywordTemp, orderType);
		} else {
			return this.getAllPersonStyle(pageNumber, pageSize, user, keywordTemp, orderType);
		}
	}
	/**
	 * 获取广场动态中的推荐动态
	 * @param user
	 * @return
	 */
	public List<PersonStyle> getRecommendPersonStyle(int pageNumber, int pageSize, MemberBase user, String keyword, int orderType) {
		
		// The keyword is passed as given, so direct callers must supply it already wrapped in %.
		// The user must not be null.
		SqlPara sql = PersonStyle.dao.getSqlPara("culturalsquare.getRecommendPersonStyle", user.getMemberId(), keyword);
		// Only orderType 1 switches to the ByOrgId template, which adds the user's orgId as a
		// third parameter; any other value keeps the default query.
		if(1 == orderType) {
			sql = PersonStyle.dao.getSqlPara("culturalsquare.getRecommendPersonStyleByOrgId", user.getMemberId(), keyword, user.getOrgId());
		}
		Page<PersonStyle> personStyles = PersonStyle.dao.paginate(pageNumber, pageSize, sql);
		
		//封装动态的附件图片地址
		this.processFileAttachSetting(personStyles.getList());
		
		//封装是否关注
		this.processFollowSetting("recommend", user.getMemberId(), personStyles.getList());
		
		// Only the current page's rows are returned; the total row and page counts are dropped.
		return personStyles.getList();
	}
	/**
	 * 获取广场动态中的全部动态
	 * @param user
	 * @return
	 */
	public List<PersonStyle> getAllPersonStyle(int pageNumber, int pageSize, MemberBase user, String keyword, int orderType) {
		String keywordTemp = this.settingKeyword(keyword);
		// Wraps the keyword itself, so a blank keyword becomes "%" and matches every post.
		SqlPara sql = PersonStyle.dao.getSqlPara("culturalsquare.getAllPersonStyle", user.getMemberId(), keywordTemp);
		if(1 == orderType) {
			sql = PersonStyle.dao.getSqlPara("culturalsquare.getAllPersonStyleByOrgId", user.getMemberId(), keywordTemp, user.getOrgId());
		}
		Page<PersonStyle> personStyles = PersonStyle.dao.paginate(pageNumber, pageSize, sql);
		
		//封装动态的附件图片地址
		this.processFileAttachSetting(personStyles.getList());
		
		//封装是否关注
		this.processFollowSetting("all", user.getMemberId(), personStyles.getList());
		
		return personStyles.getList();
	}
	/**
	 * 获取广场动态中的我关注的动态
	 * @param user
	 * @return
	 */
	public List<PersonStyle> getMyFollowPersonStyle(int pageNumber, int pageSize, MemberBase user, String keyword, int orderType) {
		SqlPara sql = PersonStyle.dao.getSqlPara("culturalsquare.getMyFollowPersonStyle", user.getMemberId(), keyword);
		if(1 == orderType) {
			sql = PersonStyle.dao.getSqlPara("culturalsquare.getMyFollowPersonStyleByOrgId", user.getMemberId(), keyword, user.getOrgId());
		}
		Page<PersonStyle> personStyles = PersonStyle.dao.paginate(pageNumber, pageSize, sql);
		
		//封装动态的附件图片地址
		this.processFileAttachSetting(personStyles.getList());
		
		//封装是否关注
		this.processFollowSetting("follow", user.getMemberId(), personStyles.getList());
		
		return personStyles.getList();
	}
	/**
	 * 根据用户id查询空间中个人的历史动态
	 * @param userId
	 * @return
	 */
	public Page<PersonStyle> getMySelfPersonStyles(int pageNumber, int pageSize, String userId, String keyword) {
		// Unlike the feed methods, this one returns the whole Page, so callers get the totals. The
		// rows carry a full date and truncated content instead of follow flags.
		String keywordTemp = this.settingKeyword(keyword);
		SqlPara sql = PersonStyle.dao.getSqlPara("culturalsquare.getMySelfPersonStyles", userId, keywordTemp);
		Page<PersonStyle> personStyles = PersonStyle.dao.paginate(pageNumber, pageSize, sql);
		
		//封装动态的附件图片地址
		this.processFileAttachSetting(personStyles.getList());
		
		//其他封装，比如分享时间，只显示一部分内容
		this.processOtherSetting(personStyles.getList());
		return personStyles;
	}
	/**
	 * The moderation queue is read as plain Records via Db.paginate. Parameters go in the order
	 * orgId, keyword, memberId. The record-based helpers decorate the rows, and no follow flags
	 * are added.
	 */
	public List<Record> getNeedVerifyAuthorityPersonStyle(int pageNumber, int pageSize, MemberBase currentUser, String keyword) {
		
		String keywordTemp = this.settingKeyword(keyword);
		
		SqlPara sql = PersonStyle.dao.getSqlPara("culturalsquare.getNeedVerifyAuthorityPersonStyle", currentUser.getOrgId(), keywordTemp, currentUser.getMemberId());
		Page<Record> styleRecord = Db.paginate(pageNumber, pageSize, sql);
		
		//封装动态的附件图片地址
		this.processFileAttachSettingByRecord(styleRecord.getList());
		
		//其他封装，比如分享时间，只显示一部分内容
		this.processOtherSettingByRecord(styleRecord.getList());
		
		return styleRecord.getList();
	}
	/**
	 * 获取我关注的人的id列表,以map的形式
	 * @param userId
	 * @return
	 */
	public Map<Integer, String> getMyFollowUsers(int userId) {
		// Only the keys are used, as a set of followed member ids; each value is the same id as a
		// string.
		Map<Integer, String> followMap = new HashMap<Integer, String>();
		
		SqlPara sql = PersonStyle.dao.getSqlPara("culturalsquare.getMyFollowPersonList", userId);
		List<Record> records = Db.find(sql);
		for(Record r : records) {
			int followId = r.getInt("userFollowId");
			followMap.put(followId, followId + "");
		}
		return followMap;
	}
	/**
	 * 封装，是否关注的一个属性，true是关注，false是未关注
	 * @param searchType
	 * @param userId
	 * @param personStyles
	 */
	public void processFollowSetting(String searchType, int userId, List<PersonStyle> personStyles) {
		Map<Integer, String> myFollowUsers = new HashMap<Integer, String>();
		// In the "follow" feed every author is already followed, so the lookup query is skipped
		// and isFollow is forced to "true".
		if(!"follow".equals(searchType)) {
			//如果不是我关注的动态就需要特殊封装
			myFollowUsers = this.getMyFollowUsers(userId);
		}
		
		for(PersonStyle ps : personStyles) {
			if("follow".equals(searchType)) {
				ps.put("isFollow", "true");
			} else {
				if(myFollowUsers.containsKey(ps.getMemberId())) {
					ps.put("isFollow", "true");
				} else {
					ps.put("isFollow", "false");
				}
			}
			// Flags are stored as the strings "true" and "false", not booleans. A post counts as
			// praised when the query returned any non-null isPraise value.
			ps.put("isPraise", ps.get("isPraise") != null ? "true" : "false");
			//封装memberLogo
			ps.put("memberlogo", ps.get("memberlogo"));
			//封装时间
			long t = ps.getRecordTime() * 1000L;
			ps.put("showTime", DateKit.converLongTime2MMDDHHMM(t));
		}
	}
	/**
	 * 根据人员id取消关注
	 * @param memberId
	 * @param unfollowUserId
	 * @return
	 */
	public boolean unFollowUser(int memberId, int unfollowUserId) {
		String sql = PersonStyle.dao.getSql("culturalsquare.unFollowUser");
		// Returns false when no follow row matched the pair of ids.
		return Db.update(sql, memberId, unfollowUserId) > 0;
	}
	
	/**
	 * 删除动态
	 * @param styleId
	 * @return
	 */
	public boolean deleteUserStyle(int styleId) {
		String sql = PersonStyle.dao.getSql("culturalsquare.deleteUserStyle");
		return Db.update(sql, styleId) > 0;
	}
	/**
	 * 动态审核通过,或审核不通过
	 * @param styleId
	 * @param auditState
	 * @param auditUserId
	 * @param auditUserName
	 * @param auditTime
	 * @return
	 */
	public boolean styleCheckPass(int styleId, int auditState, int auditUserId, 
			String auditUserName, int auditTime){
		
		// Parameters follow the template's order: state, auditor id, auditor name, time, and
		// styleId last.
		SqlPara sql = PersonStyle.dao.getSqlPara("culturalsquare.styleCheckPass", 
				auditState, auditUserId, auditUserName, auditTime, styleId);
		return Db.update(sql) > 0;
	}
	/**
	 * 更新该动态所有举报记录的inuse状态
	 * @param styleId
	 * @param inUseOrNot
	 */
	public boolean updateReportRecordStatusByStyleId(int styleId, int inUseOrNot) {
		SqlPara sql = PersonStyle.dao.getSqlPara("culturalsquare.updateReportRecordStatusByStyleId", inUseOrNot, styleId);
		return Db.update(sql) > 0;
	}
	/**
	 * 其他设置
	 * @param personStyles
	 */
	private void processOtherSetting(List<PersonStyle> personStyles) {
		// Content longer than 150 characters is split. A 200-character post keeps its first 150 in
		// styleContent and moves the last 50 to hidentContent, with showAll set. Content of
		// exactly 150 characters is left whole and gets no showAll key.
		for(PersonStyle ps : personStyles) {
			long t = ps.getRecordTime() * 1000L;
			//封装动态的发布日期
			ps.put("showTime", DateKit.converLongTime2YYYYMMDDHHMM(t));
			//处理特别长的动态内容
			String content = ps.getStyleContent();
			if(StrKit.notBlank(content) && content.length() > 150) {
				ps.setStyleContent(content.substring(0, 150));
				ps.put("showAll", "true");
				ps.put("hidentContent", content.substring(150));
			}
		}
	}
	/**
	 * 其他设置
	 * @param personStyles
	 */
	private void processOtherSettingByRecord(List<Record> personStyles) {
		for(Record record : personStyles) {
			// Requires recordTime to come back as an Integer; another numeric type or null fails
			// on the cast or unboxing.
			int recordTime = record.get("recordTime");
			long t = recordTime * 1000L;
			
			//封装动态的发布日期
			record.set("showTime", DateKit.converLongTime2YYYYMMDDHHMM(t));
			//处理特别长的动态内容
			String content = record.get("styleContent", "");
			if(StrKit.notBlank(content) && content.length() > 150) {
				
				record.set("styleContent", content.substring(0, 150));
				record.set("showAll", "true");
				record.set("hidentContent", content.substring(150));
			}
			// Tags each row as a post so it can be told apart from other row kinds.
			record.set("flagType", "style");
		}
	}
	/**
	 * 封装用户动态的图片地址,或者视频地址
	 * @param personStyles
	 */
	private void processFileAttachSettingByRecord(List<Record> personStyles) {
		//先把所有的fileid都查询出来
		List<String> allFileAttachIds = new ArrayList<String>();
		// Collects every file id from all rows so the attachments are fetched in one query instead
		// of one per post. The ids are not trimmed, so they must be stored without spaces to match
		// the map keys later.
		for(Record record : personStyles) {
			String fileIds = record.get("fileIds", "");
			if(StrKit.notBlank(fileIds)) {
				allFileAttachIds.addAll(Arrays.asList(fileIds.split(",")));
			}
		}
		//再查询所有的fileattach信息
		String fileIds = StringUtils.join(allFileAttachIds.toArray(), ",");
		List<FileAttach> fileAttaches = fileAttachService.queryFileAttachsByIds(fileIds);
		//将上面的fileattach封装成map
		Map<String, FileAttach> fileAttachMap = new HashMap<String, FileAttach>();
		// Keys are the file ids as strings, so they can be matched against the split pieces of
		// fileIds.
		for(FileAttach fileAttach : fileAttaches) {
			fileAttachMap.put(String.valueOf(fileAttach.getFileId()), fileAttach);
		}
		//从新循环然后封装数据  showType ： 0 表示文章，1表示视频，2表示纯图片，3表示文本
		for(Record record : personStyles) {
			String fileUrl = record.get("fileUrl", "");
			// A non-blank fileUrl marks an article (showType 0) and overrides any attachments;
			// imagePaths is not set then.
			if(StrKit.notBlank(fileUrl)) {
				record.set("showType", "0");
			} else {
				String fileIdsTmp = record.get("fileIds", "");
				if(StrKit.notBlank(fileIdsTmp)) {
					List<String> imagePath = new ArrayList<String>();
					String[] ids = fileIdsTmp.split(",");
					// showType is overwritten for each matched file, so the last match decides,
					// while videourl stays from any video. For ids "5,9", where 5 is a video and 9
					// an image, the result is showType "2" with videourl from 5 and both paths in
					// imagePaths. If no id matches, showType is never set.
					for(String id : ids) {
						if(fileAttachMap.containsKey(id)) { // 7是video类型，6是image类型
							FileAttach fileAttach = fileAttachMap.get(id);
							if(MarioEnum.FileType7.getStrValue().equals(fileAttach.getFileType())) {
								record.set("showType", "1");
								record.set("videourl", fileAttach.getFilePath());
							} else if(MarioEnum.FileType6.getStrValue().equals(fileAttach.getFileType())) {
								record.set("showType", "2");
							} else {
								record.set("showType", "3");
							}
							imagePath.add(fileAttach.getFilePath());
						}
					}
					record.set("imagePaths", imagePath);
				} else {
					record.set("showType", "3");
				}
			}
		}
	}
	/**
	 * 封装用户动态的图片地址,或者视频地址
	 * @param personStyles
	 */
	private void processFileAttachSetting(List<PersonStyle> personStyles) {
		//先把所有的fileid都查询出来
		List<String> allFileAttachIds = new ArrayList<String>();
		for(PersonStyle ps : personStyles) {
			String fileIds = ps.getFileIds();
			if(StrKit.notBlank(fileIds)) {
				allFileAttachIds.addAll(Arrays.asList(fileIds.split(",")));
			}
		}
		//再查询所有的fileattach信息
		String fileIds = StringUtils.join(allFileAttachIds.toArray(), ",");
		List<FileAttach> fileAttaches = fileAttachService.queryFileAttachsByIds(fileIds);
		//将上面的fileattach封装成map
		Map<String, FileAttach> fileAttachMap = new HashMap<String, FileAttach>();
		for(FileAttach fileAttach : fileAttaches) {
			fileAttachMap.put(String.valueOf(fileAttach.getFileId()), fileAttach);
		}
		//从新循环然后封装数据  showType ： 0 表示文章，1表示视频，2表示纯图片，3表示文本
		for(PersonStyle ps : personStyles) {
			if(StrKit.notBlank(ps.getFileUrl())) {
				ps.put("showType", "0");
			} else {
				if(StrKit.notBlank(ps.getFileIds())) {
					List<String> imagePath = new ArrayList<String>();
					String[] ids = ps.getFileIds().split(",");
					for(String id : ids) {
						if(fileAttachMap.containsKey(id)) { // 7是video类型，6是image类型
							FileAttach fileAttach = fileAttachMap.get(id);
							if(MarioEnum.FileType7.getStrValue().equals(fileAttach.getFileType())) {
								ps.put("showType", "1");
								ps.put("videourl", fileAttach.getFilePath());
							} else if(MarioEnum.FileType6.getStrValue().equals(fileAttach.getFileType())) {
								ps.put("showType", "2");
							} else {
								ps.put("showType", "3");
							}
							imagePath.add(fileAttach.getFilePath());
						}
					}
					ps.put("imagePaths", imagePath);
				} else {
					ps.put("showType", "3");
				}
			}
		}
	}
	
	/**
	 * Builds a LIKE pattern: a blank keyword gives "%", which matches anything, and " tea " gives
	 * "%tea%".
	 */
	private String settingKeyword(String keyword) {
		String keywordTemp = "%";
		if(StrKit.notBlank(keyword)) {
			keywordTemp = "%" + keyword.trim() + "%";
		}
		return keywordTemp;
	}
	/**
	 * 获取最近一周的动态
	 * @param pageNumber
	 * @param pageSize
	 * @param userId
	 * @return
	 */
	public List<PersonStyle> getWeekPersonStyleList(int pageNumber, int pageSize, int userId) {
		// Takes no keyword or orderType and always uses the "all" follow handling.
		SqlPara sql = PersonStyle.dao.getSqlPara("culturalsquare.getWeekPersonStyleList", userId);
		Page<PersonStyle> personStyles = PersonStyle.dao.paginate(pageNumber, pageSize, sql);
		//封装动态的附件图片地址
		this.processFileAttachSetting(personStyles.getList());
		//封装是否关注
		this.processFollowSetting("all", userId, personStyles.getList());
		
		return personStyles.getList();
	}
	/**
	 * 获取最近一个月的动态
	 * @param pageNumber
	 * @param pageSize
	 * @param userId
	 * @return
	 */
	public List<PersonStyle> getMouthPersonStyleList(int pageNumber, int pageSize, int userId) {
		SqlPara sql = PersonStyle.dao.getSqlPara("culturalsquare.getMouthPersonStyleList", userId);
		Page<PersonStyle> personStyles = PersonStyle.dao.paginate(pageNumber, pageSize, sql);
		
		//封装动态的附件图片地址
		this.processFileAttachSetting(personStyles.getList());
		//封装是否关注
		this.processFollowSetting("all", userId, personStyles.getList());
		
		return personStyles.getList();
	}
	/**
	 * 判断当前的styleId是否已经被举报了
	 * @param styleId
	 * @return
	 */
	public boolean hasAnyoneReportedThisStyleById(int styleId) {
		SqlPara sqlPara = PersonStyle.dao.getSqlPara("culturalsquare.hasAnyoneReportedThisStyleById", styleId);
		Record record = Db.findFirst(sqlPara);
		// Assumes the template always returns one row with a count column.
		return record.getInt("count") > 0;
	}
}
