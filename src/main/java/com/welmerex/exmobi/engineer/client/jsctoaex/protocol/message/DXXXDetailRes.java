/*
 * Fills a CommInfoDetail from the XML root parsed by the base class. Publisher, title and
 * publishTime come from the first head child, and content comes from the CDATA of the first
 * content child. A missing section leaves its fields unset.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.entity.CommInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.CommInfoDetail;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseXmlResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.XmlNode;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.XmlNodeList;

import java.util.ArrayList;

import org.apache.http.HttpResponse;

public class DXXXDetailRes extends BaseXmlResponseMsg {
	private CommInfoDetail detail = new CommInfoDetail();
	private ArrayList<CommInfo> attachments = new ArrayList<CommInfo>();
	public DXXXDetailRes() {
		super();
		setMsgno(8193);
	}

	@Override
	public void init(HttpResponse httpresponse) {
		super.init(httpresponse);

		// rootNode is used without a null check. A null root from super.init makes init throw, and
		// DefMsgHandler swallows that unless it is a timeout.
		XmlNodeList selectChildNodes = rootNode.selectChildNodes("head");
		if(selectChildNodes!=null && selectChildNodes.count()>0){
			XmlNode xmlNode = selectChildNodes.get(0);
			String publisher = xmlNode.selectSingleNodeText("publisher");
			detail.setPublisher(publisher);
			String title = xmlNode.selectSingleNodeText("title");
			detail.setTitle(title);
			String time = xmlNode.selectSingleNodeText("publishTime");
			detail.setPublishTime(time);
		}
		XmlNodeList selectChildNodes2 = rootNode.selectChildNodes("content");
		if(selectChildNodes2!=null && selectChildNodes2.count()>0){
			XmlNode xmlNode = selectChildNodes2.get(0);
			String cdata = xmlNode.getCDATA();
			detail.setContent(cdata);
		}
	}

	public CommInfoDetail getDetail() {
		return detail;
	}

}
