/*
 * ActiveRecord model for t_file_attach, reading a file's id, stored path and type code as typed
 * values.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class FileAttach extends Model<FileAttach> {

	public static final FileAttach dao = new FileAttach().dao();

	public Integer getFileId() {
		return getInt("fileId");
	}

	public String getFilePath() {
		return getStr("filePath");
	}

	public String getFileType() {
		return getStr("fileType");
	}
}
