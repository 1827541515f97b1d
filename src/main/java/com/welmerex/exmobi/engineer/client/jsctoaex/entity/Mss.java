/*
 * Serializable holder of three strings: a decision id, a decision name and a node id.
 * serialVersionUID is fixed at 1 so that stored forms keep matching while the fields stay the
 * same.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

import java.io.Serializable;

public class Mss implements Serializable {
	private static final long serialVersionUID = 1L;
	private String decisionid;
	private String decisionname;
	private String nodeid;
    public String getDecisionid() {
		return decisionid;
	}
	public void setDecisionid(String decisionid) {
		this.decisionid = decisionid;
	}
	public String getDecisionname() {
		return decisionname;
	}
	public void setDecisionname(String decisionname) {
		this.decisionname = decisionname;
	}
	public String getNodeid() {
		return nodeid;
	}
	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}
	/**
	 * Returns the constant 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
