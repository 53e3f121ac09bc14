package com.ixtevik;

import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Record;
import com.ixtevik.api.config.MarioConfig;

import org.junit.BeforeClass;

/**
 * Starts the database and Redis through MarioConfig; helpers to empty tables and insert rows.
 */
public abstract class TestBase {

	@BeforeClass
	public static void startUp() {
		MarioConfig.start();
	}

	protected static void clear(String... tables) {
		for (String table : tables) {
			Db.update("DELETE FROM " + table);
		}
	}

	/** Inserts one row of column/value pairs and returns the value of the key column pk. */
	protected static int insert(String table, String pk, Object... pairs) {
		Record r = new Record();
		for (int i = 0; i < pairs.length; i += 2) {
			r.set((String) pairs[i], pairs[i + 1]);
		}
		Db.save(table, pk, r);
		return r.getInt(pk);
	}

	protected static int count(String table) {
		return Db.queryInt("SELECT COUNT(*) FROM " + table);
	}
}
