#namespace("memberBase")

#sql("getMemberBaseList")
SELECT * FROM t_member_base
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #para(x.value)
#end
ORDER BY memberId DESC
#end

#sql("getMemberBaseListByCond")
SELECT * FROM t_member_base
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #para(x.value)
#end
#end

### 会员在给定时间(秒)当天的签到记录
#sql("validateCheckIn")
SELECT * FROM t_score_history
WHERE userId = #para(0) AND to_days(FROM_UNIXTIME(recordTime)) = to_days(FROM_UNIXTIME(#para(1))) AND scoreType = #para(2)
#end

### info: 各人关注的会员ID,逗号分隔
#define follows(who)
(SELECT GROUP_CONCAT(CAST(f2.userFollowId AS CHAR)) FROM t_member_follow f2 WHERE f2.memberId = #(who)) AS info
#end

### 我关注的会员,info为该会员关注的ID
#sql("getFollowUserList")
SELECT m.*, #@follows("m.memberId") FROM t_member_follow f JOIN t_member_base m ON f.userFollowId = m.memberId
WHERE f.memberId = #para(0) ORDER BY f.recordTime DESC, f.followId DESC
#end

### 我的粉丝,info为我关注的ID
#sql("getMyFansUserList")
SELECT m.*, #@follows("f.userFollowId") FROM t_member_follow f JOIN t_member_base m ON f.memberId = m.memberId
WHERE f.userFollowId = #para(0) ORDER BY f.recordTime DESC, f.followId DESC
#end

#sql("getFindUserList")
SELECT m.*, #@follows("m.memberId") FROM t_member_base m
#for(x : cond)
  #(for.first ? "WHERE" : "AND") m.#(x.key) #para(x.value)
#end
ORDER BY m.memberId
#end

#sql("getFollowUserIds")
SELECT GROUP_CONCAT(CAST(userFollowId AS CHAR)) AS info FROM t_member_follow WHERE memberId = #para(0) GROUP BY memberId
#end

#sql("delMemberByMemberId")
DELETE FROM t_member_base WHERE memberId = ?
#end

#sql("getBirthdayMemberList")
SELECT * FROM t_member_base
WHERE inUse = 1 AND DATE_FORMAT(birthday, '%m-%d') = DATE_FORMAT(CURDATE(), '%m-%d')
#end

### 今天已有短信记录(CategoryType51)的日志即发送完毕
#sql("IsFinishSend")
SELECT logId FROM stm_Log_info
WHERE category = 51 AND to_days(FROM_UNIXTIME(recordTime)) = to_days(NOW()) LIMIT 1
#end

#sql("validateviewedSystemMessage")
SELECT memberId FROM t_announcement_read WHERE memberId = #para(0) AND announcementId = #para(1)
#end

#end
