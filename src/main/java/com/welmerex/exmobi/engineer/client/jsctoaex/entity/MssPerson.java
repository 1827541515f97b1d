/*
 * Plain holder for one handler choice: the department id and name, the user id, name and role, and
 * a type string. Each field has a getter and setter, and no checks are made on the values.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

/**
 * MSS办理人
 */
public class MssPerson {
	private String deptid;
	private String deptname;
	/**
	 * Free text; no value is interpreted here.
	 */
	private String type;
	private String userid;
	private String username;
	private String userrole;
	public String getDeptid() {
		return deptid;
	}
	public void setDeptid(String deptid) {
		this.deptid = deptid;
	}
	public String getDeptname() {
		return deptname;
	}
	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUserrole() {
		return userrole;
	}
	public void setUserrole(String userrole) {
		this.userrole = userrole;
	}
}
