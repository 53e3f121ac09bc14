#namespace("module")

#sql("getUserModuleListByUserId")
SELECT DISTINCT m.* FROM stm_module m
JOIN stm_role_module rm ON m.moduleId = rm.moduleId
JOIN stm_user_role ur ON rm.roleId = ur.roleId
WHERE ur.userId = ? AND m.inUse = 1 ORDER BY m.sort, m.moduleId
#end

### 条件值已由ModuleService转成数字或(…)列表,原样写入;s.为权限,u.为用户角色关联
#sql("getModuleListByParentIdAndUserId")
SELECT DISTINCT s.* FROM stm_module s
LEFT JOIN stm_role_module rm ON s.moduleId = rm.moduleId
LEFT JOIN stm_user_role u ON rm.roleId = u.roleId
WHERE s.inUse = 1
#for(x : cond)
  AND #(x.key) #(x.value)
#end
ORDER BY s.sort, s.moduleId
#end

#sql("getModuleListSelect")
SELECT *
#end

#sql("getModuleListExptor")
FROM stm_module WHERE parentId = ? AND moduleName LIKE ? ORDER BY sort, moduleId
#end

#sql("getTreeDataList")
SELECT *, moduleName AS name FROM stm_module
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #para(x.value)
#end
ORDER BY sort, moduleId
#end

#sql("getModuleByParentIdAndName")
SELECT * FROM stm_module WHERE parentId = ? AND moduleName = ?
#end

#sql("delModuleByModuleId")
DELETE FROM stm_module WHERE moduleId = ?
#end

#sql("getModuleListByRoleId")
SELECT m.* FROM stm_module m JOIN stm_role_module rm ON m.moduleId = rm.moduleId
WHERE rm.roleId = ? ORDER BY m.sort, m.moduleId
#end

#end
