/*
 * Manages columns, which form a tree through parentId and belong to a site, plus the
 * user-to-column link table. Filtered queries pass a condition map under "cond" to named
 * templates. The paged list reuses only the generated SQL text, which is why its values are quoted
 * inline by toSqlLiteral. The tree method can append a synthetic root node, and the deletes run
 * through Db.update with their results reduced to booleans.
 */
package com.ixtevik.service.cms;

import com.jfinal.aop.Before;
import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.SqlPara;
import com.jfinal.plugin.activerecord.tx.Tx;
import com.ixtevik.api.utils.StrKit;
import com.ixtevik.model.Column;
import com.ixtevik.model.UserColumn;
import com.ixtevik.service.BaseService;

import java.util.List;
import java.util.Map;

public class ColumnService extends BaseService{

	/**
	 * 根据父节点ID获取补足count操作的筛选记录
	 * @param pageNumber
	 * @param pageSize
	 * @param paramMap
	 * @return
	 */
	public Page<Column> getColumnListByCondition(int pageNumber, int pageSize,Map<String, String> paramMap){
		String sqlSelect = Column.dao.getSql("column.getColumnListSelect");
		// This is the default non-select part, used as is when no filters are given.
		String sqlExport = Column.dao.getSql("column.getColumnListExptor");
		if(!paramMap.isEmpty()){
			Kv kv = Kv.create();
			String parentId = paramMap.get("parentId");
			String columnName = paramMap.get("columnName");
			String siteId = paramMap.get("siteId");
			
			// inUse 1 applies only inside this branch, so an empty paramMap lists columns
			// regardless of inUse.
			kv.set("inUse = ", 1);
			if(StrKit.notBlank(parentId)){
				kv.set("parentId = ",toSqlLiteral(parentId));
			}
			
			if(StrKit.notBlank(columnName)){
				kv.set("columnName like ", toSqlLiteral("%"+columnName+"%"));
			}
			if(StrKit.notBlank(siteId)){
				kv.set("siteId = ",toSqlLiteral(siteId));
			}
			//导出记录
			SqlPara  sql = Column.dao.getSqlPara("column.getColumnListExptorCondition", Kv.by("cond", kv));
			// getSql keeps only the text and drops the SqlPara's parameter list, so every value
			// above has to be inlined as a quoted literal.
			sqlExport = sql.getSql();
		}
		
		// paginate takes the select clause and the rest of the statement separately.
		return Column.dao.paginate(pageNumber, pageSize, sqlSelect,sqlExport);
	}
	/**
	 * 树形列表
	 * @param isInUse
	 * @param initRoot
	 * @param siteId 区域ID
	 * @return
	 */
	public List<Column> getTreeDataList(boolean isInUse,boolean initRoot,String siteId){
		Kv kv = Kv.create();
		/**判断查询用途状态*/
		if(isInUse){
			kv.set("inUse = ", 1);
		}
		
		/**判断查询区域节点ID条件*/
		if(StrKit.notBlank(siteId)){
			kv.set("siteId = ", siteId);
		}
		
		SqlPara sql = Column.dao.getSqlPara("column.getTreeDataList",Kv.by("cond", kv));
		List<Column> columnList = Column.dao.find(sql);
		
		/**是否加入根节点*/
		if(initRoot){
			Column column = new Column();
			// The synthetic root has id 0 and parentId -1, and it is appended after the queried
			// rows.
			column.setColumnId(0);
			column.setParentId(-1);
			/**判断区域ID是否为空*/
			if(StrKit.isBlank(siteId)){
				// A blank siteId defaults to site 1; otherwise the value must parse as an integer,
				// or Integer.valueOf throws NumberFormatException.
				column.setSiteId(1);
			}else{
				column.setSiteId(Integer.valueOf(siteId));
			}
			column.put("name","根节点");
			column.put("open",true);
			columnList.add(column);
		}
		
		
		return columnList;
	}
	/**
	 * 根据parentID和columnName检索
	 * @param parentId
	 * @param columnName
	 * @return
	 */
	public Column getColumnByParentIdAndName(String parentId,String columnName){
		String sql = Column.dao.getSql("column.getColumnByParentIdAndName");
		return Column.dao.findFirst(sql, parentId,columnName);
	}
	/**
	 * 根据columnId删除节点以及该节点的子节点
	 * @param columnId
	 * @return
	 */
	@Before(Tx.class)
	public boolean delColumnByColumnId(int columnId){
		// Runs inside JFinal's Tx interceptor; columnId fills both placeholders of the template.
		String sql = Column.dao.getSql("column.delColumnByColumnId");
		return Db.update(sql,columnId,columnId) > 0;
	}
	
	/**
	 * 根据区域节点Id查找所有栏目
	 * @param siteId
	 * @return
	 */
	public List<Column> getColumnsBySiteId(String siteId){
		Kv kv = Kv.create();
		kv.set("inUse = ", 1);
		if(StrKit.notBlank(siteId)){
			kv.set("siteId = ", siteId);
		}
		SqlPara sql = Column.dao.getSqlPara("column.getColumnsBySiteId",Kv.by("cond", kv));
		return Column.dao.find(sql);
		
	}
	
	/**
	 * 根据UserId和siteId查找所能管理的所有栏目
	 * @param userId
	 * @param siteId 区域Id
	 * @return
	 */
	public List<Column> getColumnsByUserIdAndSiteId(int userId,String siteId){
		Kv kv = Kv.create();
		
		// The conditions use the uc and c table aliases that the template defines; siteId is added
		// only when non-blank.
		kv.set("uc.userId = ", userId)
		.set("c.inUse = ", 1);
		
		if(StrKit.notBlank(siteId)){
			kv.set("c.siteId = ", siteId);
		}
		
		SqlPara sql = Column.dao.getSqlPara("column.getColumnsByUserIdAndSiteId", Kv.by("cond", kv));
		
		return Column.dao.find(sql);
	}
	
	/**
	 * 根据userId丛中间表中获取用户可管理的栏目集合
	 * @param userId
	 * @return
	 */
	public List<UserColumn> getColumnIdByUserId(int userId){
		String sql = UserColumn.dao.getSql("column.getColumnByUserId");
		return UserColumn.dao.find(sql,userId);
	}
	
	/**
	 * 根据userId删除中间表数据
	 * @param userId
	 * @return
	 */
	public boolean delUserColumnByUserId(int userId){
		String sql = UserColumn.dao.getSql("column.delUserColumnByUserId");
		// The >= 0 test returns true even when the user had no rows, so clearing an empty set
		// still counts as done.
		return Db.update(sql,userId) >= 0;
	}
	
	
	/**
	 * 根据父节点获取所有子节点
	 * @param parentId
	 * @return
	 */
	public List<Column> getColumnsByParentId(String parentId){
		
		String sql = Column.dao.getSql("column.getColumnsByParentId");
		return Column.dao.find(sql, parentId);
	}
	
	private static String toSqlLiteral(String value){
		// Doubles backslashes and single quotes and wraps the value in quotes: it's becomes
		// 'it''s'.
		return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
	}
}
