/*
 * ActiveRecord model for t_book_info, exposing only a shared query dao.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class BookInfo extends Model<BookInfo> {

	public static final BookInfo dao = new BookInfo().dao();
}
