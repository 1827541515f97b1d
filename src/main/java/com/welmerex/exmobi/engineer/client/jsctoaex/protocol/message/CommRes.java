/*
 * Turns a JSON array reply, parsed by the base class into jsa, into CommInfo rows and a next-page
 * URL. Element 1, when it is an array, yields one CommInfo per object item, holding title, href,
 * date, id and name. Element 2, when it is an array, supplies nextPageUrl from its first entry, or
 * a second key when that value is empty. Parse errors are printed and keep the rows read so far.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.CommInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;

public class CommRes extends BaseJsonResponseMsg {

	private ArrayList<CommInfo> datas = new ArrayList<CommInfo>();

	private String preUrl;
	private String nextUrl;

	public CommRes() {
		super();
		setMsgno(8192);
	}

	@Override
	public void init(HttpResponse httpresponse) {
		super.init(httpresponse);

		try {
			if (jsa != null) {
				// Element 0 is skipped; the rows start at index 1.
				if (jsa.size() > 1) {
					Object object = jsa.get(1);

					if (object instanceof JSONArray) {
						JSONArray array = (JSONArray) object;
						for (int i = 0; i < array.size(); i++) {
							Object item = array.get(i);
							if (item instanceof JSONObject) {
								JSONObject jo = (JSONObject) item;
								CommInfo info = new CommInfo();
								String title = jo.getString("title");
								info.setTitle(title);
								String href = jo.getString("href");
								info.setHref(href);
								String date = jo.getString("date");
								info.setDate(date);
								String id = jo.getString("");
								info.setId(id);

								String name = jo.getString("name");
								info.setName(name);
								datas.add(info);
							}
						}

					}
				}

				if (jsa.size() > 2) {
					Object object = jsa.get(2);

					if (object instanceof JSONArray) {
						JSONArray oo = (JSONArray) object;
						if (oo.size() > 0) {
							// The cast assumes the first entry is an object; any other type throws
							// a ClassCastException, caught below, and nextUrl stays unset.
							JSONObject object2 = (JSONObject) oo.get(0);
							nextUrl = object2.getString("nextPageUrl");
							if(StringUtils.isEmpty(nextUrl)){
								String nu = object2.getString("");
								if(StringUtils.isNotEmpty(nu)){
									nextUrl = nu;
								}
							}
						}
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public ArrayList<CommInfo> getDatas() {
		return datas;
	}

	public String getPreUrl() {
		return preUrl;
	}

	public String getNextUrl() {
		return nextUrl;
	}
}
