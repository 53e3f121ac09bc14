/*
 * Pages system log entries with optional filters. An empty map uses the fixed no-condition
 * template. Otherwise keyword, title and date bounds become a condition map, the conditions
 * template is rendered, and its SQL text becomes the from/where part, with no bound parameters.
 */
package com.ixtevik.service.system;

import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.SqlPara;
import com.ixtevik.api.utils.DateKit;
import com.ixtevik.api.utils.StrKit;
import com.ixtevik.model.LogInfo;
import com.ixtevik.model.Module;
import com.ixtevik.service.BaseService;

import java.util.Map;

/**
 * 系统日志(stm_Log_info)服务
 */
public class LogInfoService extends BaseService {

	public Page<LogInfo> getLogInfoList(int pageNumber, int pageSize, Map<String, String> paraMap) {
		String sqlSelect = LogInfo.dao.getSql("loginfo.getLogInfoListSelect");
		String sqlExceptSelect = LogInfo.dao.getSql("loginfo.getLogInfoListExceptSelectNoCondition");
		// A non-empty map without usable values still takes this path and renders the template
		// with an empty condition map.
		if (!paraMap.isEmpty()) {
			Kv kv = Kv.create();
			String keyword = paraMap.get("keyword");
			String datemin = paraMap.get("datemin");
			String datemax = paraMap.get("datemax");
			String title = paraMap.get("title");
			// 条件值直接拼入SQL,需转义引号与反斜杠
			if (StrKit.notBlank(keyword))
				kv.set("content like ", "'%" + keyword.replace("\\", "\\\\").replace("'", "''") + "%'");
			if (StrKit.notBlank(title))
				kv.set("title =", "'" + title.replace("\\", "\\\\").replace("'", "''") + "'");
			if (StrKit.notBlank(datemin))
				kv.set("recordTime > ", DateKit.convertTimeStr2Long(datemin));
			if (StrKit.notBlank(datemax))
				kv.set("recordTime < ", DateKit.convertTimeStr2Long(datemax));
			// Only getSql() is kept, so every condition value has to be embedded in the text; the
			// template is read through Module.dao.
			SqlPara sql = Module.dao.getSqlPara("loginfo.getLogInfoListExceptSelect", Kv.by("cond", kv));
			sqlExceptSelect = sql.getSql();
		}
		return LogInfo.dao.paginate(pageNumber, pageSize, sqlSelect, sqlExceptSelect);
	}

}
