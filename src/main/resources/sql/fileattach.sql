#namespace("fileattach")

### 条件值为FileAttachService拆出的id数组,每个id去空格后绑定为参数
#sql("queryFileAttachsByIds")
SELECT * FROM t_file_attach
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) (#for(v : x.value)#(for.first ? "" : ", ")#para(v.trim())#end)
#end
ORDER BY fileId
#end

### fileType in 的值为FileAttachService拆出的类型数组,每个去空格后绑定;#end后的空行让每个条件各自成行
#sql("queryFileAttachsByCondition")
SELECT * FROM t_file_attach
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #if(x.key == "fileType in ")(#for(v : x.value)#(for.first ? "" : ", ")#para(v.trim())#end)#else#para(x.value)#end

#end
ORDER BY fileId
#end

#sql("getFileAttachByBussinessAndFileType")
SELECT GROUP_CONCAT(filePath ORDER BY fileId) AS info FROM t_file_attach
WHERE fileType = #para(0) AND bussinessId = #para(1) AND inUse = 1
#end

#end
