/*
 * ActiveRecord model for tb_member_plate, exposing only a shared query dao.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class MemberPlate extends Model<MemberPlate> {

	public static final MemberPlate dao = new MemberPlate().dao();
}
