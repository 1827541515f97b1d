/*
 * Base class for the multipart parts. Its package-private field lets MultipartEntity reach the
 * wrapped library part.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.http.multipart2;

/**
 * multipart的一段，交给commons-httpclient的Part写出
 */
public abstract class Part {
	final org.apache.commons.httpclient.methods.multipart.Part part;

	Part(org.apache.commons.httpclient.methods.multipart.Part part) {
		this.part = part;
	}
}
