/*
 * ActiveRecord model for tb_bbs_content, exposing only a shared query dao.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class BbsContent extends Model<BbsContent> {

	public static final BbsContent dao = new BbsContent().dao();
}
