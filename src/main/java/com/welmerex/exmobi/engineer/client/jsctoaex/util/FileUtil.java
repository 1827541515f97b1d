package com.welmerex.exmobi.engineer.client.jsctoaex.util;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class FileUtil {
	/** 不带点的扩展名，没有时为"" */
	public static String getExtension(String name) {
		return FilenameUtils.getExtension(name);
	}

	public static File getFile(String dir, String name) {
		return new File(dir, name);
	}

	/** 目录返回自身，文件返回所在目录 */
	public static File getPathWithoutFilename(File file) {
		return file.isDirectory() ? file : file.getParentFile();
	}
}
