/*
 * Wraps queries on the site table: each method loads a named SQL template through the Site model
 * and runs it with JFinal ActiveRecord. The tree query builds a condition map that the template
 * renders as filters. Paging and lookup methods bind positional parameters, and the link-delete
 * runs a plain update through Db.
 */
package com.ixtevik.service.cms;

import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.SqlPara;
import com.ixtevik.model.Site;
import com.ixtevik.service.BaseService;

import java.util.List;

/**
 * 站点信息表(stm_site)服务
 */
public class SiteService extends BaseService {

	/**
	 * 查询站点信息(树结构数据)
	 * @param isInUse
	 * @param initRoot
	 * @return
	 */
	public List<Site> getTreeDataList(boolean isInUse,boolean initRoot) {
		// Each key holds a column and its operator ("inUse = "), so the template can render it as
		// a condition; an empty map adds no filter.
		Kv kv=Kv.create();
		if(isInUse){
			kv.set("inUse = ", 1);
		}
		SqlPara sql=Site.dao.getSqlPara("site.getTreeDataList",Kv.by("cond", kv));
		List<Site> siteList=Site.dao.find(sql);
		// The added root has id 0 and parent -1, so rows whose parentId is 0 hang under it in a
		// tree; it is appended last and never saved.
		if(initRoot){
			Site site=new Site();
			site.setSiteId(0);
			site.setParentId(-1);
			site.put("name", "根节点");
			site.put("open", true);
			siteList.add(site);
		}
		return siteList;
	}

	public Page<Site> getSiteListByParentIdAndName(int pageNumber, int pageSize, String parentId, String name) {
		String sqlSelect = Site.dao.getSql("site.getSiteListSelect");
		String sqlExport = Site.dao.getSql("site.getSiteListExptor");
		// parentId is bound as given, and the name is wrapped as %name% for a contains match; a
		// null name becomes "%null%".
		return Site.dao.paginate(pageNumber, pageSize, sqlSelect, sqlExport, parentId, "%"+name+"%");
	}
	

	public List<Site> getAllSites(){
		String sql = Site.dao.getSql("site.getAllSites");
		return Site.dao.find(sql);
	}

	public Site getSiteByParentIdAndName(String parentId, String siteName) {
		String sql = Site.dao.getSql("site.getSiteByParentIdAndName");
		return Site.dao.findFirst(sql, parentId, siteName);
	}


	public boolean delUserSiteByUserId(int userId) {
		String sql = Site.dao.getSql("site.delUserSiteByUserId");
		// The check is >= 0, so this returns true whenever the update runs, even when the user had
		// no site links.
		return Db.update(sql, userId) >= 0;
	}


	public List<Site> getSiteListByUserId(Object userId) {
		String  sql  = Site.dao.getSql("site.getSiteListByUserId");
		// The constant 1 is bound to the template's second placeholder, after the user id.
		return Site.dao.find( sql, userId,1);
	}

}
