/*
 * Wraps a commons-httpclient text part with the given field name, value and charset.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.http.multipart2;

public class StringPart extends Part {
	public StringPart(String name, String value, String charset) {
		super(new org.apache.commons.httpclient.methods.multipart.StringPart(name, value, charset));
	}
}
