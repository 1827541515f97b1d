/*
 * Reads bundled asset files and does small lookups. getProvinces builds a cached list of Province
 * code/name entries from province.properties. readProvinceProperties loads that file once into the
 * shared pro cache. Other helpers read ld.txt as text, split a comma list into a map and scan
 * installed packages.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Province;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class CommonUtil {
	public static OrderedProperties pro = null;
	public static ArrayList<Province> provinces = null;
	
	public static ArrayList<Province> getProvinces(Context context) {
		// Built only once; if the asset fails to load, provinces stays null and the next call
		// tries again.
		if (provinces == null) {
			OrderedProperties readProvinceProperties = readProvinceProperties(context);
			if (readProvinceProperties != null) {
				provinces = new ArrayList<Province>();
				Set<Object> keySet = readProvinceProperties.keySet();
				// The list follows the key set's iteration order, one Province per key.
				for (Object object : keySet) {
					String key = (String) object;
					String name = (String)readProvinceProperties.get(key);
					Province p = new Province();
					p.setCode(key);
					p.setName(name);
					provinces.add(p);
				}
			}
		}
		return provinces;
	}
	
	public static OrderedProperties readProvinceProperties(Context context) {
		if (pro == null) {
			pro = new OrderedProperties();
			InputStream is = null;
			try {
				is = context.getAssets().open("province.properties");
				pro.load(is);
				Log.e("devuser", "read province.properties end.");
			} catch (IOException e) {
				// Clearing the cache on failure makes this method return null and lets a later
				// call retry the load.
				pro = null;
				e.printStackTrace();
			} finally {
				IOUtils.closeQuietly(is);
			}
		}
		return pro;
	}
	
	//获取来电的初始化数据
	public static String getIncomingCallStr(Context context) {
		String content = "";
		try {
			InputStream is = context.getAssets().open("ld.txt");
			// If the asset can't be opened or read, content stays empty and the empty string is
			// returned.
			content = IOUtils.toString(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}
	
	/**
	 * Each comma-separated piece maps to itself, so the map acts as a set; "a,b,a" gives {a=a,
	 * b=b}. Pieces are not trimmed, and null or empty input gives an empty map.
	 */
	public static HashMap<String, String> parseStrs(String emails) {
		HashMap<String, String> maps = new HashMap<String, String>();
		if (StringUtils.isNotEmpty(emails)) {
			String[] idsArr = emails.split(",");
			for (int i = 0 ; i < idsArr.length ; i++) {
				String id = idsArr[i];
				maps.put(id, id);
			}
			return maps;
		} else {
			return maps;
		}
	}

	/***
	 * 判断指定包名的应用是否已经安装
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isMobile_spExist(Context context, String packageName) {
		boolean z = false;
		PackageManager manager = context.getPackageManager();  
		List<PackageInfo> pkgList = manager.getInstalledPackages(0);
		for (int i = 0; i < pkgList.size(); i++) { 
			PackageInfo pI = pkgList.get(i);
			// The match ignores case and stops at the first hit; flags 0 asks for no extra package
			// details.
			if(pI.packageName.equalsIgnoreCase(packageName)){
				z = true;
				break;
			}
		}
		return z;
	}
}
