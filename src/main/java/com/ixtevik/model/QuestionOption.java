/*
 * ActiveRecord model for t_question_option; questionId is a plain column here because the key is
 * optionId.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class QuestionOption extends Model<QuestionOption> {

	public static final QuestionOption dao = new QuestionOption().dao();

	public Integer getQuestionId() {
		return getInt("questionId");
	}
}
