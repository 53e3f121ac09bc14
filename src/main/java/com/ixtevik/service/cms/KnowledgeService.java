/*
 * Builds the knowledge section's data: a mixed index of articles and question papers sorted newest
 * first, paged question paper lists, and papers with their questions and options. Article rows
 * come from an AOP-enhanced ArticleService, and paper rows come from named SQL templates run
 * through JFinal ActiveRecord. Question details take two queries, one for the items and one for
 * all options of the paper, joined in memory by question id. Keyword searches share
 * validateKeyword, which turns a blank keyword into a match-anything pattern.
 */
package com.ixtevik.service.cms;

import com.jfinal.aop.Duang;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.Record;
import com.jfinal.plugin.activerecord.SqlPara;
import com.ixtevik.api.utils.DateKit;
import com.ixtevik.api.utils.StrKit;
import com.ixtevik.model.Column;
import com.ixtevik.model.ExaminRecord;
import com.ixtevik.model.QuestionItem;
import com.ixtevik.model.QuestionOption;
import com.ixtevik.model.QuestionPaper;
import com.ixtevik.service.BaseService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnowledgeService extends BaseService {

    /**
     * Created through Duang, so interceptors declared on ArticleService apply to calls made
     * through this field.
     */
    ArticleService articleService = Duang.duang(ArticleService.class);

    /**
     * 根据子栏目获取首页数据（包括文章、问卷列表）
     * @param pageNumber
     * @param pageSize
     * @param sonColumns
     * @param keyword
     * @return
     */
    public List<Record> getKnowledgeIndexList(int pageNumber, int pageSize,
            List<Column> sonColumns, String keyword) {
        List<Record> result = new ArrayList<Record>();
        if (sonColumns != null && sonColumns.size() > 0) {
            for (Column column : sonColumns) {
                // Every sub-column except the one named 在线答题 adds its articles, each fetched with
                // the same page number and size.
                if (!"在线答题".equals(column.getColumnName())) {
                    result.addAll(articleService.getKnowledgeIndexArticle(
                            pageNumber, pageSize, keyword,
                            column.getColumnId()));
                }
            }
        }
        // The keyword is normalised only for the paper query; the article calls above received the
        // raw keyword.
        keyword = validateKeyword(keyword);
        SqlPara sql = QuestionPaper.dao.getSqlPara(
                "knowledge.getKnowledgeIndexeQuestionPaper",
                keyword);
        Page<Record> qps = Db.paginate(pageNumber, pageSize, sql);
        for (Record record : qps.getList()) {
            // recordTime holds seconds, and 1000L keeps the product in long. recordType marks
            // paper rows so they can be told apart from articles in the merged list.
            long t = record.getInt("recordTime") * 1000L;
            record.set("showTime", DateKit.converLongTime2SimpleStr(t));
            record.set("recordType", "questionpaper");
        }
        result.addAll(qps.getList());
        // 根据发布时间进行排序
        Collections.sort(result, new Comparator<Record>() {
            @Override
            public int compare(Record o1, Record o2) {
                int a = o1.getInt("recordTime");
                int b = o2.getInt("recordTime");
                if (a > b) {
                    return -1;
                } else if (a < b) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return result;
    }

    /**
     * 获取问卷列表
     */
    public List<QuestionPaper> getQuestionPaperList(int pageNumber,
            int pageSize, String keyword) {
        // A blank keyword becomes %; only the current page's list is returned.
        String keywordTemp = validateKeyword(keyword);
        SqlPara sql = QuestionPaper.dao.getSqlPara(
                "knowledge.getQuestionPaperList", keywordTemp);
        Page<QuestionPaper> questionPaperList = QuestionPaper.dao.paginate(
                pageNumber, pageSize, sql);
        return questionPaperList.getList();
    }

    /**
     * 获取问卷详细
     */
    public List<QuestionItem> getQuestionPaperItemsByPaperId(int paperId) {
        SqlPara sql = QuestionItem.dao.getSqlPara(
                "knowledge.getQuestionPaperItemsByPaperId",
                paperId);
        List<QuestionItem> questionItems = QuestionItem.dao.find(sql);
        // Fetches the options for the whole paper in one query instead of one per question. A
        // question with no options gets an empty list, so options is never null on the returned
        // items.
        Map<Integer, List<QuestionOption>> allOptionsMap = getQuestionOptionsByPaperId(paperId);
        // 设置选项
        for (QuestionItem item : questionItems) {
            List<QuestionOption> options = allOptionsMap.get(item
                    .getQuestionId());
            if (options == null || options.size() < 1) {
                item.put("options", new ArrayList<QuestionOption>());
            } else {
                item.put("options", options);
            }
        }
        return questionItems;
    }

    /**
     * 验证用户是否已经提交数据
     * @param paperId
     * @param userId
     * @return
     */
    public ExaminRecord validateUserAnswerByPaperId(int paperId, int userId) {
        SqlPara sql = ExaminRecord.dao.getSqlPara(
                "knowledge.validateUserAnswerByPaperId", paperId, userId);
        // Returns null when the user has no record for this paper.
        return ExaminRecord.dao.findFirst(sql);
    }

    /**
     * 获取所有选项
     * @param paperId
     * @return
     */
    public Map<Integer, List<QuestionOption>> getQuestionOptionsByPaperId(
            int paperId) {
        SqlPara sql = QuestionOption.dao.getSqlPara(
                "knowledge.getQuestionOptionsByPaperId", paperId);
        // Groups options by question id in query order. For example, rows for questions 3, 3 and 5
        // give {3=[first, second], 5=[third]}, and no rows gives an empty map.
        List<QuestionOption> allOptions = QuestionOption.dao.find(sql);
        Map<Integer, List<QuestionOption>> allOptionsMap = new HashMap<Integer, List<QuestionOption>>();
        for (QuestionOption option : allOptions) {
            if (allOptionsMap.containsKey(option.getQuestionId())) {
                allOptionsMap.get(option.getQuestionId()).add(option);
            } else {
                List<QuestionOption> options = new ArrayList<QuestionOption>();
                options.add(option);
                allOptionsMap.put(option.getQuestionId(), options);
            }
        }
        return allOptionsMap;
    }

    /**
     * Builds a LIKE pattern: a null or blank keyword becomes %, and otherwise abc becomes %abc%.
     * The keyword is not trimmed.
     */
    private String validateKeyword(String keyword) {
        String keywordTemp = "%";
        if (StrKit.notBlank(keyword)) {
            keywordTemp = "%" + keyword + "%";
        }
        return keywordTemp;
    }

}
