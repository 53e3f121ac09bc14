/*
 * Serves forum data: plates (circles), posts, replies, plate membership and a dictionary tree.
 * Each method fetches a named SQL template through a model's dao and runs it with JFinal
 * ActiveRecord. Arguments are bound either by position or, for optional filters, as a Kv under the
 * key "cond" that the template expands into conditions. Paged methods return either the whole Page
 * or only its current list, which drops the totals. Deletes and the audit report success as "at
 * least one row changed", and the two annotated deletes run inside a transaction.
 */
package com.ixtevik.service.cms;

import com.jfinal.aop.Before;
import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.Record;
import com.jfinal.plugin.activerecord.SqlPara;
import com.jfinal.plugin.activerecord.tx.Tx;
import com.ixtevik.api.utils.DateKit;
import com.ixtevik.api.utils.StrKit;
import com.ixtevik.enums.MarioEnum;
import com.ixtevik.model.BbsContent;
import com.ixtevik.model.BbsInfo;
import com.ixtevik.model.BbsPlateInfo;
import com.ixtevik.model.BbsReply;
import com.ixtevik.model.Dicinfo;
import com.ixtevik.model.MemberBase;
import com.ixtevik.model.MemberPlate;
import com.ixtevik.service.BaseService;

import java.util.List;

public class ForumService extends BaseService {

    /**
     * 根据板块类型和板块名称分页查询板块列表
     * @param pageNumber
     * @param pageSize
     * @param plateTypeId
     * @param plateName
     * @return
     */
    public Page<BbsPlateInfo> getPlateInfoList(int pageNumber, int pageSize,
            String plateTypeId, String plateName) {
        // Paginate takes the select clause and the rest of the query as separate strings, each
        // loaded under its own key. The rest of the query receives the plate type and a
        // contains-pattern built from the trimmed name, so " abc " searches as "%abc%"; plateName
        // must not be null because it is trimmed.
        String sqlSelect = BbsPlateInfo.dao
                .getSql("plateInfo.getPlateInfoListSelect");
        String sqlExport = BbsPlateInfo.dao
                .getSql("plateInfo.getPlateInfoListExptor");
        return BbsPlateInfo.dao.paginate(pageNumber, pageSize, sqlSelect,
                sqlExport, plateTypeId, "%" + plateName.trim() + "%");
    }

    /**
     * 查询tb_plate的数据
     */
    public Page<BbsPlateInfo> getExamineList(int pageNumber, int pageSize,
            String plateName) {
        // Uses the same select clause as the plate list but a different remaining query, which
        // binds only the trimmed-name pattern; plate type is not a parameter here.
        String sqlSelect = BbsPlateInfo.dao
                .getSql("plateInfo.getPlateInfoListSelect");
        String sqlExport = BbsPlateInfo.dao
                .getSql("plateInfo.getExamineListExptor");
        return BbsPlateInfo.dao.paginate(pageNumber, pageSize, sqlSelect,
                sqlExport, "%" + plateName.trim() + "%");
    }

    /**
     * 根据tb_bbs_info表id查询内容
     * @param bbsInfoId
     * @return
     */
    public BbsContent getBbsContent(String bbsInfoId) {
        // Returns the first content row for the post id, or null when the post has none.
        String sqlBbsInfoContent = BbsContent.dao
                .getSql("plateInfo.getBbsInfoContent");
        return BbsContent.dao.findFirst(sqlBbsInfoContent,
                bbsInfoId);
    }

    /**
     * 根据标题分页查询帖子列表
     * @param pageNumber
     * @param pageSize
     * @param title
     * @return
     */
    public Page<BbsInfo> getBbsInfoList(int pageNumber, int pageSize,
            String title) {
        // The templates are looked up through BbsPlateInfo.dao, while BbsInfo.dao builds the rows.
        // The title is trimmed and wrapped in % for a contains match, so it must not be null.
        String sqlSelect = BbsPlateInfo.dao
                .getSql("plateInfo.getBbsInfoListSelect");
        String sqlExport = BbsPlateInfo.dao
                .getSql("plateInfo.getBbsInfoListExptor");
        return BbsInfo.dao.paginate(pageNumber, pageSize, sqlSelect, sqlExport,
                "%" + title.trim() + "%");
    }

    /**
     * 查询tb_bbs_reply回复信息列表
     * @param pageNumber
     * @param pageSize
     * @param bbsInfoId
     * @return
     */
    public Page<BbsReply> getBbsReplyInfoList(int pageNumber, int pageSize,
            String bbsInfoId) {
        // Lists the replies of one post, paged; the post id is the only bound parameter.
        String sqlSelect = BbsPlateInfo.dao
                .getSql("plateInfo.getBbsReplyInfoListSelect");
        String sqlExport = BbsPlateInfo.dao
                .getSql("plateInfo.getBbsReplyInfoListExptor");
        return BbsReply.dao.paginate(pageNumber, pageSize, sqlSelect,
                sqlExport, bbsInfoId);
    }

    /**
     * 查询tb_dicinfo字典列表，initRoot为true时追加根节点
     * @param isInUse
     * @param initRoot
     * @return
     */
    public List<Dicinfo> getTreeDataList(boolean isInUse, boolean initRoot) {
        // In the conditions map, each key holds a column with its operator and the value is the
        // bound parameter. Without isInUse the map stays empty and no in-use condition is passed.
        Kv kv = Kv.create();
        if (isInUse) {
            kv.set("inUse = ", 1);
        }
        // The dictionary type code comes from MarioEnum.DIC_TYPE3 and is passed next to the
        // conditions.
        SqlPara sql = Dicinfo.dao.getSqlPara("dicinfo.getTreeDataListByType",
                Kv.by("cond", kv).set("dicCode", MarioEnum.DIC_TYPE3.getDesc()));
        List<Dicinfo> dicInfoList = Dicinfo.dao.find(sql);
        // The root is appended last and takes the first row's parent id as its own id, so rows
        // sharing that parent sit under it. For example, a first row with parentId 7 gives a root
        // with dicId 7 and parentId -1, while an empty result gives dicId 0.
        if (initRoot) {
            Dicinfo dicInfo = new Dicinfo();
            if (dicInfoList != null && dicInfoList.size() > 0) {
                dicInfo.setDicId(dicInfoList.get(0).getParentId());
            } else {
                dicInfo.setDicId(0);
            }
            dicInfo.setParentId(-1);
            // name and open are put directly on the record as attributes rather than set through
            // column setters.
            dicInfo.put("name", "根节点");
            dicInfo.put("open", true);
            dicInfoList.add(dicInfo);
        }
        return dicInfoList;
    }

    /**
     * 根据板块id删除板块
     * @param plateInfoId
     * @return
     */
    @Before(Tx.class)
    public boolean delPlateByPlateInfoId(int plateInfoId) {
        // Runs inside a Tx transaction. Returns true when at least one row was affected, and false
        // when no plate matched this id.
        String sql = BbsPlateInfo.dao.getSql("plateInfo.delPlateByPlateInfoId");
        return Db.update(sql, plateInfoId) > 0;
    }

    /**
     * 根据帖子id删除帖子及其回复和内容
     * @param bbsInfoId
     * @return
     */
    @Before(Tx.class)
    public boolean delBbsInfoByBbsInfoId(int bbsInfoId) {
        // Deletes replies, then content, then the post itself, all in one transaction, so an
        // exception in any statement rolls all three back. The result counts only the post delete,
        // so a post without replies or content still returns true.
        String sql0 = BbsPlateInfo.dao
                .getSql("plateInfo.delBbsReplyByBbsInfoId");
        String sql1 = BbsPlateInfo.dao
                .getSql("plateInfo.delBbsContentByBbsInfoId");
        String sql2 = BbsPlateInfo.dao
                .getSql("plateInfo.delBbsInfoByBbsInfoId");
        Db.update(sql0, bbsInfoId);
        Db.update(sql1, bbsInfoId);
        return Db.update(sql2, bbsInfoId) > 0;
    }

    /**
     * 随机获取板块
     * @param count
     * @return
     */
    public List<BbsPlateInfo> getPlateInfoListByRAND(int count) {
        // count is bound into the template, which decides how many plates are picked and which
        // ones.
        String sql = BbsPlateInfo.dao.getSql("plateInfo.getPlateInfoListByRAND");
        return BbsPlateInfo.dao.find(sql, count);
    }

    /**
     * 根据用户id查询用户圈子
     * @param memberId
     * @return
     */
    public List<BbsPlateInfo> getPlateInfoListByMemberId(int memberId) {
        // Unpaged, so every plate the template links to the member is returned at once.
        SqlPara sqlPara = BbsPlateInfo.dao.getSqlPara(
                "plateInfo.getPlateInfoListByMemberId",
                memberId);
        return BbsPlateInfo.dao.find(sqlPara);
    }

    /**
     * 根据orgid获取用户的所在板块
     * @param orgId
     * @return
     */
    public Page<BbsPlateInfo> getPlateInfoListByOrgId(int pageNumber,
            int pageSize, int orgId) {
        // Returns the full Page, including totals. This overload binds only the org id; the
        // MemberBase overload below uses a different template with both org and member ids.
        SqlPara sqlPara = BbsPlateInfo.dao.getSqlPara(
                "plateInfo.getPlateInfoListByMyOrgId",
                orgId);
        return BbsPlateInfo.dao.paginate(pageNumber, pageSize, sqlPara);
    }

    /**
     * 根据用户id查询用户圈子（分页）
     * @param pageNumber
     * @param pageSize
     * @param memberId
     * @return
     */
    public List<BbsPlateInfo> getPlateInfoListByMemberIdPage(int pageNumber,
            int pageSize, int memberId) {
        // Shares its template with getPlateInfoListByMemberId but pages the result and returns
        // only the current rows, discarding the totals.
        SqlPara sqlPara = BbsPlateInfo.dao.getSqlPara(
                "plateInfo.getPlateInfoListByMemberId",
                memberId);
        Page<BbsPlateInfo> page = BbsPlateInfo.dao.paginate(pageNumber,
                pageSize, sqlPara);
        return page.getList();
    }

    /**
     * 分页获取机构下的所有板块（包括自己）
     * @param pageNumber
     * @param pageSize
     * @param user
     * @return
     */
    public List<Record> getPlateInfoListByOrgId(int pageNumber, int pageSize,
            MemberBase user) {
        // Db.paginate returns plain Records rather than models. user must not be null because its
        // org id and member id are read first.
        SqlPara sql = BbsPlateInfo.dao.getSqlPara(
                "plateInfo.getPlateInfoListByOrgId",
                user.getOrgId(), user.getMemberId());
        Page<Record> bbPlatePage = Db.paginate(pageNumber, pageSize, sql);
        for (Record r : bbPlatePage.getList()) {
            // recordTime holds seconds and is unboxed to int. Multiplying by 1000L widens to long
            // before the product, because 1500000000 * 1000 would overflow int; the result,
            // 1500000000000 ms, is what gets formatted. Each row is also tagged with flagType bbs.
            int recordTime = r.get("recordTime");
            long t = recordTime * 1000L;
            r.set("showTime", DateKit.converLongTime2YYYYMMDDHHMM(t));
            r.set("flagType", "bbs");
        }
        return bbPlatePage.getList();
    }

    /**
     * 审核板块，更新审核状态及审核人信息
     * @param plateInfoId
     * @param auditState
     * @param auditUserId
     * @param auditUserName
     * @param auditTime
     * @return
     */
    public boolean plateInfoCheckPass(int plateInfoId, int auditState,
            int auditUserId, String auditUserName, int auditTime) {
        // Arguments are bound in this order: state, auditor id, auditor name, audit time, and the
        // plate id last; the order must match the template's placeholders. Unlike the deletes,
        // this update has no Tx interceptor.
        SqlPara sql = BbsPlateInfo.dao.getSqlPara(
                "plateInfo.plateInfoCheckPass",
                auditState, auditUserId, auditUserName, auditTime, plateInfoId);
        return Db.update(sql) > 0;
    }

    /**
     * 根据类型获取圈子名称
     * @param pageNumber
     * @param pageSize
     * @param typeId
     * @return
     */
    public Page<BbsPlateInfo> getPlateInfoListByType(int pageNumber,
            int pageSize, int typeId) {
        // A typeId of 0 means any type, so no plate-type condition is added. Only plates with
        // inUse 1 and examineState 1 are requested.
        Kv param = Kv.create();
        if (typeId != 0) {
            param.set(" plateTypeId= ", typeId);
        }
        param.set(" inUse= ", 1);
        param.set(" examineState= ", 1);
        SqlPara sqlPara = BbsPlateInfo.dao.getSqlPara(
                "plateInfo.getPlateInfoListByType", Kv.by("cond", param));
        return BbsPlateInfo.dao.paginate(pageNumber, pageSize, sqlPara);
    }

    /**
     * 根据用户id和板块id查询板块
     * @param memberId
     * @param plateInfoId
     * @return
     */
    public BbsPlateInfo getPlateInfoById(int memberId, String plateInfoId) {
        // Binds the member id first, then the plate id, and returns null when no row matches both.
        String sql = BbsPlateInfo.dao.getSql("plateInfo.getPlateInfoById");
        return BbsPlateInfo.dao.findFirst(sql,
                memberId, plateInfoId);

    }

    /**
     * 根据板块找帖子
     * @param pageNumber
     * @param pageSize
     * @param plateInfoId
     * @param keyword
     * @return
     */
    public Page<BbsInfo> getBbsInfoListbyPlateInfoId(int pageNumber,
            int pageSize, Object plateInfoId, String keyword) {
        // Both filters are optional: a null plateInfoId drops the plate condition and a blank
        // keyword drops the title condition, so with neither the cond map is empty. The keyword is
        // wrapped in % but not trimmed.
        Kv kv = Kv.create();
        if (plateInfoId != null) {
            kv.set("b.plateInfoId=", plateInfoId);
        }
        if (StrKit.notBlank(keyword)) {
            kv.set("b.title LIKE ", "%" + keyword + "%");
        }
        SqlPara sql = BbsInfo.dao.getSqlPara(
                "plateInfo.getBbsInfoListbyPlateInfoId", Kv.by("cond", kv));
        return BbsInfo.dao.paginate(pageNumber, pageSize, sql);
    }

    /**
     * Returns the single post with this id, or null when there is none.
     */
    public BbsInfo getBbsInfoByBbsInfoId(int bbsInfoId) {
        SqlPara sql = BbsInfo.dao.getSqlPara(
                "plateInfo.getBbsInfoByBbsInfoId", bbsInfoId);
        return BbsInfo.dao.findFirst(sql);
    }

    /**
     * 根据用户ID和帖子ID获取点赞表的对应数据
     * @param bbsInfoId
     * @param userId
     * @return
     */
    public BbsInfo getUserPariseByUserIdAndBbsId(int bbsInfoId, int userId) {
        // Binds the post id first, then the user id; a null result means no matching row.
        SqlPara sql = BbsInfo.dao.getSqlPara(
                "plateInfo.getUserPariseByUserIdAndBbsId",
                bbsInfoId, userId);
        return BbsInfo.dao.findFirst(sql);
    }

    /**
     * 查询用户是否存在圈子
     * @param memberId
     * @param plateInfoId
     * @return
     */
    public MemberPlate getMemberPlateById(int memberId, int plateInfoId) {
        // A non-null result means the member is already linked to the plate. The member id is
        // bound before the plate id.
        String sql = MemberPlate.dao.getSql("plateInfo.getMemberPlateById");
        return MemberPlate.dao.findFirst(sql,
                memberId, plateInfoId);

    }

    public Page<BbsReply> getReplyListByInfoId(int pageNumber, int pageSize,
            Object bbsInfoId) {
        // bbsInfoId is an Object passed straight to the template, so whatever type the caller
        // supplies reaches the binding unchanged.
        SqlPara sql = BbsReply.dao.getSqlPara(
                "plateInfo.getReplyListByInfoId", bbsInfoId);
        return BbsReply.dao.paginate(pageNumber, pageSize,
                sql);
    }

    public Page<BbsPlateInfo> getAllPlateInfo(int pageNumber, int pageSize,
            String keyWord) {
        // keyWord is wrapped in % without trimming to give a contains match.
        SqlPara sql = BbsPlateInfo.dao.getSqlPara(
                "plateInfo.getAllPlateInfo", "%" + keyWord + "%");
        return BbsPlateInfo.dao.paginate(pageNumber, pageSize, sql);
    }
}
