/*
 * Reads and updates attachment rows. The queries pass a Kv condition map as "cond" to a named SQL
 * template. The updates build SQL text with one ? per comma-separated value, adding values to a
 * shared parameter list whose order must match the placeholders.
 */
package com.ixtevik.service.cms;

import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Record;
import com.jfinal.plugin.activerecord.SqlPara;
import com.ixtevik.api.utils.StrKit;
import com.ixtevik.model.FileAttach;
import com.ixtevik.service.BaseService;

import java.util.ArrayList;
import java.util.List;

public class FileAttachService extends BaseService {

	/**
	 * 根据附件id，查询附件列表
	 * @param fileAttachIds
	 * @return
	 */
	public List<FileAttach> queryFileAttachsByIds(String fileAttachIds) {
		Kv kv = Kv.create();
		if (StrKit.notBlank(fileAttachIds)) {
			// The key carries the column and operator, and the value is the array of ids. Blank
			// input leaves the condition map empty.
			kv.set("fileId in ", fileAttachIds.split(","));
		}
		SqlPara sql = FileAttach.dao.getSqlPara("fileattach.queryFileAttachsByIds", Kv.by("cond", kv));
		return FileAttach.dao.find(sql);
	}
	/**
	 * 根据bussinessid和filetype列表查询使用中的fileattach列表
	 * @param bussinessId
	 * @param fileTypes
	 * @return
	 */
	public List<FileAttach> queryFileAttachsByBussinessIdAndFileType(String bussinessId, String fileTypes) {
		Kv kv = Kv.create();
		// Every query from this method is limited to attachments in use.
		kv.set("inUse = ", 1);
		if (StrKit.notBlank(bussinessId)) {
			kv.set("bussinessId = ", bussinessId);
		}
		if (StrKit.notBlank(fileTypes)) {
			kv.set("fileType in ", fileTypes.split(","));
		}
		SqlPara sql = FileAttach.dao.getSqlPara("fileattach.queryFileAttachsByCondition", Kv.by("cond", kv));
		return FileAttach.dao.find(sql);
	}
	
	
	
	/**
	 * 根据文件id更具文件类型，更新业务id，并置inuse为1
	 * @param bussinessId
	 * @param fileIds
	 * @param fileTypes
	 * @return
	 */
	public boolean updateFileBussinessIdByFileIds(Integer bussinessId, String fileIds, String fileTypes) {
		// bussinessId goes in first, then the ids, then the types, matching the order of ? in the
		// statement.
		List<Object> params = new ArrayList<Object>();
		params.add(bussinessId);
		String idHolders = inPlaceholders(fileIds, params);
		String typeHolders = inPlaceholders(fileTypes, params);
		// If either list has no usable values its placeholder is "null", and "in (null)" matches
		// no row, so the method returns false.
		String sql = "update t_file_attach set bussinessId = ?, inUse = 1 where fileId in ( " + idHolders + " ) AND fileType in (" + typeHolders + ")";
		return Db.update(sql, params.toArray()) > 0;
	}
	
	/**
	 * 更新附件的使用状态
	 * @param fileIds
	 * @param useOrUnuse
	 * @return
	 */
	public boolean updateFileAttachUnUse(String fileIds, int useOrUnuse) {
		// Blank input returns true without touching the database.
		if(StrKit.isBlank(fileIds)) {
			return true;
		}
		List<Object> params = new ArrayList<Object>();
		params.add(useOrUnuse);
		String idHolders = inPlaceholders(fileIds, params);
		String sql = "update t_file_attach set inUse = ? where fileId in (" + idHolders + ")";
		return Db.update(sql, params.toArray()) > 0;
	}
	
	/**
	 * 将逗号分隔的值转换为占位符，并把各个值加入参数列表
	 */
	private static String inPlaceholders(String values, List<Object> params) {
		StringBuilder sb = new StringBuilder();
		if (values != null) {
			for (String value : values.split(",")) {
				String v = value.trim();
				if (v.isEmpty()) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append("?");
				params.add(v);
			}
		}
		return sb.length() > 0 ? sb.toString() : "null";
	}
	
	/**
	 * 获取相应的附件
	 * @return
	 */
	public List<String> getFileAttachByBussinessAndFileType(int fileType,int bussinessId){
		// Splits the first row's info column on commas. No row or a null info gives an empty list,
		// and the pieces are not trimmed.
		SqlPara sql = FileAttach.dao.getSqlPara("fileattach.getFileAttachByBussinessAndFileType", fileType ,bussinessId);
		Record record = Db.findFirst(sql);
		List<String> imList = new ArrayList<String>();
		if(record != null){
			Object info = record.get("info");
			if(info != null){
				String[] images = info.toString().split(",");
				for(String impath : images){
					imList.add(impath);
				}
			}
		}
		return imList;
	}
	
	
}
