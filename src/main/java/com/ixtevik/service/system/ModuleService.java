/*
 * Loads permission modules for a user, by parent, as a tree or as a page. getModuleListByParentId
 * is the shared path: it fills a condition map from the parent id or ids and an optional user id,
 * then renders the listing template. getTopModuleList calls it with parent 0. String ids pass
 * through toIdList, which parses each comma-separated part as a long before it goes into the map.
 */
package com.ixtevik.service.system;

import com.jfinal.aop.Before;
import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.SqlPara;
import com.jfinal.plugin.activerecord.tx.Tx;
import com.ixtevik.model.Module;
import com.ixtevik.service.BaseService;

import java.util.List;

/**
 * 系统权限表(stm_module)服务
 */
public class ModuleService extends BaseService {
	
	public List<Module> getUserModuleListByUserId(int userId) {
		String sql = Module.dao.getSql("module.getUserModuleListByUserId");
		return Module.dao.find(sql, userId);
	}

	public List<Module> getTopModuleList(int userId) {
		// Parent id 0 selects top-level modules, and isIn false makes it an equality match.
		return getModuleListByParentId(0, false, userId);
	}
	
	public List<Module> getModuleListByParentId(Object parentId,boolean isIn,int userId) {
		Kv kv=Kv.create();
		// With isIn, the ids become a parenthesised list; for example "3, 5" becomes "(3,5)".
		if(isIn){
			kv.set("s.parentId in ", "("+toIdList(parentId)+")");
		}else{
			// Strings are normalized through toIdList; other objects, such as an Integer, go into
			// the map unchanged.
			kv.set("s.parentId = ", parentId instanceof CharSequence ? toIdList(parentId) : parentId);
		}
		// A userId of 0 or less drops the user filter.
		if(userId>0){
			kv.set("u.userId= ", userId);
		}
		SqlPara sql=Module.dao.getSqlPara("module.getModuleListByParentIdAndUserId",Kv.by("cond", kv));
		return Module.dao.find(sql);
	}

	/**
	 * Splits on commas, trims each part and appends its parsed long, so "7, 08" gives "7,8"; an
	 * empty or non-numeric part, or a null read as "null", makes Long.parseLong throw
	 * NumberFormatException.
	 */
	private static String toIdList(Object ids) {
		StringBuilder sb = new StringBuilder();
		for (String part : String.valueOf(ids).split(",")) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(Long.parseLong(part.trim()));
		}
		return sb.toString();
	}

	public Page<Module> getModuleListByParentIdAndName(int pageNumber, int pageSize, String parentId, String name) {
		String sqlSelect = Module.dao.getSql("module.getModuleListSelect");
		String sqlExport = Module.dao.getSql("module.getModuleListExptor");
		return Module.dao.paginate(pageNumber, pageSize, sqlSelect, sqlExport, parentId, "%"+name+"%");
	}
	
	/**
	 * 查询权限信息(树结构数据)
	 * @param isInUse
	 * @param initRoot
	 * @return
	 */
	public List<Module> getTreeDataList(boolean isInUse,boolean initRoot) {
		Kv kv=Kv.create();
		if(isInUse){
			kv.set("inUse = ", 1);
		}
		SqlPara sql=Module.dao.getSqlPara("module.getTreeDataList",Kv.by("cond", kv));
		List<Module> moduleList=Module.dao.find(sql);
		if(initRoot){
			// Appends an unsaved root with id 0 and parent -1 for the tree, in the same way as the
			// other tree queries.
			Module module=new Module();
			module.setModuleId(0);
			module.setParentId(-1);
			module.put("name", "根节点");
			module.put("open", true);
			moduleList.add(module);
		}
		return moduleList;
	}

	/**
	 * 查询权限信息
	 * @param parentId
	 * @param moduleName
	 * @return
	 */
	public Module getModuleByParentIdAndName(String parentId, String moduleName) {
		String sql = Module.dao.getSql("module.getModuleByParentIdAndName");
		return Module.dao.findFirst(sql, parentId, moduleName);
	}

	/**
	 * 删除权限
	 * @param moduleId
	 * @return
	 */
	@Before(Tx.class)
	public boolean delModuleByModuleId(int moduleId) {
		String sql = Module.dao.getSql("module.delModuleByModuleId");
		// Runs inside the Tx transaction and returns true only when at least one row is deleted.
		return Db.update(sql, moduleId) > 0;
	}

	/**
	 * 根据角色查询权限
	 * @param roleId
	 * @return
	 */
	public List<Module> getModuleListByRoleId(int roleId) {
		String  sql  = Module.dao.getSql("module.getModuleListByRoleId");
		// Binds the role id and returns that role's module rows.
		return Module.dao.find( sql, roleId);
	}
}
