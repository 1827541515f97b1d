/*
 * Reads an XML notice-detail reply into a CommInfoDetail and a list of attachments, using the
 * rootNode available after the base init. Four child sections are read in turn, and only the first
 * node of each is used. head gives the publisher, time and department, and content gives the body
 * as CDATA. songda gives the publishTo fields. Each file under attachment becomes one
 * AttachmentFile. A missing section leaves its fields unset.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.welmerex.exmobi.engineer.client.jsctoaex.entity.AttachmentFile;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.CommInfoDetail;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseXmlResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.XmlNode;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.XmlNodeList;

import java.util.ArrayList;

import org.apache.http.HttpResponse;

/**
 * 返回公告的详细内容
 */
public class GGDetailRes extends BaseXmlResponseMsg {
	private CommInfoDetail detail = new CommInfoDetail();

	private ArrayList<AttachmentFile> attachments = new ArrayList<AttachmentFile>();

	public GGDetailRes() {
		setMsgno(16384);
	}

	@Override
	public void init(HttpResponse response) {
		super.init(response);

		Log.e("", strResult);
		XmlNodeList nodes = rootNode.selectChildNodes("head");
		// Each section is checked for presence first, so a reply lacking it simply leaves those
		// detail fields unset.
		if (nodes != null && nodes.count() > 0) {
			XmlNode n = nodes.get(0);
			String publisher = n.selectSingleNodeText("publisher");
			detail.setPublisher(publisher);
			String publishTime = n.selectSingleNodeText("publishTime");
			detail.setPublishTime(publishTime);
			String publishDept = n.selectSingleNodeText("publishDept");
			detail.setPublishDept(publishDept);

		}

		nodes = rootNode.selectChildNodes("content");
		if (nodes != null && nodes.count() > 0) {
			XmlNode n = nodes.get(0);
			// The body is taken as CDATA rather than plain text, so markup inside it is kept as
			// is.
			String content = n.getCDATA();
			detail.setContent(content);

		}

		nodes = rootNode.selectChildNodes("songda");
		if (nodes != null && nodes.count() > 0) {
			XmlNode n = nodes.get(0);
			String publishTo = n.selectSingleNodeText("publishTo");
			detail.setPublishTo(publishTo);
			String publishToOther = n.selectSingleNodeText("publishToOther");
			detail.setPublishToOther(publishToOther);
		}

		nodes = rootNode.selectChildNodes("attachment");

		if (nodes != null && nodes.count() > 0) {
			XmlNode n = nodes.get(0);
			XmlNodeList subN = n.selectChildNodes("file");
			if (subN != null && subN.count() > 0) {
				// Each file node adds one entry even when name or href is missing, so the
				// attachment count always equals the file node count.
				for (int i = 0; i < subN.count(); i++) {
					AttachmentFile afInfo = new AttachmentFile();
					XmlNode subNode = subN.get(i);
					XmlNodeList subNodes = subNode.selectChildNodes("name");
					if(subNodes!=null && subNodes.count()>0){
						XmlNode subNodeS = subNodes.get(0);
						// name and href are read as CDATA, while size is read as plain node text
						// below.
						String name = subNodeS.getCDATA();
						afInfo.setName(name);
					}
					subNodes = subNode.selectChildNodes("href");
					if(subNodes!=null && subNodes.count()>0){
						XmlNode subNodeS = subNodes.get(0);
						String href = subNodeS.getCDATA();
						afInfo.setHref(href);
					}
					String size = subNode.selectSingleNodeText("size");
					afInfo.setSize(size);
					attachments.add(afInfo);
				}
			}
		}

	}

	public CommInfoDetail getDetail() {
		return detail;
	}

	public ArrayList<AttachmentFile> getAttachments() {
		return attachments;
	}

}
