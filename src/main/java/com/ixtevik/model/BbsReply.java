/*
 * ActiveRecord model for tb_bbs_reply, exposing only a shared query dao.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class BbsReply extends Model<BbsReply> {

	public static final BbsReply dao = new BbsReply().dao();
}
