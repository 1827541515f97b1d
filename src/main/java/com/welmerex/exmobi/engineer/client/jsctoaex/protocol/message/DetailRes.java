/*
 * Maps the XML root parsed by the base class onto a MailDetail. fajianren, zhuti, shoujianren,
 * chaosong, misong and content are copied from each node's CDATA only when the node exists. The
 * remaining fields are copied from node text with no presence check. Each file node under the
 * first attachment node yields an AttachmentFile with href, name and size, added to the detail's
 * list.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.welmerex.exmobi.engineer.client.jsctoaex.entity.AttachmentFile;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.MailDetail;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseXmlResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.XmlNode;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.XmlNodeList;

import org.apache.http.HttpResponse;

public class DetailRes extends BaseXmlResponseMsg {

	private MailDetail detail = new MailDetail();

	public DetailRes() {
		super();
		setMsgno(24580);
	}

	@Override
	public void init(HttpResponse response) {
		super.init(response);

		// rootNode is used without a null check, so a null root from super.init makes init throw.
		XmlNode fajianrenNode = rootNode.selectSingleNode("fajianren");
		if (fajianrenNode != null)
			detail.setFajianren(fajianrenNode.getCDATA());
		XmlNode zhutiNode = rootNode.selectSingleNode("zhuti");
		if (zhutiNode != null)
			detail.setZhuti(zhutiNode.getCDATA());
		XmlNode shoujianrenNode = rootNode.selectSingleNode("shoujianren");
		if (shoujianrenNode != null)
			detail.setShoujianren(shoujianrenNode.getCDATA());
		XmlNode chaosongNode = rootNode.selectSingleNode("chaosong");
		if (chaosongNode != null)
			detail.setChaosong(chaosongNode.getCDATA());
		XmlNode misongNode = rootNode.selectSingleNode("misong");
		if (misongNode != null)
			detail.setMisong(misongNode.getCDATA());

		XmlNode contentNode = rootNode.selectSingleNode("content");
		if (contentNode != null)
			detail.setContent(contentNode.getCDATA());

		// These fields are set unconditionally, unlike the CDATA fields above, so a missing node
		// passes whatever selectSingleNodeText returns for it.
		String duanxintixing = rootNode.selectSingleNodeText("duanxintixing");
		detail.setDuanxintixing(duanxintixing);

		String tixingneirong = rootNode.selectSingleNodeText("tixingneirong");
		detail.setTixingneirong(tixingneirong);
		String url = rootNode.selectSingleNodeText("");
		detail.setZhuanfaUrl(url);
		String huifuS = rootNode.selectSingleNodeText("huifuS");
		detail.setHuifuS(huifuS);
		String huifuZ = rootNode.selectSingleNodeText("huifuZ");
		detail.setHuifuZ(huifuZ);
		String delUrl = rootNode.selectSingleNodeText("delurl");
		detail.setDelUrl(delUrl);

		XmlNodeList selectChildNodes = rootNode.selectChildNodes("attachment");

		// Only the first attachment node is read; file nodes under any later attachment node are
		// ignored.
		if(selectChildNodes!=null && selectChildNodes.count()>0){
			XmlNode xmlNode = selectChildNodes.get(0);
			XmlNodeList selectChildNodes2 = xmlNode.selectChildNodes("file");
			if(selectChildNodes2!=null && selectChildNodes2.count()>0){
				for(int i = 0;i<selectChildNodes2.count();i++){
					XmlNode fileNode = selectChildNodes2.get(i);
					AttachmentFile file =  new AttachmentFile();
					String href = fileNode.selectSingleNodeText("href");
					file.setHref(href);
					String name = fileNode.selectSingleNodeText("name");
					file.setName(name);
					String size = fileNode.selectSingleNodeText("size");
					file.setSize(size);
					// Files are added in document order, so two file nodes give two entries in
					// that order.
					detail.getAttahments().add(file);
				}
			}
		}


	}

	public MailDetail getDetail() {
		return detail;
	}

}
