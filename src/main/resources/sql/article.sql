#namespace("article")

### 文章的图片(标题图附件)路径,逗号分隔
#define info()
(SELECT GROUP_CONCAT(f.filePath ORDER BY f.fileId) FROM t_file_attach f
  WHERE f.bussinessId = a.articleId AND f.fileType = '1' AND f.inUse = 1) AS info
#end

### 条件值由ArticleService给出,原样写入;其中文本已转义加引号,数字与状态片段不加
#sql("getArticleListSelect")
SELECT a.*, c.columnName FROM t_article a LEFT JOIN t_column c ON a.columnId = c.columnId
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #(x.value)
#end
ORDER BY a.isTop DESC, a.articleId DESC
#end

#sql("getArticleListByCondtion")
SELECT a.*, #@info() FROM t_article a
WHERE a.tStatus = 1 AND a.inUse = 1 AND a.title LIKE #para(0)
ORDER BY a.isTop DESC, a.recordTime DESC
#end

#sql("getArticleListByTstatusAndOrgId")
SELECT a.*, #@info() FROM t_article a
WHERE a.tStatus = #para(0) AND a.orgId = #para(1) AND a.inUse = 1 ORDER BY a.recordTime DESC
#end

#sql("getIndexArticleList")
SELECT a.*, #@info() FROM t_article a
WHERE a.tStatus = 1 AND a.inUse = 1 AND a.title LIKE #para(0) ORDER BY a.recordTime DESC
#end

#sql("getArticleListByCustomCondtion")
SELECT a.*, #@info() FROM t_article a
WHERE a.tStatus = 1 AND a.inUse = 1 AND a.title LIKE #para(0) AND a.columnId = #para(1)
ORDER BY a.isTop DESC, a.recordTime DESC
#end

#sql("getKnowledgeIndexArticle")
SELECT a.*, #@info() FROM t_article a
WHERE a.tStatus = 1 AND a.inUse = 1 AND a.title LIKE #para(0) AND a.columnId = #para(1)
ORDER BY a.recordTime DESC
#end

#sql("getArticleListByColumnIdAndStationId")
SELECT a.*, #@info() FROM t_article a
WHERE a.tStatus = 1 AND a.inUse = 1 AND a.title LIKE #para(0) AND a.columnId = #para(1) AND a.stationId = #para(2)
ORDER BY a.isTop DESC, a.recordTime DESC
#end

#sql("getLabourListByColumnIdAndOrgId")
SELECT a.*, #@info() FROM t_article a
WHERE a.tStatus = 1 AND a.inUse = 1 AND a.title LIKE #para(0) AND a.columnId = #para(1) AND a.orgId = #para(2)
ORDER BY a.isTop DESC, a.recordTime DESC
#end

#sql("getMainNewsListbyColumId")
SELECT a.*, #@info() FROM t_article a
WHERE a.tStatus = 1 AND a.inUse = 1 AND a.columnId = #para(0) AND a.title LIKE #para(1)
ORDER BY a.isTop DESC, a.recordTime DESC
#end

#sql("getLabourListbyColumIdAndOrgId")
SELECT a.*, #@info() FROM t_article a
WHERE a.tStatus = 1 AND a.inUse = 1 AND a.columnId = #para(0) AND a.title LIKE #para(1) AND a.orgId = #para(2)
ORDER BY a.isTop DESC, a.recordTime DESC
#end

#sql("getArticleByColumnIdAndStationId")
SELECT a.*, #@info() FROM t_article a
WHERE a.tStatus = 1 AND a.inUse = 1 AND a.columnId = #para(0) AND a.stationId = #para(1)
ORDER BY a.isTop DESC, a.recordTime DESC
#end

### 每个栏目(逗号分隔的栏目ID)取前N条
#sql("getArticleTopNByColumnIds")
SELECT * FROM (
  SELECT a.*, c.columnName, #@info(),
    ROW_NUMBER() OVER (PARTITION BY a.columnId ORDER BY a.isTop DESC, a.recordTime DESC, a.articleId DESC) AS rowNo
  FROM t_article a JOIN t_column c ON a.columnId = c.columnId
  WHERE FIND_IN_SET(a.columnId, #para(0)) AND a.stationId = #para(1) AND a.lineId = #para(2) AND a.tStatus = 1 AND a.inUse = 1
) t WHERE t.rowNo <= #para(3) ORDER BY t.columnId, t.rowNo
#end

#sql("getArticleTitleBySiteIdAndColumnIdAndTitle")
SELECT * FROM t_article WHERE siteId = ? AND columnId = ? AND title = ? AND inUse = 1
#end

#sql("delArticleByArticleId")
UPDATE t_article SET inUse = 0 WHERE articleId = ?
#end

#sql("realDelArticleByArticleId")
DELETE FROM t_article WHERE articleId = ?
#end

#sql("updateArticleReleaseStatusById")
UPDATE t_article SET tStatus = 1 WHERE articleId = ?
#end

#sql("updateArticleCanceStatusById")
UPDATE t_article SET tStatus = 3 WHERE articleId = ?
#end

#sql("updateArticleToTop")
UPDATE t_article SET isTop = ? WHERE articleId = ?
#end

### 公交站点介绍栏目下置顶的文章标题及经纬度
#sql("getTopStationList")
SELECT a.articleId, a.title, a.stationId, a.longitude, a.latitude
FROM t_article a JOIN t_column c ON a.columnId = c.columnId
WHERE c.columnName = '公交站点介绍' AND a.isTop = 1 AND a.tStatus = 1 AND a.inUse = 1
ORDER BY a.recordTime DESC
#end

#end
