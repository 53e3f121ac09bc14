#namespace("org")

#sql("getOrgListSelect")
SELECT *
#end

#sql("getOrgListExptor")
FROM stm_org WHERE parentId = ? AND orgName LIKE ? ORDER BY sort, orgId
#end

#sql("getTreeDataList")
SELECT *, orgName AS name FROM stm_org
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #para(x.value)
#end
ORDER BY sort, orgId
#end

#sql("getOrgByParentIdAndName")
SELECT * FROM stm_org WHERE parentId = ? AND orgName = ?
#end

#sql("delOrgByOrgId")
DELETE FROM stm_org WHERE orgId = ? OR parentId = ?
#end

### 名称可含逗号,故以换行分隔
#sql("getAllOrgListByDesc")
SELECT orgDesc,
  GROUP_CONCAT(CAST(orgId AS CHAR) ORDER BY sort, orgId) AS orgIds,
  GROUP_CONCAT(orgName ORDER BY sort, orgId SEPARATOR '\n') AS orgNames
FROM stm_org GROUP BY orgDesc ORDER BY orgDesc
#end

#end
