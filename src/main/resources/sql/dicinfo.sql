#namespace("dicinfo")

#sql("getDicInfoListSelect")
SELECT *
#end

#sql("getDicInfoListExptor")
FROM stm_dicinfo WHERE parentId = ? AND dicName LIKE ? ORDER BY sort, dicId
#end

#sql("getTreeDataList")
SELECT *, dicName AS name FROM stm_dicinfo
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #para(x.value)
#end
ORDER BY sort, dicId
#end

#sql("getDicInfoByParentIdAndName")
SELECT * FROM stm_dicinfo WHERE parentId = ? AND dicName = ?
#end

#sql("delDicInfoByDicInfoId")
DELETE FROM stm_dicinfo WHERE dicId = ? OR parentId = ?
#end

### 某分类编码(MarioEnum的DIC_TYPE)下启用的字典
#sql("getDicinfoByDicCode")
SELECT d.* FROM stm_dicinfo d JOIN stm_dicinfo p ON d.parentId = p.dicId
WHERE p.dicCode = ? AND d.inUse = 1 ORDER BY d.sort, d.dicId
#end

#sql("getAllManagerLine")
SELECT d.* FROM stm_dicinfo d JOIN stm_dicinfo p ON d.parentId = p.dicId
WHERE p.dicCode = 'LineType' AND d.inUse = 1 ORDER BY d.sort, d.dicId
#end

### 站点为线路下的字典
#sql("getAllStation")
SELECT s.* FROM stm_dicinfo s
JOIN stm_dicinfo l ON s.parentId = l.dicId
JOIN stm_dicinfo p ON l.parentId = p.dicId
WHERE p.dicCode = 'LineType' AND l.inUse = 1 AND s.inUse = 1 ORDER BY s.sort, s.dicId
#end

#sql("getSonDicListsByParentId")
SELECT * FROM stm_dicinfo
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #para(x.value)
#end
ORDER BY sort, dicId
#end

#sql("getTreeDataListByType")
SELECT d.*, d.dicName AS name FROM stm_dicinfo d JOIN stm_dicinfo p ON d.parentId = p.dicId
WHERE p.dicCode = #para(dicCode)
#for(x : cond)
  AND d.#(x.key) #para(x.value)
#end
ORDER BY d.sort, d.dicId
#end

#end
