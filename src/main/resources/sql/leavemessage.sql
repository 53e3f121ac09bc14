#namespace("leavemessage")

#sql("getLeaveMessageFromTwoPerson")
SELECT m.* FROM t_leave_message m JOIN (SELECT #para(0) AS u1, #para(1) AS u2) p
  ON (m.userId = p.u1 AND m.reciveUserId = p.u2) OR (m.userId = p.u2 AND m.reciveUserId = p.u1)
ORDER BY m.recordTime, m.messageId
#end

#sql("updateToMeMessageIsReadStatus")
UPDATE t_leave_message SET isRead = #para(0) WHERE userId = #para(1) AND reciveUserId = #para(2)
#end

#sql("getReciveMesageByUserId")
SELECT m.* FROM t_leave_message m
WHERE m.reciveUserId = #para(0) ORDER BY m.recordTime DESC, m.messageId DESC
#end

#sql("getUnReadReciveMesageByUserId")
SELECT m.* FROM t_leave_message m
WHERE m.reciveUserId = #para(0) AND m.isRead = 0 ORDER BY m.recordTime DESC, m.messageId DESC
#end

#sql("delMessageByMessageId")
DELETE FROM t_leave_message WHERE messageId = #para(0)
#end

#end
