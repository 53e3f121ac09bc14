/*
 * Builds and starts the plugins that the rest of the code depends on. These are a HikariCP pool,
 * an ActiveRecord plugin on that pool, and two Redis caches. The ActiveRecord plugin uses the
 * MySQL dialect, a class-path SQL template and the table-to-model mappings. Connection settings
 * are read from mario.properties. start is synchronized and returns early once the plugin list is
 * filled, so repeated calls from Example and from test set-up reuse the plugins already running.
 */
package com.ixtevik.api.config;

import com.jfinal.kit.Prop;
import com.jfinal.kit.PropKit;
import com.jfinal.plugin.IPlugin;
import com.jfinal.plugin.activerecord.ActiveRecordPlugin;
import com.jfinal.plugin.activerecord.dialect.MysqlDialect;
import com.jfinal.plugin.hikaricp.HikariCpPlugin;
import com.jfinal.plugin.redis.RedisPlugin;
import com.jfinal.plugin.redis.serializer.JdkSerializer;
import com.jfinal.template.source.ClassPathSourceFactory;
import com.ixtevik.model.*;
import com.ixtevik.model.Module;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动数据库连接池、ActiveRecord(模型映射与SQL模板)和Redis缓存插件,配置读取mario.properties
 */
public class MarioConfig {

	/**
	 * Filled only by start; a non-empty list means the plugins were already built and started,
	 * which is the guard start checks.
	 */
	private static final List<IPlugin> plugins = new ArrayList<>();

	public static synchronized void start() {
		// Stops a second call from building a second pool and a second set of Redis plugins under
		// the same cache names.
		if (!plugins.isEmpty()) {
			return;
		}
		Prop p = PropKit.use("mario.properties");
		HikariCpPlugin cp = new HikariCpPlugin(p.get("jdbcUrl"), p.get("user"), p.get("password"));
		ActiveRecordPlugin arp = new ActiveRecordPlugin(cp);
		arp.setDialect(new MysqlDialect());
		// Makes template paths such as sql/all.sql resolve from the class path rather than from a
		// base directory on disk.
		arp.getEngine().setSourceFactory(new ClassPathSourceFactory());
		arp.addSqlTemplate("sql/all.sql");
		mapping(arp);
		// The pool is added before the ActiveRecord plugin so the start loop brings up connections
		// first, which the ActiveRecord plugin needs when it starts.
		plugins.add(cp);
		plugins.add(arp);
		// Each name gets its own RedisPlugin on the same host and port; callers of CacheUtil must
		// pass the name exactly as written here.
		for (String cacheName : new String[] { "mario_session_cache", "mario_system_cahce_name" }) {
			RedisPlugin rp = new RedisPlugin(cacheName, p.get("redisHost"), p.getInt("redisPort"));
			// Values go through Java serialization, so anything cached must be Serializable.
			rp.setSerializer(JdkSerializer.me);
			plugins.add(rp);
		}
		// Starts the plugins in insertion order: pool, then ActiveRecord, then the two Redis
		// plugins.
		for (IPlugin plugin : plugins) {
			plugin.start();
		}
	}

	/**
	 * Binds each table to its primary-key column and model class; every model's dao and the Db
	 * calls in the tests rely on these table and key names.
	 */
	private static void mapping(ActiveRecordPlugin arp) {
		arp.addMapping("stm_user", "userId", User.class);
		arp.addMapping("stm_role", "roleId", Role.class);
		arp.addMapping("stm_module", "moduleId", Module.class);
		arp.addMapping("stm_org", "orgId", Org.class);
		arp.addMapping("stm_dicinfo", "dicId", Dicinfo.class);
		arp.addMapping("stm_Log_info", "logId", LogInfo.class);
		arp.addMapping("stm_site", "siteId", Site.class);
		arp.addMapping("t_column", "columnId", Column.class);
		// A composite key, given as a comma-separated list; both columns together identify one
		// row.
		arp.addMapping("t_user_column", "userId,columnId", UserColumn.class);
		arp.addMapping("t_article", "articleId", Article.class);
		arp.addMapping("t_book_info", "bookId", BookInfo.class);
		arp.addMapping("t_announcement", "announcementId", Announcement.class);
		arp.addMapping("t_leave_message", "messageId", LeaveMessage.class);
		arp.addMapping("t_party", "partyId", Party.class);
		arp.addMapping("t_member_party", "memberPartyId", MemberParty.class);
		arp.addMapping("t_party_collection", "collectionId", PartyCollection.class);
		arp.addMapping("t_question_paper", "paperId", QuestionPaper.class);
		arp.addMapping("t_question_item", "questionId", QuestionItem.class);
		arp.addMapping("t_question_option", "optionId", QuestionOption.class);
		arp.addMapping("t_examin_record", "recordId", ExaminRecord.class);
		arp.addMapping("t_member_base", "memberId", MemberBase.class);
		arp.addMapping("t_score_history", "historyId", ScoreHistory.class);
		arp.addMapping("t_walk", "walkId", Walk.class);
		arp.addMapping("t_person_style", "styleId", PersonStyle.class);
		arp.addMapping("t_file_attach", "fileId", FileAttach.class);
		arp.addMapping("tb_plate", "plateInfoId", BbsPlateInfo.class);
		arp.addMapping("tb_bbs_info", "bbsInfoId", BbsInfo.class);
		arp.addMapping("tb_bbs_content", "contentId", BbsContent.class);
		arp.addMapping("tb_bbs_reply", "replyId", BbsReply.class);
		arp.addMapping("tb_member_plate", "memberPlateId", MemberPlate.class);
	}
}
