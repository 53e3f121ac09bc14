/*
 * Writes one operation-log record. saveLog fills a LogInfo from its arguments, takes the title and
 * numeric category from the given enum member, stamps the current time and status 1, and saves the
 * record, reporting success as a boolean.
 */
package com.ixtevik.service;

import com.jfinal.kit.JsonKit;
import com.ixtevik.api.utils.DateKit;
import com.ixtevik.enums.MarioEnum;
import com.ixtevik.model.LogInfo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BaseService {
    private static Logger logger = LogManager.getLogger(BaseService.class);

    public static boolean saveLog(int userId, String userName, String content, MarioEnum marioEnum, String ip, int beMemberId, String beUserLoginId, String params, int logtype, int sourceType) {
        // Stays false if the save reports failure or any step throws.
        boolean result = false;
        // Created outside the try so the catch can serialize whatever fields were set before the
        // failure.
        LogInfo logInfo = new LogInfo();
        try {
            logInfo.setUserId(userId);
            logInfo.setUserName(userName);
            logInfo.setContent(content);
            // marioEnum must be a group member; for example, CategoryType2 gives its desc as the
            // title and 2 as the category. A header or null throws and falls through to the catch.
            logInfo.setTitle(marioEnum.getDesc());
            logInfo.setIp(ip);
            logInfo.setCategory(marioEnum.getIntValue());
            logInfo.setBeMemberId(beMemberId);
            logInfo.setBeUserLoginId(beUserLoginId);
            logInfo.setStatus(1);
            logInfo.setParams(params);
            logInfo.setLogtype(logtype);
            logInfo.setSourceType(sourceType);
            logInfo.setRecordTime(DateKit.getNowTime());
            result = logInfo.save();
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("保存日志失败：" + JsonKit.toJson(logInfo));
        }
        return result;
    }
}
