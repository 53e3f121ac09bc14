/*
 * Reads and updates leave messages between users: the thread between two users, paged inbox and
 * unread lists, a read-status update and a delete. Each method runs a named SQL template through
 * JFinal ActiveRecord. Lists convert recordTime from seconds to milliseconds and attach formatted
 * strings for display.
 */
package com.ixtevik.service.cms;

import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.SqlPara;
import com.ixtevik.api.utils.DateKit;
import com.ixtevik.model.LeaveMessage;
import com.ixtevik.service.BaseService;

import java.util.List;

public class LeaveMessageService extends BaseService {

    /**
     * 双方的留言信息
     * @param userId
     * @param reciveUserId
     * @return
     */
    public List<LeaveMessage> getLeaveMessageFromTwoPerson(String userId,
            String reciveUserId) {
        SqlPara sql = LeaveMessage.dao.getSqlPara(
                "leavemessage.getLeaveMessageFromTwoPerson", userId, reciveUserId);
        List<LeaveMessage> leaveMessages = LeaveMessage.dao.find(sql);
        for (LeaveMessage message : leaveMessages) {
            // recordTime holds seconds, and 1000L widens to long before multiplying, which avoids
            // int overflow. showTime holds the shorter month-day form and showAllTime the full
            // form with year.
            long t = message.getRecordTime() * 1000L;
            message.put("showTime",
                    DateKit.converLongTime2MMDDHHMM(t));
            message.put("showAllTime",
                    DateKit.converLongTime2YYYYMMDDHHMM(t));
        }
        return leaveMessages;
    }

    /**
     * 更改消息为已读
     * @param userId
     * @param currentUserId
     * @param isReadStatus
     */
    public void updateToMeMessageIsReadStatus(String userId,
            String currentUserId, int isReadStatus) {
        // Binds the read status, then userId, then currentUserId, in the order of the template's
        // placeholders. The affected-row count is discarded, so the caller gets no signal when
        // nothing changed.
        SqlPara sqlPara = LeaveMessage.dao.getSqlPara(
                "leavemessage.updateToMeMessageIsReadStatus", isReadStatus, userId, currentUserId);
        Db.update(sqlPara);
    }

    /**
     * 获取收件箱数据
     * @param pageNumber
     * @param pageSize
     * @param reciveUserId
     * @return
     */
    public List<LeaveMessage> getReciveMesageByUserId(int pageNumber,
            int pageSize, String reciveUserId) {
        SqlPara sql = LeaveMessage.dao.getSqlPara(
                "leavemessage.getReciveMesageByUserId", reciveUserId);
        Page<LeaveMessage> leaveMessages = LeaveMessage.dao.paginate(
                pageNumber, pageSize, sql);
        // Inbox rows get only the full timestamp. The page totals are dropped and just the current
        // rows are returned.
        for (LeaveMessage message : leaveMessages.getList()) {
            long t = message.getRecordTime() * 1000L;
            message.put("showAllTime",
                    DateKit.converLongTime2YYYYMMDDHHMM(t));
        }
        return leaveMessages.getList();
    }

    /**
     * 根据id获取未读的消息信息列表
     * @param pageNumber
     * @param pageSize
     * @param reciveUserId
     * @return
     */
    public List<LeaveMessage> getUnReadReciveMesageByUserId(int pageNumber,
            int pageSize, String reciveUserId) {
        // Same shape as the inbox query but runs the unread template.
        SqlPara sql = LeaveMessage.dao.getSqlPara(
                "leavemessage.getUnReadReciveMesageByUserId",
                reciveUserId);
        Page<LeaveMessage> leaveMessages = LeaveMessage.dao.paginate(
                pageNumber, pageSize, sql);
        for (LeaveMessage message : leaveMessages.getList()) {
            long t = message.getRecordTime() * 1000L;
            message.put("showAllTime",
                    DateKit.converLongTime2YYYYMMDDHHMM(t));
        }
        return leaveMessages.getList();
    }

    /**
     * 删除消息信息
     * @param messageId
     * @return
     */
    public boolean delMessageByMessageId(String messageId) {
        SqlPara sql = LeaveMessage.dao.getSqlPara(
                "leavemessage.delMessageByMessageId",
                messageId);
        // Returns true when at least one message row was deleted; the id is bound as a String.
        return Db.update(sql) > 0;
    }
}
