#namespace("culturalsquare")

### 动态列表:q为参数(会员、关键字、机构),isPraise非空表示会员已点赞;
### 按机构排序写作ps.orgId=q.orgId(无空格),分页统计时去掉ORDER BY才完整
#define styles(from, where, kw, byOrg)
SELECT ps.*, m.memberLogo AS memberlogo, pr.praiseId AS isPraise
FROM (SELECT #para(0) AS memberId#if(kw), #para(1) AS keyword#end#if(byOrg), #para(2) AS orgId#end) q
JOIN t_person_style ps #(from)
JOIN t_member_base m ON ps.memberId = m.memberId
LEFT JOIN t_style_praise pr ON pr.styleId = ps.styleId AND pr.memberId = q.memberId
WHERE ps.inUse = 1 AND ps.examineState = 1
#if(kw)
  AND ps.styleContent LIKE q.keyword
#end
  #(where)
ORDER BY #if(byOrg)ps.orgId=q.orgId DESC, #end ps.recordTime DESC, ps.styleId DESC
#end

#sql("getRecommendPersonStyle")
#@styles("", "AND ps.isRecommend = 1", true, false)
#end

#sql("getRecommendPersonStyleByOrgId")
#@styles("", "AND ps.isRecommend = 1", true, true)
#end

#sql("getMyFollowPersonStyle")
#@styles("JOIN t_member_follow f ON f.userFollowId = ps.memberId AND f.memberId = q.memberId", "", true, false)
#end

#sql("getMyFollowPersonStyleByOrgId")
#@styles("JOIN t_member_follow f ON f.userFollowId = ps.memberId AND f.memberId = q.memberId", "", true, true)
#end

#sql("getAllPersonStyle")
#@styles("", "", true, false)
#end

#sql("getAllPersonStyleByOrgId")
#@styles("", "", true, true)
#end

### 最近一周、一个月的动态(参数为会员)
#sql("getWeekPersonStyleList")
#@styles("", "AND ps.recordTime >= UNIX_TIMESTAMP() - 7 * 86400", false, false)
#end

#sql("getMouthPersonStyleList")
#@styles("", "AND ps.recordTime >= UNIX_TIMESTAMP() - 30 * 86400", false, false)
#end

#sql("getMySelfPersonStyles")
SELECT ps.*, m.memberLogo AS memberlogo FROM t_person_style ps
LEFT JOIN t_member_base m ON ps.memberId = m.memberId
WHERE ps.memberId = #para(0) AND ps.styleContent LIKE #para(1) AND ps.inUse = 1
ORDER BY ps.recordTime DESC, ps.styleId DESC
#end

### 机构下待审核的动态,不含审核人自己的
#sql("getNeedVerifyAuthorityPersonStyle")
SELECT ps.*, m.memberLogo AS memberlogo FROM t_person_style ps
LEFT JOIN t_member_base m ON ps.memberId = m.memberId
WHERE ps.orgId = #para(0) AND ps.styleContent LIKE #para(1) AND ps.memberId <> #para(2) AND ps.examineState = 0 AND ps.inUse = 1
ORDER BY ps.recordTime DESC
#end

#sql("getMyFollowPersonList")
SELECT userFollowId FROM t_member_follow WHERE memberId = #para(0)
#end

#sql("unFollowUser")
DELETE FROM t_member_follow WHERE memberId = ? AND userFollowId = ?
#end

#sql("deleteUserStyle")
DELETE FROM t_person_style WHERE styleId = ?
#end

#sql("styleCheckPass")
UPDATE t_person_style SET examineState = #para(0), auditUserId = #para(1), auditUserName = #para(2), auditTime = #para(3) WHERE styleId = #para(4)
#end

#sql("updateReportRecordStatusByStyleId")
UPDATE t_style_report SET inUse = #para(0) WHERE styleId = #para(1)
#end

#sql("hasAnyoneReportedThisStyleById")
SELECT COUNT(*) AS count FROM t_style_report WHERE styleId = #para(0) AND inUse = 1
#end

#end
