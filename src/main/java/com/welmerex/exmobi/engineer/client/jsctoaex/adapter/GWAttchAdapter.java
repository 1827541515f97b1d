/*
 * Shows attachment entries as an icon plus name from gw_attach_item and opens an attachment
 * through ActivityUtil.openDialog when its icon is tapped. The icon is chosen from the extension
 * of the entry's href. Rows are recycled through a ViewHolder stored as the view's tag, so every
 * bind resets the icon, the click listener and the text for the current position.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.AttachmentFile;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.FileUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Utils;

import java.util.ArrayList;

public class GWAttchAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AttachmentFile>lists=new ArrayList<AttachmentFile>();
	private LayoutInflater localInflater;

	public GWAttchAdapter(Context paramContext, ArrayList<AttachmentFile> lists2)
	{
		this.context = paramContext;
		this.lists=lists2;
		this.localInflater= ((LayoutInflater)paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}
	
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The first use of a row inflates it and caches its two views in the holder; a recycled
		// row gets them back from the tag without another findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = localInflater.inflate(R.layout.gw_attach_item, null);
			holder.localImageView = ((ImageView) convertView.findViewById(R.id.gw_attach_item_img));
			holder.localImageTxt = (TextView) convertView.findViewById(R.id.gw_attch_item_name);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (this.lists != null) 
		{
			// The extension that FileUtil.getExtension returns for the href selects the drawable
			// through Utils.getDrawableByFileName; an entry with no href shows the word drawable
			// instead.
			if(lists.get(position).getHref()!=null)
			{
				String filepath=lists.get(position).getHref();
				String filetype = FileUtil.getExtension(filepath);
				holder.localImageView.setImageDrawable(Utils.getDrawableByFileName(context,filetype));
			}
			else
			{
				holder.localImageView.setImageResource(R.drawable.word);
			}
			
			// The listener is replaced on each bind, so a recycled row opens the entry now at this
			// position rather than the one it showed before.
			holder.localImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new ActivityUtil().openDialog(lists.get(position).getHref(),context);
				}
			});
			holder.localImageTxt.setText(lists.get(position).getName());
		}
		return convertView;
	}

	/**
	 * The holder only caches view references and holds no per-item data.
	 */
	static class ViewHolder
	{
		private ImageView localImageView;
		private TextView localImageTxt;
	}
}
