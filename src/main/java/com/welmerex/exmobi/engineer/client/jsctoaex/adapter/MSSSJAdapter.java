/*
 * Lists ReportInfo entries in msssj_item rows with the report name, a file icon and a status view.
 * Tapping the icon opens the report URL through ActivityUtil.openDialog. The status view appears
 * only for level "2" entries that have no URL. Each getView call inflates a fresh row. Callers can
 * replace the list with setList and read or set the loadSecondLv flag.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.ReportInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;

import java.util.LinkedList;

/**
 * 报表列表适配器
 * 
 */

public class MSSSJAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private LinkedList<ReportInfo> list;
	private Handler handler;
	private boolean loadSecondLv;

	class ViewHolder {
		private TextView title;
		private TextView stats;
		private ImageView img_wj;

	}

	public boolean isLoadSecondLv() {
		return loadSecondLv;
	}

	public void setLoadSecondLv(boolean loadSecondLv) {
		this.loadSecondLv = loadSecondLv;
	}

	public LinkedList<ReportInfo> getList() {
		return list;
	}

	/**
	 * Only the reference is swapped; getCount and getView read the new list from then on, so the
	 * caller must call notifyDataSetChanged for the rows to redraw.
	 */
	public void setList(LinkedList<ReportInfo> list) {
		this.list = list;
	}

	public MSSSJAdapter(Context paramContext, LinkedList<ReportInfo> list,
			Handler paramHandler) {
		this.handler = paramHandler;
		this.context = paramContext;
		this.list = list;
		this.inflater = ((LayoutInflater) paramContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int paramInt) {
		return list.get(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused.
		View localView = inflater.inflate(R.layout.msssj_item, null);
		ViewHolder holder = new ViewHolder();
		holder.title = ((TextView) localView
				.findViewById(R.id.msssj_item_title));
		holder.img_wj = ((ImageView) localView
				.findViewById(R.id.msssj_item_img_wj));
		holder.stats = (TextView) localView
				.findViewById(R.id.msssj_item_result);
		// The URL is captured in a final local so the click listener opens the URL of the row it
		// was created for.
		final ReportInfo r = list.get(position);
		final String url = r.getReporturl();
		String level = r.getLevel();
		holder.title.setText(r.getReportname());
		// A null or empty URL hides the icon entirely (GONE), so the title can use the freed
		// space.
		if (r.getReporturl() == null || r.getReporturl().equals("")) {
			holder.img_wj.setVisibility(android.view.View.GONE);
		} else {
			holder.img_wj.setVisibility(android.view.View.VISIBLE);
			holder.img_wj.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityUtil mActivityUtil = new ActivityUtil();
					mActivityUtil.openDialog(url, context);
				}
			});
		}

		// For example, level "2" with URL "" shows the status view, level "2" with a URL hides it,
		// and level "1" hides it regardless of URL. getLevel must not return null here, since
		// equals is called on it.
		if (level.equals("2") && (r.getReporturl() == null || r.getReporturl().equals(""))) {// 二级目录加载状态
			holder.stats.setVisibility(android.view.View.VISIBLE);
		} else {
			holder.stats.setVisibility(android.view.View.GONE);
		}
		localView.setTag(holder);
		return localView;
	}

}
