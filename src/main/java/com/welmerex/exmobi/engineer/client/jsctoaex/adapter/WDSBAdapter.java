/*
 * Lists Yhsb records in wdsb_item rows and fills nine text views from each record's fields. When a
 * record has a non-empty clgc value, that text is underlined and made clickable. A tap posts
 * message 1002 with the record's htid to YHSBListActivity.localHandler, which handles what
 * follows. Rows are recycled through a ViewHolder tag, so the clgc view is reset on every bind.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Yhsb;
import com.welmerex.exmobi.engineer.client.jsctoaex.ui.YHSBListActivity;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class WDSBAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Yhsb>list=new ArrayList<Yhsb>();
	
	
	public WDSBAdapter(Context paramContext, ArrayList<Yhsb>  paramList)
	{
		this.context = paramContext;
		this.list=paramList;
		this.inflater = ((LayoutInflater)paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its nine views looked up only once; reused rows get them back from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.wdsb_item, null);
			holder.localTitle = (TextView) convertView.findViewById(R.id.wdsb_item_title_txt);
			holder.localFXRQ = (TextView) convertView.findViewById(R.id.wdsb_item_fxrq_txt);
			
			holder.localSBRQ = ((TextView)convertView.findViewById(R.id.wdsb_item_sbrq_txt));
			holder.localSSGS = ((TextView)convertView.findViewById(R.id.wdsb_item_ssgs_txt));
			
			holder.localFXRBM= ((TextView)convertView.findViewById(R.id.wdsb_item_fxrbm_txt));
			holder.localFXR= ((TextView)convertView.findViewById(R.id.wdsb_item_fxr_txt));
			
			holder.localYH= ((TextView)convertView.findViewById(R.id.wdsb_item_yh_txt));
			holder.localZT= ((TextView)convertView.findViewById(R.id.wdsb_item_zt_txt));
			holder.localCLGC= ((TextView)convertView.findViewById(R.id.wdsb_item_clgc_txt));
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (this.list != null) {
			// getBt must return a non-null value here, because toString is called on it.
			holder.localTitle.setText(list.get(position).getBt().toString());
			holder.localFXRQ.setText(list.get(position).getFxrq());
			holder.localSBRQ.setText(list.get(position).getSbrq());
			
			holder.localSSGS.setText(list.get(position).getSsgs());
			holder.localFXRBM.setText(list.get(position).getFxrbm());
			
			holder.localFXR.setText(list.get(position).getFxr());
			holder.localYH.setText(list.get(position).getYh());
			holder.localZT.setText(list.get(position).getZt());
			
			// Both null and "" take the else branch, so only a record with real clgc text gets the
			// link.
			if(StringUtils.isNotEmpty(list.get(position).getClgc()))
			{
				holder.localCLGC.setText(list.get(position).getClgc());
				// The underline flag is added to the paint flags already set.
				holder.localCLGC.getPaint().setFlags(holder.localCLGC.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
				// The listener is replaced on every bind, so a recycled row reports the htid of
				// the record it now shows.
				holder.localCLGC.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The message carries the row's htid.
						YHSBListActivity.localHandler.obtainMessage(1002, list.get(position).getHtid()).sendToTarget();
					}
				});
			}
			else
			{
				// recycled rows must not keep a previous item's link
				holder.localCLGC.setText("");
				holder.localCLGC.setOnClickListener(null);
			}
		}
		return convertView;
	}
	
	class ViewHolder 
	{
		private TextView localFXRBM;
		private TextView localFXRQ;
		private TextView localFXR;
		private TextView localSBRQ;
		private TextView localTitle;
		private TextView localYH;
		private TextView localSSGS;
		private TextView localZT;
		private TextView localCLGC;
		
	}

}
