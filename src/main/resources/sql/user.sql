#namespace("user")

#sql("getUserByLoginId")
SELECT * FROM stm_user WHERE loginId = ?
#end

#sql("getUserListSelect")
SELECT *
#end

#sql("getUserListExceptSelect")
FROM stm_user WHERE userName LIKE ? ORDER BY userId
#end

#sql("delUserById")
DELETE FROM stm_user WHERE userId = ?
#end

#sql("delUserRoleByUserId")
DELETE FROM stm_user_role WHERE userId = ?
#end

#end
