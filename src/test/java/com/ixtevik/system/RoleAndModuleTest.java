/*
 * Exercises the role and module services against seeded database rows. Before each test, four
 * tables are emptied and refilled with two roles, a two-level module tree and links for user 7.
 * Each test then compares service results with the ids of those rows, and two of the tests also
 * check row counts after deletions.
 */
package com.ixtevik.system;

import static org.junit.Assert.*;

import com.jfinal.aop.Duang;
import com.ixtevik.TestBase;
import com.ixtevik.model.Module;
import com.ixtevik.service.system.ModuleService;
import com.ixtevik.service.system.RoleService;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class RoleAndModuleTest extends TestBase {

	/**
	 * Ids of the seeded rows, reassigned before every test: a and b are top-level modules, a1 sits
	 * under a, and b1 sits under b.
	 */
	private int role, idle, a, b, a1, b1;

	@Before
	public void rows() {
		// Emptying the tables first makes counts and id lists depend only on the rows inserted
		// below.
		clear("stm_role", "stm_user_role", "stm_role_module", "stm_module");
		role = insert("stm_role", "roleId", "roleName", "编辑", "roleCode", "editor", "inUse", 1);
		idle = insert("stm_role", "roleId", "roleName", "停用", "roleCode", "idle", "inUse", 0);
		a = insert("stm_module", "moduleId", "parentId", 0, "moduleName", "系统管理", "sort", 1);
		b = insert("stm_module", "moduleId", "parentId", 0, "moduleName", "内容管理", "sort", 2);
		a1 = insert("stm_module", "moduleId", "parentId", a, "moduleName", "用户管理", "sort", 3);
		b1 = insert("stm_module", "moduleId", "parentId", b, "moduleName", "文章管理", "sort", 4);
		insert("stm_user_role", "userId", "userId", 7, "roleId", role);
		insert("stm_user_role", "userId", "userId", 7, "roleId", idle);
		insert("stm_role_module", "roleId", "roleId", role, "moduleId", a);
		insert("stm_role_module", "roleId", "roleId", role, "moduleId", a1);
	}

	private static List<Integer> ids(List<Module> modules) {
		return modules.stream().map(m -> m.getInt("moduleId")).collect(Collectors.toList());
	}

	@Test
	public void roles() {
		RoleService roles = Duang.duang(RoleService.class);
		assertEquals(List.of(role), roles.getRoleListByUserId(7).stream().map(r -> r.getInt("roleId")).collect(Collectors.toList()));
		assertEquals(1, roles.getRoleListByName(1, 10, "编").getTotalRow());
		// The name "x" matches nothing, so the row has to be found by its code.
		assertEquals(idle, roles.getRoleByNameOrCode("x", "idle").getInt("roleId").intValue());
		assertEquals(1, roles.getRoleListInUse(1).size());
		assertTrue(roles.delRoleById(role) && roles.delRoleModuleByRoleId(role));
		assertEquals(1, count("stm_role"));
		assertEquals(0, count("stm_role_module"));
	}

	@Test
	public void modules() {
		ModuleService modules = Duang.duang(ModuleService.class);
		assertEquals(List.of(a, a1), ids(modules.getUserModuleListByUserId(7)));
		assertEquals(List.of(a, b), ids(modules.getTopModuleList(0)));
		// Parent ids are passed as one comma-joined string, and user 0 is expected to apply no
		// per-user narrowing.
		assertEquals(List.of(a1, b1), ids(modules.getModuleListByParentId(a + "," + b, true, 0)));
		assertEquals(List.of(b1), ids(modules.getModuleListByParentId(String.valueOf(b), false, 0)));
		assertEquals(1, modules.getModuleListByParentIdAndName(1, 10, String.valueOf(a), "用户").getTotalRow());
		assertEquals(a1, modules.getModuleByParentIdAndName(String.valueOf(a), "用户管理").getInt("moduleId").intValue());
		assertEquals(List.of(a, a1), ids(modules.getModuleListByRoleId(role)));
		List<Module> tree = modules.getTreeDataList(true, true);
		// Five entries are the four modules plus a root node, which is expected last.
		assertEquals(5, tree.size());
		assertEquals("根节点", tree.get(4).getStr("name"));
		assertEquals("内容管理", tree.get(1).getStr("name"));
		assertTrue(modules.delModuleByModuleId(b1));
		assertEquals(3, count("stm_module"));
	}

	@Test
	public void moduleListNarrowedToOneUser() {
		ModuleService modules = Duang.duang(ModuleService.class);
		// User 7's active role links only a and a1, so b and b1 are dropped, and user 8 has no
		// roles at all.
		assertEquals(List.of(a), ids(modules.getTopModuleList(7)));
		assertEquals(List.of(a1), ids(modules.getModuleListByParentId(a + "," + b, true, 7)));
		assertTrue(modules.getTopModuleList(8).isEmpty());
	}
}
