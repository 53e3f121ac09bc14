/*
 * ActiveRecord model for t_party_collection, exposing only a shared query dao.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class PartyCollection extends Model<PartyCollection> {

	public static final PartyCollection dao = new PartyCollection().dao();
}
