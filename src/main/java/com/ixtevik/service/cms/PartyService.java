/*
 * Reads and deletes party records and their related collection and member-party rows through named
 * SQL templates on the Party, PartyCollection and MemberParty models. List queries either pass
 * parameters to a fixed template or build part of the SQL text before paginating: getTopListParty
 * appends an ordering and limit, and getAppPartyList swaps a "1=1" placeholder for its filters.
 * Keywords are wrapped in % for LIKE matching.
 */
package com.ixtevik.service.cms;

import com.jfinal.aop.Before;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.SqlPara;
import com.jfinal.plugin.activerecord.tx.Tx;
import com.ixtevik.api.utils.StrKit;
import com.ixtevik.model.MemberBase;
import com.ixtevik.model.MemberParty;
import com.ixtevik.model.Party;
import com.ixtevik.model.PartyCollection;
import com.ixtevik.service.BaseService;

import java.util.ArrayList;
import java.util.List;

public class PartyService extends BaseService {

	/**
	 * 获取党建列表
	 * @param pageNumber
	 * @param pageSize
	 * @param partyTitle
	 * @return
	 */
	public Page<Party> getPartyList(int pageNumber, int pageSize, String partyTitle) {
		String sqlSelect = Party.dao.getSql("party.getPartySelect");
		String sqlExport = Party.dao.getSql("party.getPartyExptor");
		// partyTitle must be non-null because it is trimmed; a blank title becomes "%%", matching
		// any title.
		return Party.dao.paginate(pageNumber, pageSize, sqlSelect, sqlExport, "%"+partyTitle.trim()+"%");
	}
	
	/**
	 * 删除党建
	 * @param partyId
	 * @return
	 */
	@Before(Tx.class)
	public boolean delPartyByPartyId(int partyId) {
		String sql = Party.dao.getSql("party.delPartyByPartyId");
		return Db.update(sql, partyId)>0;
	}
	
	/**
	 * 查询需提示的党建消息列表
	 * @return
	 */
	public List<Party> getPartyTipsList() {
		String sql = Party.dao.getSql("party.getPartyTipsList");
		return Party.dao.find(sql);
	}
	
	/**
	 * 查询置顶/最近党建信息列表
	 * @param isTop
	 * @param limit
	 * @return
	 */
	public List<Party> getTopListParty(boolean isTop, int limit) {
		String sql = Party.dao.getSql("party.getTopListParty");
		if(isTop) {
			// The template must end where an ORDER BY list can continue, since only the sort
			// columns and LIMIT are appended; isTop puts pinned parties first, then sort
			// descending.
			sql += "p.isTop DESC,p.sort DESC LIMIT ?";
		}else {
			sql += "p.sort DESC LIMIT ?";
		}
		return Party.dao.find(sql, limit);
	}
	
	/**
	 * 查询党建列表
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	public Page<Party> getAppPartyList(int pageNumber, int pageSize, String queryTime, String keyword) {
		
		String sqlSelect = Party.dao.getSql("party.getAppPartyListSelect");
		String sqlExport = Party.dao.getSql("party.getAppPartyListExport");
		String where = "";
		List<Object> paras = new ArrayList<>();
		if(StrKit.notBlank(queryTime)) {
			where = where + "FROM_UNIXTIME(beginTime, '%Y-%m-%d')=?";
			paras.add(queryTime);
		}
		if(StrKit.notBlank(keyword)) {
			if(StrKit.notBlank(where)) {
				where +=" AND ";
			}
			where = where + "partyTitle LIKE ?";
			paras.add("%"+keyword+"%");
		}
		if(StrKit.notBlank(where)) {
			// The "1=1" in the from-part is replaced only when a filter exists; with both filters
			// it becomes "FROM_UNIXTIME(beginTime, '%Y-%m-%d')=? AND partyTitle LIKE ?" with the
			// parameters in that same order.
			sqlExport = sqlExport.replace("1=1", where);
		}
		return Party.dao.paginate(pageNumber, pageSize, sqlSelect,sqlExport, paras.toArray());
	}
	
	public Party getPartyById(int memberId,int partyId) {
		String sql = Party.dao.getSql("party.getPartyById");
		// Parameters are bound in the order memberId then partyId.
		return Party.dao.findFirst(sql,memberId,partyId);
	}
	/**
	 * 查询会员对党建的标记记录
	 * @param partyId
	 * @param memberId
	 * @return
	 */
	public PartyCollection getRemarkParty(String partyId,String memberId) {
		String sql = PartyCollection.dao.getSql("party.getRemarkParty");
		return PartyCollection.dao.findFirst(sql,partyId,memberId);
	}
	
	public MemberParty getMemberParty(String partyId,String memberId) {
		String sql = MemberParty.dao.getSql("party.getMemberParty");
		return MemberParty.dao.findFirst(sql,partyId,memberId);
	}
	
	public List<MemberBase> getSignMemberList(String partyId){
		String sql = MemberBase.dao.getSql("party.getSignMemberList");
		return MemberBase.dao.find(sql,partyId);
	}
	
	/**
	 * 我参与和我创建的活动查询
	 * @param pageNumber
	 * @param pageSize
	 * @param userId
	 * @param keyword
	 * @return
	 */
	public Page<Party> getUserCreateOrJoinPartys(int pageNumber, int pageSize, String userId, String keyword) {
		String keywordTemp = settingKeyword(keyword);
		SqlPara sql = Party.dao.getSqlPara("party.getUserCreateOrJoinPartys", userId,keywordTemp);
		return Party.dao.paginate(pageNumber, pageSize, sql);
	}
	
	private String settingKeyword(String keyword) {
		// A blank keyword gives "%", so the LIKE matches every title.
		String keywordTemp = "%";
		if(StrKit.notBlank(keyword)) {
			keywordTemp = "%" +keyword+ "%";
		}
		return keywordTemp;
	}
}
