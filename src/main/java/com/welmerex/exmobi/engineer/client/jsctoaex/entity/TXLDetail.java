/*
 * Serializable record of seven string fields, such as name, company name and phone-related values.
 * They are stored exactly as set, with no checks or formatting. Each one is null until its setter
 * is called.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.entity;

import java.io.Serializable;

public class TXLDetail implements Serializable {
	/**
	 * Fixed at 1 so that stored instances still read back while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String compName;
	private String bumenName;
	private String guojiadaima;
	private String shouji;
	private String quhao;
	private String guhua;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public String getBumenName() {
		return bumenName;
	}

	public void setBumenName(String bumenName) {
		this.bumenName = bumenName;
	}

	public String getGuojiadaima() {
		return guojiadaima;
	}

	public void setGuojiadaima(String guojiadaima) {
		this.guojiadaima = guojiadaima;
	}

	public String getShouji() {
		return shouji;
	}

	public void setShouji(String shouji) {
		this.shouji = shouji;
	}

	public String getQuhao() {
		return quhao;
	}

	public void setQuhao(String quhao) {
		this.quhao = quhao;
	}

	public String getGuhua() {
		return guhua;
	}

	public void setGuhua(String guhua) {
		this.guhua = guhua;
	}

}
