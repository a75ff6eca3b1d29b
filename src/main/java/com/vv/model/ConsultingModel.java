/*
 * Holds one question-and-answer record as five strings: answer text, question creation time,
 * question text, asking user and that user's face image. Every field starts as null, and the
 * accessors store and return values unchanged.
 */
package com.vv.model;

public class ConsultingModel {

	  private String answerContent;
	  
	  
	  /**
	   * The creation time is kept as a String, so any date parsing, formatting or ordering is left
	   * to the caller.
	   */
	  private String proCreateTime;
	  private String problemContent;
	  private String problemUser;
	    private String userFace;

	    public String getAnswerContent() {
	        return answerContent;
	    }

	    public void setAnswerContent(String answerContent) {
	        this.answerContent = answerContent;
	    }

	    public String getProCreateTime() {
	        return proCreateTime;
	    }

	    public void setProCreateTime(String proCreateTime) {
	        this.proCreateTime = proCreateTime;
	    }

	    public String getProblemContent() {
	        return problemContent;
	    }

	    public void setProblemContent(String problemContent) {
	        this.problemContent = problemContent;
	    }

	    public String getProblemUser() {
	        return problemUser;
	    }

	    public void setProblemUser(String problemUser) {
	        this.problemUser = problemUser;
	    }

	    public String getUserFace() {
	        return userFace;
	    }

	    public void setUserFace(String userFace) {
	        this.userFace = userFace;
	    }
}
