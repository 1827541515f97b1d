package com.welmerex.exmobi.engineer.client.jsctoaex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.webkit.MimeTypeMap;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

public class Utils {
	public static class AppInfoData {
		public Drawable mLauncherIcon;
	}

	/** 清单中的versionName */
	public static String getSoftwareVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 附件图标，按扩展名 */
	public static Drawable getDrawableByFileName(Context context, String ext) {
		int id;
		switch (ext == null ? "" : ext.toLowerCase()) {
		case "doc": case "docx": id = R.drawable.word; break;
		case "xls": case "xlsx": id = R.drawable.excel; break;
		case "ppt": case "pptx": id = R.drawable.ppt; break;
		case "pdf": id = R.drawable.pdf; break;
		case "htm": case "html": id = R.drawable.html; break;
		case "jpg": case "jpeg": case "png": case "gif": case "bmp": id = R.drawable.jpg; break;
		case "mp3": id = R.drawable.mp3; break;
		case "txt": id = R.drawable.txt; break;
		case "xml": id = R.drawable.xml; break;
		case "zip": case "rar": id = R.drawable.zip; break;
		default: id = R.drawable.wj;
		}
		return context.getResources().getDrawable(id);
	}

	/** 文件管理器中的文件图标，按扩展名 */
	public static Drawable getDrawableByMimetype(Context context, String ext) {
		int id;
		switch (ext == null ? "" : ext.toLowerCase()) {
		case "doc": case "docx": id = R.drawable.pushmail_doc; break;
		case "xls": case "xlsx": id = R.drawable.pushmail_xls; break;
		case "ppt": case "pptx": id = R.drawable.pushmail_ppt; break;
		case "pdf": id = R.drawable.pushmail_pdf; break;
		case "txt": id = R.drawable.pushmail_txt; break;
		case "htm": case "html": id = R.drawable.pushmail_html; break;
		case "xml": id = R.drawable.pushmail_xml; break;
		case "jpg": case "jpeg": id = R.drawable.pushmail_jpg; break;
		case "png": id = R.drawable.pushmail_png; break;
		case "gif": id = R.drawable.pushmail_gif; break;
		case "bmp": id = R.drawable.pushmail_bmp; break;
		case "tif": case "tiff": id = R.drawable.pushmail_tif; break;
		case "zip": case "rar": id = R.drawable.pushmail_rar; break;
		case "apk": id = R.drawable.pushmail_apk_icon; break;
		default: id = R.drawable.pushmail_other;
		}
		return context.getResources().getDrawable(id);
	}

	/** apk文件的图标，读不出时返回null */
	public static AppInfoData getApkFileInfo(Context context, String path) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(path, 0);
		if (info == null || info.applicationInfo == null) {
			return null;
		}
		ApplicationInfo ai = info.applicationInfo;
		ai.sourceDir = path;
		ai.publicSourceDir = path;
		AppInfoData data = new AppInfoData();
		data.mLauncherIcon = ai.loadIcon(pm);
		return data;
	}

	/** 建好上级目录和文件 */
	public static File createFile(String path) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	/** MD5，32位小写十六进制 */
	public static String createMd5Digest(byte[] data) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (Exception e) {
			return null;
		}
	}

	/** 按文件名的扩展名取MIME类型，未知时为任意类型 */
	public static String getMIMeType(String name) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtil.getExtension(name).toLowerCase());
		return type == null ? "*/*" : type;
	}

	/** 按正则拆分，末尾的空串也保留 */
	public static String[] split(String str, String regex) {
		return str.split(regex, -1);
	}

	/** 解压gzip内容到文件 */
	public static void gzipDecode(InputStream in, String path) throws IOException {
		save(new GZIPInputStream(in), path);
	}

	/** zip包原样存为文件，由使用方按ZipFile读取 */
	public static void zipDecode(InputStream in, String path) throws IOException {
		save(in, path);
	}

	private static void save(InputStream in, String path) throws IOException {
		OutputStream out = new FileOutputStream(createFile(path));
		try {
			IOUtils.copy(in, out);
		} finally {
			out.close();
		}
	}
}
