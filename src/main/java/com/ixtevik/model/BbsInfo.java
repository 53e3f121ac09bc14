/*
 * ActiveRecord model for tb_bbs_info, exposing only a shared query dao.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class BbsInfo extends Model<BbsInfo> {

	public static final BbsInfo dao = new BbsInfo().dao();
}
