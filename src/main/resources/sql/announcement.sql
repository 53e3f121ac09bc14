#namespace("announcement")

#sql("getAnnouncementListByCondition")
SELECT * FROM t_announcement
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #para(x.value)
#end
ORDER BY recordTime DESC, announcementId DESC
#end

#sql("checkAnnouncementTitle")
SELECT * FROM t_announcement WHERE title = #para(0)
#end

### 会员可见的公告:全体公告,及memberIds(逗号分隔)含该会员的用户组公告,未过期;isRead为已读标记
#sql("getAnnouncementListByUserId")
SELECT a.*, r.memberId AS isRead FROM t_announcement a
LEFT JOIN t_announcement_read r ON r.announcementId = a.announcementId AND r.memberId = #para(0)
WHERE a.inUse = 1 AND a.endTime > UNIX_TIMESTAMP()
  AND (a.announcementType = 0 OR INSTR(CONCAT(',', a.memberIds, ','), #para(1)) > 0)
ORDER BY a.recordTime DESC, a.announcementId DESC
#end

#sql("getUnReadAnnouncementListByUserId")
SELECT a.* FROM t_announcement a
LEFT JOIN t_announcement_read r ON r.announcementId = a.announcementId AND r.memberId = #para(0)
WHERE r.memberId IS NULL AND a.inUse = 1 AND a.endTime > UNIX_TIMESTAMP()
  AND (a.announcementType = 0 OR INSTR(CONCAT(',', a.memberIds, ','), #para(1)) > 0)
ORDER BY a.recordTime DESC, a.announcementId DESC
#end

#end
