/*
 * ActiveRecord model for t_question_paper, exposing only a shared query dao.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class QuestionPaper extends Model<QuestionPaper> {

	public static final QuestionPaper dao = new QuestionPaper().dao();
}
