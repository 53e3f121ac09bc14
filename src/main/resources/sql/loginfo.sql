#namespace("loginfo")

#sql("getLogInfoListSelect")
SELECT *
#end

#sql("getLogInfoListExceptSelectNoCondition")
FROM stm_Log_info ORDER BY logId DESC
#end

### 条件值由LogInfoService给出,原样写入;关键字与标题已转义加引号,时间为数字
#sql("getLogInfoListExceptSelect")
FROM stm_Log_info WHERE 1 = 1
#for(x : cond)
  AND #(x.key) #(x.value)
#end
ORDER BY logId DESC
#end

#end
