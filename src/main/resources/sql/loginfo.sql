#namespace("loginfo")

#sql("getLogInfoListSelect")
SELECT *
#end

#sql("getLogInfoListExceptSelectNoCondition")
FROM stm_Log_info ORDER BY logId DESC
#end

### 条件值已由LogInfoService转义并加引号,原样写入
#sql("getLogInfoListExceptSelect")
FROM stm_Log_info WHERE 1 = 1
#for(x : cond)
  AND #(x.key) #(x.value)
#end
ORDER BY logId DESC
#end

#end
