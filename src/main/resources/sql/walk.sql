#namespace("walk")

#sql("getStepCountSelect")
SELECT *
#end

### 当天各会员步数
#sql("getStepCountExptor")
FROM t_walk WHERE recordDate = ? ORDER BY stepNum DESC, walkId
#end

### 各会员累计步数
#sql("getStepCountSumExptor")
FROM (SELECT memberId, memberName, orgId, orgName, SUM(stepNum) AS stepNum FROM t_walk
  GROUP BY memberId, memberName, orgId, orgName) t ORDER BY stepNum DESC, memberId
#end

#sql("getRecordCountSelect")
SELECT *
#end

### 当天各机构上报人数与步数
#sql("getRecordCountExptor")
FROM (SELECT orgId, orgName, COUNT(*) AS recordCount, SUM(stepNum) AS stepNum FROM t_walk
  WHERE recordDate = ? GROUP BY orgId, orgName) t ORDER BY recordCount DESC, orgId
#end

### 各机构累计上报次数与步数
#sql("getRecordCountSumSelect")
SELECT *
#end

#sql("getRecordCountSumExptor")
FROM (SELECT orgId, orgName, COUNT(*) AS recordCount, SUM(stepNum) AS stepNum FROM t_walk
  GROUP BY orgId, orgName) t ORDER BY recordCount DESC, orgId
#end

#sql("findNowDateIsReport")
SELECT * FROM t_walk WHERE memberId = ? AND recordDate = ?
#end

### WalkService把@param替换为 AND w.… 条件,LIMIT为唯一参数
#sql("getRankList")
SELECT w.memberId, w.memberName, w.orgId, w.orgName, SUM(w.stepNum) AS stepNum FROM t_walk w
WHERE 1 = 1 @param
GROUP BY w.memberId, w.memberName, w.orgId, w.orgName ORDER BY stepNum DESC, w.memberId LIMIT ?
#end

### 会员当天已存的步数
#sql("getAllowWalk")
SELECT * FROM t_walk WHERE memberId = ? AND recordDate = CURDATE()
#end

#sql("getAWeekWalkList")
SELECT * FROM t_walk WHERE memberId = ? AND recordDate > DATE_SUB(CURDATE(), INTERVAL 7 DAY) ORDER BY recordDate
#end

#end
