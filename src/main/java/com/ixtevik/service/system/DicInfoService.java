/*
 * Serves data-dictionary entries through named SQL templates on the Dicinfo model. Paging and
 * single lookups bind positional parameters, while the tree and child queries pass a map of
 * "column operator" keys that the template renders as conditions. Deleting an entry runs in a
 * transaction and also removes cached keys matching dicCode_list_*.
 */
package com.ixtevik.service.system;

import com.jfinal.aop.Before;
import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.SqlPara;
import com.jfinal.plugin.activerecord.tx.Tx;
import com.ixtevik.api.utils.CacheUtil;
import com.ixtevik.model.Dicinfo;
import com.ixtevik.service.BaseService;

import java.util.List;

/**
 * 数据字典表(stm_dicinfo)服务
 */
public class DicInfoService extends BaseService {

	public Page<Dicinfo> getDicInfoListByParentIdAndName(int pageNumber, int pageSize, String parentId, String name) {
		String sqlSelect = Dicinfo.dao.getSql("dicinfo.getDicInfoListSelect");
		String sqlExport = Dicinfo.dao.getSql("dicinfo.getDicInfoListExptor");
		// parentId is bound as given, and the name as a %name% pattern for a contains match.
		return Dicinfo.dao.paginate(pageNumber, pageSize, sqlSelect, sqlExport, parentId, "%"+name+"%");
	}

	/**
	 * 查询字典信息(树结构数据)
	 * @param isInUse
	 * @param initRoot
	 * @return
	 */
	public List<Dicinfo> getTreeDataList(boolean isInUse,boolean initRoot) {
		Kv kv=Kv.create();
		if(isInUse){
			kv.set("inUse = ", 1);
		}
		SqlPara sql=Dicinfo.dao.getSqlPara("dicinfo.getTreeDataList",Kv.by("cond", kv));
		List<Dicinfo> dicInfoList=Dicinfo.dao.find(sql);
		// Appends an unsaved root with id 0 and parent -1, named 根节点 and flagged open, so rows
		// whose parentId is 0 sit under it in a tree view.
		if(initRoot){
			Dicinfo dicInfo=new Dicinfo();
			dicInfo.setDicId(0);
			dicInfo.setParentId(-1);
			dicInfo.put("name", "根节点");
			dicInfo.put("open", true);
			dicInfoList.add(dicInfo);
		}
		return dicInfoList;
	}

	/**
	 * 根据上级ID和名称查询字典
	 * @param parentId
	 * @param dicName
	 * @return
	 */
	public Dicinfo getDicInfoByParentIdAndName(String parentId, String dicName) {
		String sql = Dicinfo.dao.getSql("dicinfo.getDicInfoByParentIdAndName");
		// Binds parent id and name in order, and returns the first match or null.
		return Dicinfo.dao.findFirst(sql, parentId, dicName);
	}

	

	/**
	 * 删除字典
	 * @param dicInfoId
	 * @return
	 */
	@Before(Tx.class)
	public boolean delDicInfoByDicInfoId(int dicInfoId) {
		String sql = Dicinfo.dao.getSql("dicinfo.delDicInfoByDicInfoId");
		// The cache is cleared before the delete runs, so it is emptied even when no row matches.
		CacheUtil.removeAll("mario_system_cahce_name", "dicCode_list_*");//清空
		// The id is bound twice to fill two placeholders in the template; the method returns true
		// only if at least one row changed.
		return Db.update(sql, dicInfoId, dicInfoId) > 0;
	}

	public List<Dicinfo> getDicinfoByDicCode(String dicCode) {
		String sql = Dicinfo.dao.getSql("dicinfo.getDicinfoByDicCode");
		return Dicinfo.dao.find(sql, dicCode);
	}

	public List<Dicinfo> getAllManagerLine() {
		String sql = Dicinfo.dao.getSql("dicinfo.getAllManagerLine");
		return Dicinfo.dao.find(sql);
	}

	public List<Dicinfo> getAllStation() {
		String sql = Dicinfo.dao.getSql("dicinfo.getAllStation");
		return Dicinfo.dao.find(sql);
	}

	/**
	 * 根据上级ID查询启用的子字典
	 * @param parentId
	 * @return
	 */
	public List<Dicinfo> getSonDicListsByParentId(Integer parentId) {
		Kv kv=Kv.create();
		// inUse = 1 always applies; a null parentId drops the parent filter and returns every
		// enabled entry.
		kv.set("inUse = ", 1);
		if(parentId!=null) {			
			kv.set("parentId = ", parentId);
		}
		SqlPara sql=Dicinfo.dao.getSqlPara("dicinfo.getSonDicListsByParentId",Kv.by("cond", kv));
		return Dicinfo.dao.find(sql);
	}
	
}
