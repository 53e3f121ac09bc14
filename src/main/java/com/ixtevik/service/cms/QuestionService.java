/*
 * Manages questionnaires: a paged paper list filtered by use state and title, loading a paper's
 * items and an item's options, and a transactional delete that clears options and items and
 * optionally the paper. Each query uses a named SQL template from the models or Db.
 */
package com.ixtevik.service.cms;

import com.jfinal.aop.Before;
import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.SqlPara;
import com.jfinal.plugin.activerecord.tx.Tx;
import com.ixtevik.api.utils.StrKit;
import com.ixtevik.model.QuestionItem;
import com.ixtevik.model.QuestionOption;
import com.ixtevik.model.QuestionPaper;
import com.ixtevik.service.BaseService;

import java.util.List;

public class QuestionService extends BaseService {
	
	/**
	 * 查询问卷列表
	 * @param pageNumber
	 * @param pageSize
	 * @param keyWord
	 * @param inUse
	 * @return
	 */
	public Page<QuestionPaper> getQuestionPaperList(int pageNumber, int pageSize, String keyWord,Integer inUse){
		Kv kv = Kv.create();
		// A null inUse leaves the use state unfiltered, so papers of any state are listed.
		if(inUse != null) {
			kv.set("inUse = ", inUse);
		}
		
		if(StrKit.notBlank(keyWord)) {
			kv.set("paperTitle LIKE ", "%"+keyWord+"%");
		}
		SqlPara sqlPara = QuestionPaper.dao.getSqlPara("question.getQuestionPaperList", Kv.by("cond",kv));
		return QuestionPaper.dao.paginate(pageNumber, pageSize, sqlPara);
	}
	
	/**
	 * 删除问卷，先删除选项、再删除问题项，最后在删除问卷
	 * @return
	 */
	@Before(Tx.class)
	public boolean delPaperById(int paperId, boolean isDelPaper) {
		boolean result = false;
		String sql = Db.getSql("question.delOptionsByPaperId");
		// Options are deleted before items and the paper last, children before their parent, all
		// in one transaction.
		result = Db.update(sql, paperId)>0;
		
		sql = Db.getSql("question.delItemByPaperId");
		result = Db.update(sql, paperId)>0;
		
		if(isDelPaper) {//为真时同时删除问卷本身
			result = QuestionPaper.dao.deleteById(paperId);
		}
		
		// The result reflects only the last step: with isDelPaper false it is true only when item
		// rows were deleted, even if options were removed.
		return result;
	}
	
	
	/**
	 * 查询问卷题目列表
	 * @param paperId
	 * @return
	 */
	public List<QuestionItem> getQuestionItemList(int paperId) {
		String sql = QuestionItem.dao.getSql("question.getQuestionItemList");
		return QuestionItem.dao.find(sql, paperId);
	}
	
	/**
	 * 查询问卷题目选项
	 * @param itemId
	 * @return
	 */
	public List<QuestionOption> getQuestionOptionListByItemId(int itemId) {
		String sql = QuestionOption.dao.getSql("question.getQuestionOptionListByItemId");
		return QuestionOption.dao.find(sql, itemId);
	}
}
