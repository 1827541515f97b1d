/*
 * Turns a JSON reply into several lookup tables and a report list that screens read through the
 * getters; it works on the top-level array jsa, read after super.init has run. Each of the first
 * five elements of jsa feeds different fields in a fixed order, so an element processed later can
 * overwrite keys that an earlier one wrote to params. Any exception while walking the array clears
 * the OK flag and leaves in place whatever was already stored. The optional level is stamped onto
 * every parsed ReportInfo.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.ReportInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Base64;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.OrderedHashMap;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

import org.apache.http.HttpResponse;

public class TaskFaWenDetailRes extends BaseJsonResponseMsg {
	/**
	 * Flat key-to-value table filled from elements 0 and 2. A key present in both ends up with
	 * element 2's value, because that element is processed later.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();

	private HashMap<String, String> params3 = new HashMap<String, String>();
	private HashMap<String, String> params4 = new HashMap<String, String>();
	private LinkedList<ReportInfo> reports = new LinkedList<ReportInfo>();
	private HashMap<String, String> attachmentMaps = new HashMap<String, String>();
	/**
	 * Holds the same keys as element 2, but each value has its line feeds removed; it is the
	 * project's OrderedHashMap rather than a HashMap.
	 */
	private OrderedHashMap params2 = new OrderedHashMap();
	/**
	 * Raw text of element 2, stored whether or not that element is an array.
	 */
	private String result;
	/**
	 * Null when the no-argument constructor is used, in which case every parsed ReportInfo gets a
	 * null level.
	 */
	private String level;

	public TaskFaWenDetailRes() {
		setMsgno(4099);
	}

	public TaskFaWenDetailRes(String level) {
		this.level = level;
		setMsgno(4099);
	}

	@Override
	public void init(HttpResponse httpresponse) {
		super.init(httpresponse);

		Log.d("TaskFaWenDetailRes", strResult);
		try {
			if (jsa != null) {

				if (jsa.size() > 0) {
					Object object = jsa.get(0);
					if (object instanceof JSONArray) {
						JSONArray array = (JSONArray) object;
						// Element 0 is read twice: once as a typed ReportInfo list through
						// fastjson, and once key by key into params.
						reports = new LinkedList<ReportInfo>(
								JSON.parseArray(object.toString(),
										ReportInfo.class));
						for (ReportInfo reportInfo : reports) {
							reportInfo.setLevel(this.level);
						}
						for (int i = 0; i < array.size(); i++) {
							Object array_object = array.get(i);
							if (array_object instanceof JSONObject) {
								JSONObject jsonObject = (JSONObject) array_object;
								Set<String> keys = jsonObject.keySet();
								// Later objects overwrite earlier ones on equal keys. For example,
								// two objects that both hold title leave only the second title.
								for (String key : keys) {
									params.put(key, jsonObject.getString(key));
								}
							}

						}
					}
				}

				if (jsa.size() > 1) {
					Object object = jsa.get(1);
					if (object instanceof JSONArray) {
						JSONArray array = (JSONArray) object;
						// Replaces the list built from element 0, so when element 1 is an array,
						// getReports returns element 1's entries.
						reports = new LinkedList<ReportInfo>(
								JSON.parseArray(object.toString(),
										ReportInfo.class));
						for (ReportInfo reportInfo : reports) {
							reportInfo.setLevel(this.level);
						}
						for (int i = 0; i < array.size(); i++) {
							Object array_object = array.get(i);
							if (array_object instanceof JSONObject) {
								JSONObject jsonObject = (JSONObject) array_object;

								String name = jsonObject.getString("name");
								String href;
								// An attachment may give its link under href or url, and href wins
								// when both are present. When url is also absent, getString
								// returns null and a null link is stored.
								if (jsonObject.containsKey("href")) {
									href = jsonObject.getString("href");
								} else {
									href = jsonObject.getString("url");
								}
								// Entries that share a name keep only the last link.
								attachmentMaps.put(name, href);
							}
						}

					}
				}

				if (jsa.size() > 2) {
					Object object = jsa.get(2);
					// toString is called before the type check, so a null element here throws and
					// is handled by the catch.
					result = object.toString();

					if (object instanceof JSONArray) {
						JSONArray array = (JSONArray) object;
						for (int i = 0; i < array.size(); i++) {
							Object array_object = array.get(i);
							if (array_object instanceof JSONObject) {
								JSONObject jsonObject = (JSONObject) array_object;
								Set<String> keys = jsonObject.keySet();
								for (String key : keys) {
									// replaceAll takes a regex; here it removes each line feed. A
									// value written as a, line feed, b becomes ab in params2,
									// while params keeps the original. A null value throws at this
									// point and ends parsing through the catch.
									String replace = jsonObject
											.getString(key).replaceAll(
													"\n", "");
									params.put(key, jsonObject.getString(key));
									params2.put(key, replace);
								}
							}

						}
					}
				}

				if (jsa.size() > 3) {
					Object object = jsa.get(3);
					if (object instanceof JSONArray) {
						JSONArray array = (JSONArray) object;
						for (int i = 0; i < array.size(); i++) {
							Object array_object = array.get(i);
							if (array_object instanceof JSONObject) {
								JSONObject jsonObject = (JSONObject) array_object;
								Set<String> keys = jsonObject.keySet();
								for (String key : keys) {
									// Values are Base64-encoded from their bytes in the platform
									// default charset, so for non-ASCII input the encoded text
									// depends on the device's charset.
									params3.put(key, Base64.encode(jsonObject
											.getString(key).getBytes()));
								}
							}

						}
					}
				}

				if (jsa.size() > 4) {
					Object object = jsa.get(4);
					if (object instanceof JSONArray) {
						JSONArray array = (JSONArray) object;
						for (int i = 0; i < array.size(); i++) {
							Object array_object = array.get(i);
							if (array_object instanceof JSONObject) {
								JSONObject jsonObject = (JSONObject) array_object;
								Set<String> keys = jsonObject.keySet();
								for (String key : keys) {
									// Keys gain a %% prefix, so key title is stored as %%title.
									// The value is Base64-encoded the same way as for params3.
									params4.put("%%" + key, Base64
											.encode(jsonObject.getString(key)
													.getBytes()));
								}
							}

						}
					}

				}

			}

		} catch (Exception e) {
			// Any failure clears the OK flag, including a null value reaching getBytes or
			// replaceAll. Maps filled before the failure are not cleared.
			this.setOK(false);
			this.setErrInfo("");
		}
	}

	/**
	 * The getters hand out the live internal collections, so a caller's edits change this object's
	 * state.
	 */
	public HashMap<String, String> getParams() {
		return params;
	}

	public HashMap<String, String> getParams3() {
		return params3;
	}

	public HashMap<String, String> getParams4() {
		return params4;
	}

	public HashMap<String, String> getAttachmentMaps() {
		return attachmentMaps;
	}

	public String getLevel() {
		return level;
	}

	public void setAttachmentMaps(HashMap<String, String> attachmentMaps) {
		this.attachmentMaps = attachmentMaps;
	}

	public LinkedList<ReportInfo> getReports() {
		return reports;
	}

	public HashMap<String, String> getParams2() {
		return params2;
	}

	public String getResult() {
		return result;
	}

}
