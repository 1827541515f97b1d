/*
 * Wraps a commons-httpclient file part so MultipartEntity can send a file. It passes on the
 * FileNotFoundException that the wrapped constructor declares.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.http.multipart2;

import java.io.File;
import java.io.FileNotFoundException;

public class FilePart extends Part {
	public FilePart(String name, File file) throws FileNotFoundException {
		super(new org.apache.commons.httpclient.methods.multipart.FilePart(name, file));
	}
}
