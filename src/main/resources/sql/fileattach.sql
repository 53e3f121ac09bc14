#namespace("fileattach")

### 条件值为FileAttachService给出的(…)列表,原样写入
#sql("queryFileAttachsByIds")
SELECT * FROM t_file_attach
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #(x.value)
#end
ORDER BY fileId
#end

### fileType in 的值为FileAttachService给出的(…)列表,原样写入,其余绑定参数;#end后的空行让每个条件各自成行
#sql("queryFileAttachsByCondition")
SELECT * FROM t_file_attach
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #if(x.key == "fileType in ")#(x.value)#else#para(x.value)#end

#end
ORDER BY fileId
#end

#sql("getFileAttachByBussinessAndFileType")
SELECT GROUP_CONCAT(filePath ORDER BY fileId) AS info FROM t_file_attach
WHERE fileType = #para(0) AND bussinessId = #para(1) AND inUse = 1
#end

#end
