/*
 * Reads a department lookup reply in two parts. The first object of jsa's first array gives the
 * isDept flag, userName and htid. Each object of the second array becomes a Department built from
 * deptname and deptvalue. Each part is read only when present, so a reply with one part still
 * fills what it can. Fields start as false, null and an empty list.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Department;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;

public class YhsbDeptRes extends BaseJsonResponseMsg{

	private ArrayList<Department> depts = new ArrayList<Department>();
	/**
	 * This stays false unless the reply holds a non-empty isDept. Only the exact text "yes" sets
	 * it true; "YES" or "no" give false.
	 */
	private boolean isDept;
	private String htid;
	private String username;
	
	public YhsbDeptRes() {
		setMsgno(49);
	}
	
	@Override
	public void init(HttpResponse httpresponse) {
		super.init(httpresponse);
		Log.e("", strResult);
		try {
			if (null != jsa) {
				if (jsa.size()>0) {
					Object object = jsa.get(0);
					if (object instanceof JSONArray) {
						JSONArray objs = (JSONArray) object;
						
						if (objs.size() > 0) {
							Object object2 = objs.get(0);
							if (object2 instanceof JSONObject) {
								JSONObject obj = (JSONObject) object2;
								String isDept = obj.getString("isDept");
								if (StringUtils.isNotEmpty(isDept)) {
									this.isDept = "yes".equals(isDept);// yes:有部门
								}
								username = obj.getString("userName");
								htid = obj.getString("htid");
								
							}
						}
					}
				}
				
				// Departments are appended in the order of the second array, and non-object
				// elements are skipped.
				if (jsa.size()>1) {
					Object object = jsa.get(1);
					if (object instanceof JSONArray) {
						JSONArray objs = (JSONArray) object;
						
						for (int i = 0; i < objs.size(); i++) {
							Object object2 = objs.get(i);
							if (object2 instanceof JSONObject) {
								JSONObject obj = (JSONObject) object2;
								Department dept = new Department();
								String deptname = obj.getString("deptname");
								dept.setName(deptname);
								String deptvalue = obj.getString("deptvalue");
								dept.setValue(deptvalue);
								
								depts.add(dept);
							}
						}
					}					
				}
			}
		} catch (Exception e) {
			// An exception stops parsing, and the header fields and departments already read are
			// kept.
			e.printStackTrace();
		}
	}
	
	public boolean isDept() {
		return isDept;
	}
	
	public String getHtid() {
		return htid;
	}
	
	public String getUsername() {
		return username;
	}
	
	public ArrayList<Department> getDepts() {
		return depts;
	}
}
