#namespace("fileattach")

### FileAttachService按逗号拆出的数组,每项去空格后各自绑定为参数
#define inList(values)
(#for(v : values)#(for.first ? "" : ", ")#para(v.trim())#end)
#end

#sql("queryFileAttachsByIds")
SELECT * FROM t_file_attach
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #@inList(x.value)
#end
ORDER BY fileId
#end

### fileType in 的值用inList绑定,其余条件直接绑定;#end后的空行让每个条件各自成行
#sql("queryFileAttachsByCondition")
SELECT * FROM t_file_attach
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #if(x.key == "fileType in ")#@inList(x.value)#else#para(x.value)#end

#end
ORDER BY fileId
#end

#sql("getFileAttachByBussinessAndFileType")
SELECT GROUP_CONCAT(filePath ORDER BY fileId) AS info FROM t_file_attach
WHERE fileType = #para(0) AND bussinessId = #para(1) AND inUse = 1
#end

#end
