#namespace("column")

#sql("getColumnListSelect")
SELECT *
#end

#sql("getColumnListExptor")
FROM t_column WHERE inUse = 1 ORDER BY sort, columnId
#end

### 条件值已由ColumnService转义并加引号,原样写入
#sql("getColumnListExptorCondition")
FROM t_column
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #(x.value)
#end
ORDER BY sort, columnId
#end

#sql("getTreeDataList")
SELECT *, columnName AS name FROM t_column
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #para(x.value)
#end
ORDER BY sort, columnId
#end

#sql("getColumnByParentIdAndName")
SELECT * FROM t_column WHERE parentId = ? AND columnName = ?
#end

#sql("delColumnByColumnId")
DELETE FROM t_column WHERE columnId = ? OR parentId = ?
#end

#sql("getColumnsBySiteId")
SELECT * FROM t_column
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #para(x.value)
#end
ORDER BY sort, columnId
#end

#sql("getColumnsByUserIdAndSiteId")
SELECT c.* FROM t_column c JOIN t_user_column uc ON c.columnId = uc.columnId
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #para(x.value)
#end
ORDER BY c.sort, c.columnId
#end

#sql("getColumnByUserId")
SELECT * FROM t_user_column WHERE userId = ?
#end

#sql("delUserColumnByUserId")
DELETE FROM t_user_column WHERE userId = ?
#end

#sql("getColumnsByParentId")
SELECT * FROM t_column WHERE parentId = ? AND inUse = 1 ORDER BY sort, columnId
#end

#end
