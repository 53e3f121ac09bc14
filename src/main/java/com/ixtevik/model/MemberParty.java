/*
 * ActiveRecord model for t_member_party, exposing only a shared query dao.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class MemberParty extends Model<MemberParty> {

	public static final MemberParty dao = new MemberParty().dao();
}
