#namespace("scorehistory")

#sql("getOneDayScoreByMemberId")
SELECT SUM(score) FROM t_score_history WHERE userId = ? AND to_days(FROM_UNIXTIME(recordTime)) = to_days(NOW())
#end

#sql("getScoreHistorysByUserId")
SELECT * FROM t_score_history WHERE userId = #para(0) ORDER BY recordTime DESC, historyId DESC
#end

#sql("getSumScoreByUserId")
SELECT SUM(score) AS sumScore FROM t_score_history WHERE userId = #para(0)
#end

### 时间段内的签到与连续签到记录(会员,开始,结束)
#sql("getUserCheckInRecordInSevenDays")
SELECT * FROM t_score_history
WHERE userId = #para(0) AND recordTime >= #para(1) AND recordTime < #para(2) AND scoreType IN (1, 7)
ORDER BY recordTime
#end

#end
