/*
 * ActiveRecord model for t_question_item, with a typed getter for its key questionId.
 */
package com.ixtevik.model;

import com.jfinal.plugin.activerecord.Model;

public class QuestionItem extends Model<QuestionItem> {

	public static final QuestionItem dao = new QuestionItem().dao();

	public Integer getQuestionId() {
		return getInt("questionId");
	}
}
