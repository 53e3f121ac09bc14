/*
 * Handles organization data through named SQL templates. Several reads reuse the
 * org.getTreeDataList template with different condition maps: optional inUse for the tree, inUse
 * for all enabled orgs, and inUse plus an optional orgDesc for one category. getAllOrgListByDesc
 * takes rows that carry comma-joined ids and newline-joined names per category and regroups them
 * into lists of id and name records.
 */
package com.ixtevik.service.system;

import com.jfinal.aop.Before;
import com.jfinal.kit.Kv;
import com.jfinal.kit.StrKit;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.Record;
import com.jfinal.plugin.activerecord.SqlPara;
import com.jfinal.plugin.activerecord.tx.Tx;
import com.ixtevik.model.Org;
import com.ixtevik.service.BaseService;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织信息表(stm_org)服务
 */
public class OrgService extends BaseService {

	public Page<Org> getOrgListByParentIdAndName(int pageNumber, int pageSize, String parentId, String name) {
		String sqlSelect = Org.dao.getSql("org.getOrgListSelect");
		String sqlExport = Org.dao.getSql("org.getOrgListExptor");
		// parentId is bound as given, and the name as a %name% contains pattern.
		return Org.dao.paginate(pageNumber, pageSize, sqlSelect, sqlExport, parentId, "%"+name+"%");
	}
	
	/**
	 * 查询组织信息(树结构数据)
	 * @param isInUse
	 * @param initRoot
	 * @return
	 */
	public List<Org> getTreeDataList(boolean isInUse,boolean initRoot) {
		Kv kv=Kv.create();
		if(isInUse){
			kv.set("inUse = ", 1);
		}
		SqlPara sql=Org.dao.getSqlPara("org.getTreeDataList",Kv.by("cond", kv));
		List<Org> orgList=Org.dao.find(sql);
		if(initRoot){
			Org org=new Org();
			org.setOrgId(0);
			org.setParentId(-1);
			org.put("name", "根节点");
			org.put("open", true);
			// The unsaved root has id 0 and parent -1, so orgs whose parentId is 0 sit under it.
			orgList.add(org);
		}
		return orgList;
	}

	/**
	 * 查询上级组织信息
	 * @param parentId
	 * @param orgName
	 * @return
	 */
	public Org getOrgByParentIdAndName(String parentId, String orgName) {
		String sql = Org.dao.getSql("org.getOrgByParentIdAndName");
		return Org.dao.findFirst(sql, parentId, orgName);
	}

	/**
	 * 删除组织信息
	 * @param orgId
	 * @return
	 */
	@Before(Tx.class)
	public boolean delOrgByOrgId(int orgId) {
		String sql = Org.dao.getSql("org.delOrgByOrgId");
		// The id is bound twice; the method returns true only when a row changes.
		return Db.update(sql, orgId, orgId) > 0;
	}

	/**
	 * 查询所有启用的组织信息
	 * @return
	 */
	public List<Org> queryAllOrgs() {
		Kv kv=Kv.create();
		kv.set("inUse = ", 1);
		SqlPara sql=Org.dao.getSqlPara("org.getTreeDataList",Kv.by("cond", kv));
		return Org.dao.find(sql);
	}

	/**
	 * 查询组织类别信息
	 * @param desc
	 */
	public List<Org> getOrgListByDesc(String desc) {
		// Kv.by starts the map with inUse = 1, so only enabled orgs are listed; a blank desc
		// leaves out the category filter.
		Kv kv = Kv.by("inUse = ", 1);
		
		if (StrKit.notBlank(desc)) {
			kv.set("orgDesc = ", desc);
		}
		SqlPara sql = Org.dao.getSqlPara("org.getTreeDataList", Kv.by("cond", kv));
		return Org.dao.find(sql);
	}
	
	/**
	 * 查询所有组织信息
	 */
	public List<Record> getAllOrgListByDesc() {
		List<Record> resultList = new ArrayList<Record>();
		// Reads through Db into plain Records rather than Org models.
		String sql = Db.getSql("org.getAllOrgListByDesc");
		List<Record> orgList = Db.find(sql);
		if (orgList != null) {
			for (Record record : orgList) {
				String orgDesc = record.getStr("orgDesc");
				String orgIds = record.getStr("orgIds");
				String orgNames = record.getStr("orgNames");
				// Ids split on commas and names split on newlines are paired by position: "1,2"
				// with "A\nB" gives {1, A} and {2, B}; fewer names than ids throws
				// ArrayIndexOutOfBoundsException.
				String[] idArray = orgIds.split(",");
				String[] nameArray = orgNames.split("\n");
				List<Record> recordList = new ArrayList<Record>();
				for (int i = 0; i < idArray.length; i ++) {
					String id = idArray[i];
					String name = nameArray[i];
					Record record1 = new Record();
					record1.set("id", id);
					record1.set("name", name);
					recordList.add(record1);
				}
				// The source row is cleared and reused as the output, keeping only orgType and
				// orgList.
				record.clear().set("orgType", orgDesc).set("orgList", recordList);
				resultList.add(record);
			}
		}
		return resultList;
	}
}
