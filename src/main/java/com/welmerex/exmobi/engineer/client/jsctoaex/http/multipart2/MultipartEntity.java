/*
 * Adapts commons-httpclient's multipart body to an HttpEntity. The constructor unwraps each Part
 * into the library's part type. All length and writing calls then go to the wrapped request
 * entity.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.http.multipart2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.params.HttpParams;

/**
 * multipart/form-data请求体，由commons-httpclient的MultipartRequestEntity写出
 */
public class MultipartEntity extends AbstractHttpEntity {
	private final MultipartRequestEntity entity;

	public MultipartEntity(Part[] parts, HttpParams params) {
		org.apache.commons.httpclient.methods.multipart.Part[] ps = new org.apache.commons.httpclient.methods.multipart.Part[parts.length];
		for (int i = 0; i < parts.length; i++) {
			ps[i] = parts[i].part;
		}
		entity = new MultipartRequestEntity(ps, new HttpMethodParams());
		// The content type is taken from the wrapped entity, so it carries the boundary that
		// entity generated.
		setContentType(entity.getContentType());
	}

	public boolean isRepeatable() {
		return entity.isRepeatable();
	}

	public long getContentLength() {
		return entity.getContentLength();
	}

	public InputStream getContent() throws IOException {
		// Builds the whole body in memory on every call, so a large file part costs its full size
		// in memory.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeTo(out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	public void writeTo(OutputStream out) throws IOException {
		entity.writeRequest(out);
	}

	public boolean isStreaming() {
		// Reports non-streaming because getContent rebuilds the body each time rather than reading
		// a live stream.
		return false;
	}
}
