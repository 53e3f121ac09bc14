#namespace("knowledge")

#sql("getKnowledgeIndexeQuestionPaper")
SELECT * FROM t_question_paper WHERE inUse = 1 AND paperTitle LIKE #para(0) ORDER BY recordTime DESC, paperId DESC
#end

#sql("getQuestionPaperList")
SELECT * FROM t_question_paper WHERE inUse = 1 AND paperTitle LIKE #para(0) ORDER BY recordTime DESC, paperId DESC
#end

#sql("getQuestionPaperItemsByPaperId")
SELECT * FROM t_question_item WHERE paperId = #para(0) ORDER BY sort, questionId
#end

#sql("getQuestionOptionsByPaperId")
SELECT o.* FROM t_question_option o JOIN t_question_item i ON o.questionId = i.questionId
WHERE i.paperId = #para(0) ORDER BY o.questionId, o.sort, o.optionId
#end

#sql("validateUserAnswerByPaperId")
SELECT * FROM t_examin_record WHERE paperId = #para(0) AND userId = #para(1)
#end

#end
