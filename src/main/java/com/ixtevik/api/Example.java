/*
 * Starts the shared database and cache plugins, then looks up one system user by the login ID
 * given as the first argument, or "admin" when there is none, and prints it.
 */
package com.ixtevik.api;

import com.jfinal.aop.Duang;
import com.ixtevik.api.config.MarioConfig;
import com.ixtevik.model.User;
import com.ixtevik.service.system.UserService;

/**
 * 示例:启动后按登录ID查询系统用户并打印
 */
public class Example {

	public static void main(String[] args) {
		MarioConfig.start();
		UserService userService = Duang.duang(UserService.class);
		User user = userService.getUserByLoginId(args.length > 0 ? args[0] : "admin");
		System.out.println(user);
	}
}
