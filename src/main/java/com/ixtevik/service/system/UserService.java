/*
 * Looks up, pages and deletes users through templates read via the User and Role models. The two
 * delete methods use Db.update and return true whenever the statement runs, even when it affects
 * zero rows.
 */
package com.ixtevik.service.system;

import com.jfinal.aop.Before;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.tx.Tx;
import com.ixtevik.model.Role;
import com.ixtevik.model.User;
import com.ixtevik.service.BaseService;

/**
 * 系统用户(stm_user)服务
 */
public class UserService extends BaseService {

	public User getUserByLoginId(String loginId) {
		String sql = User.dao.getSql("user.getUserByLoginId");
		// Returns the first user matching the login id, or null.
		return User.dao.findFirst(sql, loginId);
	}

	public Page<User> getUserList(int pageNumber, int pageSize, String userName) {
		String sqlSelect = User.dao.getSql("user.getUserListSelect");
		String sqlExceptSelect = User.dao.getSql("user.getUserListExceptSelect");
		// The user name is bound as %userName% for a contains match.
		return User.dao.paginate(pageNumber, pageSize, sqlSelect, sqlExceptSelect, "%"+userName+"%");
	}

	/**
	 * 删除用户(事务)
	 * @param userId
	 * @return
	 */
	@Before(Tx.class)
	public boolean delUserById(int userId) {
		// The user template is fetched through Role.dao, and the key alone selects the SQL; the
		// call runs inside the Tx transaction.
		String sql = Role.dao.getSql("user.delUserById");
		return Db.update(sql, userId)>=0;
	}

	/**
	 * 删除用户角色关联
	 * @param userId
	 * @return
	 */
	public boolean delUserRoleByUserId(int userId) {
		String sql =Role.dao.getSql("user.delUserRoleByUserId");
		return Db.update(sql, userId) >=0;
	}

}
