/*
 * Checks MarioEnum lookups and FileUtil naming without touching the database. It covers lookup by
 * value, by description and by partial code, plus random file names and dated save folders.
 */
package com.ixtevik;

import static org.junit.Assert.*;

import com.ixtevik.api.utils.DateKit;
import com.ixtevik.enums.MarioEnum;
import com.ixtevik.util.FileUtil;

import java.util.Date;

import org.junit.Test;

public class EnumAndFileTest {

	@Test
	public void lookups() {
		assertEquals("站点管理", MarioEnum.findEnumDescByLike(MarioEnum.CategoryType, 215, 2));
		assertEquals(MarioEnum.FileType7, MarioEnum.findEnumByValue(MarioEnum.FileType, "7"));
		assertEquals("IOS", MarioEnum.findEnumDescByValue("SourceType", "4"));
		// A value missing from the group yields null rather than an exception.
		assertNull(MarioEnum.findEnumDescByValue(MarioEnum.LogType, 9));
	}

	@Test
	public void descLookupsSearchEveryGroup() {
		// The description is searched across every group passed in, and the first group's match
		// comes back as the enum constant.
		assertEquals(MarioEnum.SourceType1, MarioEnum.findValueByEnumDescNew("PC后台", MarioEnum.SourceType, MarioEnum.LogType));
		assertEquals(MarioEnum.LogType2, MarioEnum.findValueByEnumDescNew("后台 日志", MarioEnum.SourceType, MarioEnum.LogType));
		assertEquals("1", MarioEnum.findValueByEnumDesc("PC后台", MarioEnum.SourceType, MarioEnum.LogType));
		// A description absent from all the groups yields null.
		assertNull(MarioEnum.findValueByEnumDesc("none", MarioEnum.SourceType, MarioEnum.LogType));
	}

	@Test
	public void fileNaming() {
		// A generated name is exactly 32 lowercase hex characters.
		assertTrue(FileUtil.buildFileName().matches("[0-9a-f]{32}"));
		String day = DateKit.toStr(new Date(), "/yyyy/MM/dd/");
		// The folder is a prefix chosen by file type followed by today's date as /yyyy/MM/dd/.
		// Type 7 maps to personVido, and the unknown type 99 falls back to other.
		assertEquals("personVido" + day, FileUtil.buildSaveFolder("7"));
		assertEquals("other" + day, FileUtil.buildSaveFolder("99"));
	}
}
