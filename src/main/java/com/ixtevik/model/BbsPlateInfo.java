/*
 * ActiveRecord model for tb_plate, exposing only a shared query dao.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class BbsPlateInfo extends Model<BbsPlateInfo> {

	public static final BbsPlateInfo dao = new BbsPlateInfo().dao();
}
