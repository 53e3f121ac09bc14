#namespace("party")

#sql("getPartySelect")
SELECT *
#end

#sql("getPartyExptor")
FROM t_party WHERE partyTitle LIKE ? ORDER BY sort DESC, partyId DESC
#end

#sql("delPartyByPartyId")
DELETE FROM t_party WHERE partyId = ?
#end

### 一天内开始的活动
#sql("getPartyTipsList")
SELECT * FROM t_party
WHERE inUse = 1 AND beginTime >= UNIX_TIMESTAMP() AND beginTime < UNIX_TIMESTAMP() + 86400
ORDER BY beginTime
#end

### PartyService在末尾追加排序列与LIMIT
#sql("getTopListParty")
SELECT p.* FROM t_party p WHERE p.inUse = 1 ORDER BY
#end

#sql("getAppPartyListSelect")
SELECT *
#end

### PartyService把1=1替换为日期与关键字条件
#sql("getAppPartyListExport")
FROM t_party WHERE inUse = 1 AND 1=1 ORDER BY beginTime DESC, partyId DESC
#end

#sql("getPartyById")
SELECT p.*, c.collectionId AS isCollect, mp.memberPartyId AS isSign
FROM (SELECT ? AS memberId) m
JOIN t_party p ON p.partyId = ?
LEFT JOIN t_party_collection c ON c.partyId = p.partyId AND c.memberId = m.memberId
LEFT JOIN t_member_party mp ON mp.partyId = p.partyId AND mp.memberId = m.memberId
#end

#sql("getRemarkParty")
SELECT * FROM t_party_collection WHERE partyId = ? AND memberId = ?
#end

#sql("getMemberParty")
SELECT * FROM t_member_party WHERE partyId = ? AND memberId = ?
#end

#sql("getSignMemberList")
SELECT b.* FROM t_member_base b JOIN t_member_party mp ON b.memberId = mp.memberId
WHERE mp.partyId = ? ORDER BY mp.recordTime, mp.memberPartyId
#end

#sql("getUserCreateOrJoinPartys")
SELECT p.* FROM t_party p JOIN (SELECT #para(0) AS memberId) u
WHERE (p.memberId = u.memberId OR p.partyId IN (SELECT mp.partyId FROM t_member_party mp WHERE mp.memberId = u.memberId))
  AND p.partyTitle LIKE #para(1) AND p.inUse = 1
ORDER BY p.beginTime DESC, p.partyId DESC
#end

#end
