/*
 * Tests OrgService and DicInfoService hierarchies, plus ForumService's tree over one dictionary
 * branch. Rows form parent/child chains, some with inUse 0, to check filtering, grouping and
 * cascading deletes. The dictionary test also checks that deleting an entry evicts matching keys
 * from the system cache.
 */
package com.ixtevik.system;

import static org.junit.Assert.*;

import com.jfinal.aop.Duang;
import com.jfinal.plugin.activerecord.Record;
import com.ixtevik.TestBase;
import com.ixtevik.api.utils.CacheUtil;
import com.ixtevik.model.Dicinfo;
import com.ixtevik.service.cms.ForumService;
import com.ixtevik.service.system.DicInfoService;
import com.ixtevik.service.system.OrgService;

import java.util.List;

import org.junit.Test;

public class OrgAndDicTest extends TestBase {

	@Test
	public void organisations() {
		clear("stm_org");
		int top = insert("stm_org", "orgId", "parentId", 0, "orgName", "公交集团", "orgDesc", "公司", "sort", 1);
		int team = insert("stm_org", "orgId", "parentId", top, "orgName", "一车队", "orgDesc", "车队", "sort", 2);
		int other = insert("stm_org", "orgId", "parentId", 0, "orgName", "客运公司", "orgDesc", "公司", "sort", 3);
		// A disused company, left out by the in-use queries below.
		insert("stm_org", "orgId", "parentId", 0, "orgName", "旧公司", "orgDesc", "公司", "sort", 4, "inUse", 0);
		OrgService orgs = Duang.duang(OrgService.class);
		assertEquals(1, orgs.getOrgListByParentIdAndName(1, 10, String.valueOf(top), "车").getTotalRow());
		assertEquals(team, orgs.getOrgByParentIdAndName(String.valueOf(top), "一车队").getInt("orgId").intValue());
		assertEquals(4, orgs.getTreeDataList(true, true).size());
		// The disused org is excluded, leaving 3.
		assertEquals(3, orgs.queryAllOrgs().size());
		assertEquals(2, orgs.getOrgListByDesc("公司").size());
		// Orgs are grouped by orgDesc into records holding orgType and orgList. The group order
		// isn't relied on, so the company group is picked by type.
		List<Record> kinds = orgs.getAllOrgListByDesc();
		assertEquals(2, kinds.size());
		Record company = kinds.get(0).getStr("orgType").equals("公司") ? kinds.get(0) : kinds.get(1);
		List<Record> list = company.get("orgList");
		// Ids are strings, and 客运公司 (sort 3) follows 公交集团 (sort 1).
		assertEquals(String.valueOf(other), list.get(1).getStr("id"));
		assertEquals("客运公司", list.get(1).getStr("name"));
		// Deleting the top org also removes its child team: 4 − 2 = 2 rows left.
		assertTrue(orgs.delOrgByOrgId(top));
		assertEquals(2, count("stm_org"));
	}

	@Test
	public void dictionary() {
		clear("stm_dicinfo");
		int lines = insert("stm_dicinfo", "dicId", "parentId", 0, "dicName", "线路", "dicCode", "LineType");
		int tribal = insert("stm_dicinfo", "dicId", "parentId", 0, "dicName", "部落", "dicCode", "TribalGroup");
		int line = insert("stm_dicinfo", "dicId", "parentId", lines, "dicName", "1路");
		int station = insert("stm_dicinfo", "dicId", "parentId", line, "dicName", "火车站");
		insert("stm_dicinfo", "dicId", "parentId", line, "dicName", "旧站", "inUse", 0);
		insert("stm_dicinfo", "dicId", "parentId", tribal, "dicName", "读书会");
		DicInfoService dics = Duang.duang(DicInfoService.class);
		assertEquals(1, dics.getDicInfoListByParentIdAndName(1, 10, String.valueOf(line), "火车").getTotalRow());
		assertEquals(station, dics.getDicInfoByParentIdAndName(String.valueOf(line), "火车站").getInt("dicId").intValue());
		// Looking up by code returns the children of the LineType node.
		assertEquals(line, dics.getDicinfoByDicCode("LineType").get(0).getInt("dicId").intValue());
		assertEquals(1, dics.getAllManagerLine().size());
		assertEquals(station, dics.getAllStation().get(0).getInt("dicId").intValue());
		// 旧站 is disused, so one child is returned.
		assertEquals(1, dics.getSonDicListsByParentId(line).size());
		// A null parent returns all five in-use entries.
		assertEquals(5, dics.getSonDicListsByParentId(null).size());
		assertEquals(6, dics.getTreeDataList(true, true).size());
		insert("stm_dicinfo", "dicId", "parentId", tribal, "dicName", "旧会", "inUse", 0);
		// The tree holds the in-use child 读书会 first, then the TribalGroup node itself; the disused
		// 旧会 is left out.
		List<Dicinfo> groups = Duang.duang(ForumService.class).getTreeDataList(true, true);
		assertEquals(2, groups.size());
		assertEquals(2, Duang.duang(ForumService.class).getTreeDataList(false, false).size());
		assertEquals("读书会", groups.get(0).getStr("name"));
		assertEquals(tribal, groups.get(1).getInt("dicId").intValue());

		// One key under the LineType code and one unrelated key, to show which cache entries the
		// delete evicts.
		CacheUtil.put("mario_system_cahce_name", "dicCode_list_LineType", "cached");
		CacheUtil.put("mario_system_cahce_name", "other", "kept");
		assertTrue(dics.delDicInfoByDicInfoId(line));
		assertNull(CacheUtil.get("mario_system_cahce_name", "dicCode_list_LineType"));
		assertEquals("kept", CacheUtil.get("mario_system_cahce_name", "other"));
		// Deleting "1路" removes it and its two children: 7 − 3 = 4 rows left.
		assertEquals(4, count("stm_dicinfo"));
	}
}
