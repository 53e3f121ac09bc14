#namespace("site")

#sql("getTreeDataList")
SELECT *, siteName AS name FROM stm_site
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #para(x.value)
#end
ORDER BY sort, siteId
#end

#sql("getSiteListSelect")
SELECT *
#end

#sql("getSiteListExptor")
FROM stm_site WHERE parentId = ? AND siteName LIKE ? ORDER BY sort, siteId
#end

#sql("getAllSites")
SELECT * FROM stm_site WHERE inUse = 1 ORDER BY sort, siteId
#end

#sql("getSiteByParentIdAndName")
SELECT * FROM stm_site WHERE parentId = ? AND siteName = ?
#end

#sql("delUserSiteByUserId")
DELETE FROM stm_user_site WHERE userId = ?
#end

#sql("getSiteListByUserId")
SELECT s.* FROM stm_site s JOIN stm_user_site us ON s.siteId = us.siteId
WHERE us.userId = ? AND s.inUse = ? ORDER BY s.sort, s.siteId
#end

#end
