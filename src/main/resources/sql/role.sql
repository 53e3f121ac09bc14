#namespace("role")

#sql("getRoleListByUserId")
SELECT r.* FROM stm_role r JOIN stm_user_role ur ON r.roleId = ur.roleId
WHERE ur.userId = ? AND r.inUse = ? ORDER BY r.roleId
#end

#sql("getRoleLisetByNameSelect")
SELECT *
#end

#sql("getRoleLisetByNameExptor")
FROM stm_role WHERE roleName LIKE ? ORDER BY roleId
#end

#sql("getRoleByNameOrCode")
SELECT * FROM stm_role WHERE roleName = ? OR roleCode = ?
#end

#sql("getRoleListInUse")
SELECT * FROM stm_role WHERE inUse = ? ORDER BY roleId
#end

#sql("delRoleById")
DELETE FROM stm_role WHERE roleId = ?
#end

#sql("delRoleModuleByRoleId")
DELETE FROM stm_role_module WHERE roleId = ?
#end

#end
