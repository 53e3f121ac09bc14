/*
 * Queries and deletes roles through named Role templates. Lookups bind positional parameters and
 * the name search uses a contains pattern. The role delete runs in a transaction, while the
 * role-module link delete does not.
 */
package com.ixtevik.service.system;

import com.jfinal.aop.Before;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.tx.Tx;
import com.ixtevik.model.Role;
import com.ixtevik.service.BaseService;

import java.util.List;

/**
 * 系统角色表(stm_role)服务
 */
public class RoleService extends BaseService {

	public List<Role> getRoleListByUserId(int userId) {
		String sql = Role.dao.getSql("role.getRoleListByUserId");
		// The constant 1 is bound as the template's second parameter, after the user id.
		return Role.dao.find(sql, userId, 1);
	}

	public Page<Role> getRoleListByName(int pageNumber, int pageSize, String roleName){
        String  sqlSelect  = Role.dao.getSql("role.getRoleLisetByNameSelect");
        String  sqlExptor  = Role.dao.getSql("role.getRoleLisetByNameExptor");
        // The name is bound as %roleName%, matching roles whose name contains it.
        return Role.dao.paginate( pageNumber, pageSize, sqlSelect, sqlExptor, "%"+roleName+"%" );
    }

	/**
	 * 查询角色
	 * @param roleName
	 * @param roleCode
	 * @return
	 */
	public Role getRoleByNameOrCode(String roleName, String roleCode) {
		String  sql  = Role.dao.getSql("role.getRoleByNameOrCode");
		// Both values are bound in order; the method returns the first matching role or null.
		return Role.dao.findFirst( sql, roleName, roleCode );
	}

	/**
	 * 查询角色列表
	 * @param inUse
	 * @return
	 */
	public List<Role> getRoleListInUse(int inUse) {
		String  sql  = Role.dao.getSql("role.getRoleListInUse");
		return Role.dao.find( sql, inUse);
	}

	/**
	 * 删除角色(事务)
	 * @param roleId
	 * @return
	 */
	@Before(Tx.class)
	public boolean delRoleById(int roleId) {
		String sql = Role.dao.getSql("role.delRoleById");
		// Returns true only when at least one row changes.
		return Db.update(sql, roleId)>0;
	}

	public boolean delRoleModuleByRoleId(int roleId) {
		String sql =Role.dao.getSql("role.delRoleModuleByRoleId");
		// The check is >= 0, so this returns true even when the role had no module links.
		return Db.update(sql, roleId) >=0;
	}

}
