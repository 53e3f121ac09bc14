/*
 * Tests BaseService.saveLog together with the filtered paging of LogInfoService, then UserService
 * lookups, paging and deletion along with role links. Log filters go through a map holding at most
 * one key, built by a small helper.
 */
package com.ixtevik.system;

import static org.junit.Assert.*;

import com.jfinal.aop.Duang;
import com.ixtevik.TestBase;
import com.ixtevik.api.utils.DateKit;
import com.ixtevik.enums.MarioEnum;
import com.ixtevik.service.BaseService;
import com.ixtevik.service.system.LogInfoService;
import com.ixtevik.service.system.UserService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class LogAndUserTest extends TestBase {

	/**
	 * Runs one log page query with at most one filter; a null key means no filter. Returns the
	 * total row count.
	 */
	private int logs(String key, String value) {
		Map<String, String> para = new HashMap<>();
		if (key != null) {
			para.put(key, value);
		}
		return Duang.duang(LogInfoService.class).getLogInfoList(1, 10, para).getTotalRow();
	}

	@Test
	public void saveLogThenPageWithFilters() {
		clear("stm_Log_info");
		assertTrue(BaseService.saveLog(1, "admin", "added user o'neil", MarioEnum.CategoryType2, "127.0.0.1", 0, "", "", 2, 1));
		assertTrue(BaseService.saveLog(1, "admin", "added role", MarioEnum.CategoryType3, "127.0.0.1", 0, "", "", 2, 1));
		// CategoryType is refused (false), while CategoryType2 and CategoryType3 are saved.
		assertFalse(BaseService.saveLog(1, "admin", "header", MarioEnum.CategoryType, "127.0.0.1", 0, "", "", 2, 1));
		assertEquals(2, logs(null, null));
		// A keyword containing a quote matches the one entry that holds it.
		assertEquals(1, logs("keyword", "o'neil"));
		// The CategoryType3 entry is found by the title 角色管理.
		assertEquals(1, logs("title", "角色管理"));
		String today = DateKit.toStr(new Date());
		// Both logs are from today: datemin today includes them, and datemax today excludes them.
		assertEquals(2, logs("datemin", today));
		assertEquals(0, logs("datemax", today));
	}

	@Test
	public void usersFoundPagedAndDeletedWithRoleLinks() {
		clear("stm_user", "stm_user_role");
		int admin = insert("stm_user", "userId", "loginId", "admin", "userName", "管理员");
		insert("stm_user", "userId", "loginId", "zhang", "userName", "张三");
		insert("stm_user_role", "userId", "userId", admin, "roleId", 1);
		UserService users = Duang.duang(UserService.class);
		assertEquals(admin, users.getUserByLoginId("admin").getUserId().intValue());
		assertNull(users.getUserByLoginId("nobody"));
		assertEquals(1, users.getUserList(1, 10, "张").getTotalRow());
		assertEquals(2, users.getUserList(1, 10, "").getTotalRow());
		// Deleting the user and its role links removes both, so login lookup gives null.
		assertTrue(users.delUserById(admin) && users.delUserRoleByUserId(admin));
		assertNull(users.getUserByLoginId("admin"));
		assertEquals(0, count("stm_user_role"));
	}
}
