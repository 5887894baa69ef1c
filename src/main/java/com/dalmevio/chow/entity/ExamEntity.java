/*
 * An exam: a time value, an action and the list of its questions.
 */
package com.dalmevio.chow.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 考试
 */
public class ExamEntity implements Serializable {
	/**
	 * time is a plain int with no unit given in this class and is 0 until set.
	 */
	private int time;
	private ActionEntity action;
	private List<ExamDataEntity> data;

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public ActionEntity getAction() {
		return action;
	}

	public void setAction(ActionEntity action) {
		this.action = action;
	}

	public List<ExamDataEntity> getData() {
		return data;
	}

	public void setData(List<ExamDataEntity> data) {
		this.data = data;
	}
}
