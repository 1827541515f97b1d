/*
 * Reads an XML reply into two maps once super.init has parsed it. Each field element becomes a
 * Field stored under its n value, and every other child of the root adds one or more entries to
 * pMap. There is no try block, so any exception here reaches the caller of init.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Field;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseXmlResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.XmlNode;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.XmlNodeList;

import java.util.HashMap;

import org.apache.http.HttpResponse;

public class WanChengRes extends BaseXmlResponseMsg {

	private HashMap<String, Field> fieldMap = new HashMap<String, Field>();
	private HashMap<String, String> pMap = new HashMap<String, String>();

	public WanChengRes() {
		setMsgno(4100);
	}

	@Override
	public void init(HttpResponse httpresponse) {
		super.init(httpresponse);

		Log.e("", "---<<<>>>" + strResult);

		// Field elements with the same n value keep only the last Field.
		XmlNodeList nodeList = rootNode.selectChildNodes("field");
		if (nodeList != null && nodeList.count() > 0) {
			for (int i = 0; i < nodeList.count(); i++) {
				XmlNode baseNode = nodeList.get(i);

				Field field = new Field();

				String v = baseNode.selectSingleNodeText("");
				field.setV(v);

				String t = baseNode.selectSingleNodeText("");
				field.setT(t);

				String n = baseNode.selectSingleNodeText("");
				field.setN(n);

				String vs = baseNode.selectSingleNodeText("");
				field.setVs(vs);

				fieldMap.put(n, field);
			}
		}

		// A second pass over all root children; field elements were handled above and are skipped
		// here.
		XmlNodeList nodeList2 = rootNode.selectChildNodes();
		for (int i = 0; i < nodeList2.count(); i++) {
			XmlNode baseNode = nodeList2.get(i);
			String nameString = baseNode.getName();

			if ("field".equals(nameString)) {
				continue;
			} else if ("".equals(nameString)) {
				String text = baseNode.selectSingleNodeText("");
				pMap.put("", text);
			} else if ("dataprop".equals(nameString)) {
				// dataprop is split into its tmpDocNodeID and TemplateID children rather than
				// stored under its own tag.
				pMap.put("tmpDocNodeID",
						baseNode.selectSingleNodeText("tmpDocNodeID"));
				pMap.put("TemplateID",
						baseNode.selectSingleNodeText("TemplateID"));
			} else if ("".equals(nameString)) {
				pMap.put("",
						baseNode.selectSingleNodeText(""));
				pMap.put("",
						baseNode.selectSingleNodeText(""));
			}else if ("liucUrl".equals(nameString)) {
				// liucUrl is taken from the node's CDATA section rather than its plain text.
				pMap.put("liucUrl",
						baseNode.getCDATA());
			}
				else {
				// Any other tag is stored under its own name with its text, so repeated tags keep
				// the last text.
				pMap.put(nameString, baseNode.getText());
			}
		}

	}

	public HashMap<String, Field> getFieldMap() {
		return fieldMap;
	}

	public void setFieldMap(HashMap<String, Field> fieldMap) {
		this.fieldMap = fieldMap;
	}

	/**
	 * The getters and setters expose and replace the live maps, so setting a map after init
	 * discards what init stored.
	 */
	public HashMap<String, String> getpMap() {
		return pMap;
	}

	public void setpMap(HashMap<String, String> pMap) {
		this.pMap = pMap;
	}

}
