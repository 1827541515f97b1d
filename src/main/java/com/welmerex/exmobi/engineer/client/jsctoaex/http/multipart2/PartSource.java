package com.welmerex.exmobi.engineer.client.jsctoaex.http.multipart2;

import java.io.IOException;
import java.io.InputStream;

/**
 * interface defining a source of the parts to be posted
 */
public interface PartSource {
	/**
	 * would be used for the filename in the Content-Disposition header of a
	 * multipart POST
	 * @return file name
	 */
	public abstract String getFileName();

	/**
	 * would be used for the Content-Length header or posts
	 * @return file length
	 */
	public abstract long getLength();

	/**
	 * create input stream for reading data
	 * @throws IOException when io failed
	 */
	public abstract InputStream createInputStream() throws IOException;
}
