/*
 * Holds one meeting entry: its week, date, place, title, content, organising department and
 * organising person. It also holds a list of further entries of the same type for the afternoon.
 * Serializing an entry also writes its afternoon entries, because both ArrayList and this class
 * are serializable.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class WeekMeetingInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	private String meetingWeek; //会议周期
	private String meetingDate; //日期
	private String meetingAddr; //会议地点
	private String meetingTitle; //会议主题
	private String meetingContent; //会议内容
	private String meetingComp; //承办部门
	private String meetingPerson; //承办人
	/**
	 * Every instance gets its own empty list. There is no setter, so afternoon entries are added
	 * through getAfternoon(). An afternoon entry has its own list as well, which usually stays
	 * empty.
	 */
	private ArrayList<WeekMeetingInfo> afternoon = new ArrayList<WeekMeetingInfo>(); //下午

	public String getMeetingWeek() {
		return meetingWeek;
	}

	public void setMeetingWeek(String meetingWeek) {
		this.meetingWeek = meetingWeek;
	}

	public String getMeetingDate() {
		return meetingDate;
	}

	public void setMeetingDate(String meetingDate) {
		this.meetingDate = meetingDate;
	}

	public String getMeetingAddr() {
		return meetingAddr;
	}

	public void setMeetingAddr(String meetingAddr) {
		this.meetingAddr = meetingAddr;
	}

	public String getMeetingTitle() {
		return meetingTitle;
	}

	public void setMeetingTitle(String meetingTitle) {
		this.meetingTitle = meetingTitle;
	}

	public String getMeetingContent() {
		return meetingContent;
	}

	public void setMeetingContent(String meetingContent) {
		this.meetingContent = meetingContent;
	}

	public String getMeetingComp() {
		return meetingComp;
	}

	public void setMeetingComp(String meetingComp) {
		this.meetingComp = meetingComp;
	}

	public String getMeetingPerson() {
		return meetingPerson;
	}

	public void setMeetingPerson(String meetingPerson) {
		this.meetingPerson = meetingPerson;
	}

	public ArrayList<WeekMeetingInfo> getAfternoon() {
		return afternoon;
	}
}
