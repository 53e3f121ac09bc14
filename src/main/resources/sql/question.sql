#namespace("question")

#sql("getQuestionPaperList")
SELECT * FROM t_question_paper
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #para(x.value)
#end
ORDER BY recordTime DESC, paperId DESC
#end

#sql("delOptionsByPaperId")
DELETE o FROM t_question_option o JOIN t_question_item i ON o.questionId = i.questionId WHERE i.paperId = ?
#end

#sql("delItemByPaperId")
DELETE FROM t_question_item WHERE paperId = ?
#end

#sql("getQuestionItemList")
SELECT * FROM t_question_item WHERE paperId = ? ORDER BY sort, questionId
#end

#sql("getQuestionOptionListByItemId")
SELECT * FROM t_question_option WHERE questionId = ? ORDER BY sort, optionId
#end

#end
