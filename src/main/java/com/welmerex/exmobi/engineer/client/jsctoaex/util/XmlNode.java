package com.welmerex.exmobi.engineer.client.jsctoaex.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * XML节点，loadXml后为文档的根节点
 */
public class XmlNode {
	private Element element;

	public XmlNode() {
	}

	private XmlNode(Element element) {
		this.element = element;
	}

	public void loadXml(String xml) throws Exception {
		element = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml.trim()))).getDocumentElement();
	}

	public String getName() {
		return element.getNodeName();
	}

	public String getText() {
		return element.getTextContent();
	}

	/** 子节点中CDATA段的内容，没有CDATA时为节点文本 */
	public String getCDATA() {
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof CDATASection) {
				return children.item(i).getNodeValue();
			}
		}
		return element.getTextContent();
	}

	/** 所有元素子节点 */
	public XmlNodeList selectChildNodes() {
		return selectChildNodes(null);
	}

	/** 名为name的元素子节点 */
	public XmlNodeList selectChildNodes(String name) {
		XmlNodeList list = new XmlNodeList();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(child.getNodeName()))) {
				list.add(new XmlNode((Element) child));
			}
		}
		return list;
	}

	/** 第一个名为name的子节点，没有时为null */
	public XmlNode selectSingleNode(String name) {
		return selectChildNodes(name).get(0);
	}

	/** 第一个名为name的子节点的文本，没有时为null */
	public String selectSingleNodeText(String name) {
		XmlNode node = selectSingleNode(name);
		return node == null ? null : node.getText();
	}
}
