#namespace("plateInfo")

#sql("getPlateInfoListSelect")
SELECT p.*
#end

#sql("getPlateInfoListExptor")
FROM tb_plate p
WHERE p.plateTypeId = ? AND p.plateName LIKE ? ORDER BY p.plateInfoId DESC
#end

### 待审核的板块
#sql("getExamineListExptor")
FROM tb_plate p
WHERE p.examineState = 0 AND p.inUse = 1 AND p.plateName LIKE ? ORDER BY p.plateInfoId DESC
#end

#sql("getBbsInfoContent")
SELECT * FROM tb_bbs_content WHERE bbsInfoId = ?
#end

#sql("getBbsInfoListSelect")
SELECT b.*
#end

#sql("getBbsInfoListExptor")
FROM tb_bbs_info b
WHERE b.title LIKE ? ORDER BY b.bbsInfoId DESC
#end

#sql("getBbsReplyInfoListSelect")
SELECT r.*
#end

#sql("getBbsReplyInfoListExptor")
FROM tb_bbs_reply r
WHERE r.bbsInfoId = ? ORDER BY r.replyId
#end

#sql("delPlateByPlateInfoId")
DELETE FROM tb_plate WHERE plateInfoId = ?
#end

#sql("delBbsReplyByBbsInfoId")
DELETE FROM tb_bbs_reply WHERE bbsInfoId = ?
#end

#sql("delBbsContentByBbsInfoId")
DELETE FROM tb_bbs_content WHERE bbsInfoId = ?
#end

#sql("delBbsInfoByBbsInfoId")
DELETE FROM tb_bbs_info WHERE bbsInfoId = ?
#end

#sql("getPlateInfoListByRAND")
SELECT * FROM tb_plate WHERE inUse = 1 AND examineState = 1 ORDER BY RAND() LIMIT ?
#end

#sql("getPlateInfoListByMemberId")
SELECT p.* FROM tb_plate p JOIN tb_member_plate mp ON p.plateInfoId = mp.plateInfoId
WHERE mp.memberId = #para(0) AND p.inUse = 1 ORDER BY mp.recordTime DESC, p.plateInfoId DESC
#end

#sql("getPlateInfoListByMyOrgId")
SELECT * FROM tb_plate WHERE orgId = #para(0) AND inUse = 1 AND examineState = 1 ORDER BY recordTime DESC
#end

### 机构下(包括自己创建的)待审核的板块
#sql("getPlateInfoListByOrgId")
SELECT p.* FROM tb_plate p
WHERE (p.orgId = #para(0) OR p.memberId = #para(1)) AND p.examineState = 0 AND p.inUse = 1
ORDER BY p.recordTime DESC
#end

#sql("plateInfoCheckPass")
UPDATE tb_plate SET examineState = #para(0), auditUserId = #para(1), auditUserName = #para(2), auditTime = #para(3) WHERE plateInfoId = #para(4)
#end

#sql("getPlateInfoListByType")
SELECT * FROM tb_plate
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #para(x.value)
#end
ORDER BY recordTime DESC, plateInfoId DESC
#end

### isJoin非空表示会员已加入
#sql("getPlateInfoById")
SELECT p.*, mp.memberPlateId AS isJoin FROM tb_plate p
LEFT JOIN tb_member_plate mp ON mp.plateInfoId = p.plateInfoId AND mp.memberId = ?
WHERE p.plateInfoId = ?
#end

#sql("getBbsInfoListbyPlateInfoId")
SELECT b.* FROM tb_bbs_info b
WHERE b.inUse = 1
#for(x : cond)
  AND #(x.key) #para(x.value)
#end
ORDER BY b.recordTime DESC, b.bbsInfoId DESC
#end

#sql("getBbsInfoByBbsInfoId")
SELECT b.* FROM tb_bbs_info b
WHERE b.bbsInfoId = #para(0)
#end

#sql("getUserPariseByUserIdAndBbsId")
SELECT * FROM tb_bbs_praise WHERE bbsInfoId = #para(0) AND memberId = #para(1)
#end

#sql("getMemberPlateById")
SELECT * FROM tb_member_plate WHERE memberId = ? AND plateInfoId = ?
#end

#sql("getReplyListByInfoId")
SELECT r.* FROM tb_bbs_reply r
WHERE r.bbsInfoId = #para(0) ORDER BY r.recordTime, r.replyId
#end

#sql("getAllPlateInfo")
SELECT * FROM tb_plate WHERE inUse = 1 AND examineState = 1 AND plateName LIKE #para(0) ORDER BY recordTime DESC, plateInfoId DESC
#end

#end
