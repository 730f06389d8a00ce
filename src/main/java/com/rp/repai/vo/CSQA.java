/*
 * One question and its answer for the help center, created empty and filled through the setters; a
 * field left unset reads as null.
 */
package com.rp.repai.vo;

/**
 * 常见问题和回答
 */
public class CSQA {
	private String question;
	private String answer;

	public CSQA() {
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
