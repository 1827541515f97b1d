/*
 * Builds a list of weekly meeting entries from the second element of the parsed reply, which is
 * expected to be an array of objects. Each object's seven meeting fields are copied into a
 * WeekMeetingInfo. An object with a non-empty meetingWeek starts a new top-level entry. An object
 * without one is attached to the afternoon list of the last top-level entry, so grouping depends
 * on the order in which rows arrive.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.WeekMeetingInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;

public class YZHYRes extends BaseJsonResponseMsg{

	private ArrayList<WeekMeetingInfo> datas = new ArrayList<WeekMeetingInfo>();
	
	public YZHYRes() {
		setMsgno(12288);
	}
	
	@Override
	public void init(HttpResponse httpresponse) {
		super.init(httpresponse);
		
		Log.e("", strResult);
		try {
			// jsa needs at least two elements, and its first element is not read.
			if (null != jsa && jsa.size() > 1) {
				Object object = jsa.get(1);
				if (object instanceof JSONArray) {
					JSONArray array = (JSONArray) object;
					
					for (int i = 0; i < array.size(); i++) {
						Object object1 = array.get(i);
						
						if (object1 instanceof JSONObject) {
							JSONObject obj = (JSONObject)object1;
							String meetingWeek = obj.getString("meetingWeek");
							
							WeekMeetingInfo data = new WeekMeetingInfo();
							
							data.setMeetingWeek(meetingWeek);
							String meetingDate = obj.getString("meetingDate");
							data.setMeetingDate(meetingDate);
							String meetingAddr = obj.getString("meetingAddr");
							data.setMeetingAddr(meetingAddr);
							String meetingTitle = obj.getString("meetingTitle");
							data.setMeetingTitle(meetingTitle);
							String meetingContent = obj.getString("meetingContent");
							data.setMeetingContent(meetingContent);
							String meetingComp = obj.getString("meetingComp");
							data.setMeetingComp(meetingComp);
							String meetingPerson = obj.getString("meetingPerson");
							data.setMeetingPerson(meetingPerson);
							
							// For example, rows with meetingWeek "A", "", "B" give two entries;
							// entry A holds the second row in its afternoon list.
							if (StringUtils.isNotEmpty(meetingWeek)) {
								datas.add(data);
							}else {
								datas.get(datas.size()-1).getAfternoon().add(data);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception stops parsing and keeps the entries built so far. This includes the
			// exception thrown when the first row has no meetingWeek and datas is still empty.
			e.printStackTrace();
		}				
	}
	
	public ArrayList<WeekMeetingInfo> getDatas() {
		return datas;
	}
}
