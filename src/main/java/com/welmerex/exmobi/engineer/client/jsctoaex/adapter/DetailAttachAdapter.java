/*
 * Renders the attachment list on a detail screen. Each row shows an icon chosen from the extension
 * of the attachment's href and the attachment name, and tapping the icon passes the href and
 * context to ActivityUtil.openDialog.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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

//详情附件
public class DetailAttachAdapter extends BaseAdapter
{

	private Context context;
	private ArrayList<AttachmentFile> list = new ArrayList<AttachmentFile>();

	private LayoutInflater inflater;

	public DetailAttachAdapter(Context context, ArrayList<AttachmentFile> list)
	{

		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	/**
	 * Returns the position itself, not the AttachmentFile; callers that need the entry must index
	 * the list they passed in.
	 */
	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int postion, View paramView,
			ViewGroup paramViewGroup)
	{
		ViewHolder localViewHolder;
		if (paramView == null)
		{
			localViewHolder = new ViewHolder();
			paramView = inflater.inflate(R.layout.attach_item, null);
			localViewHolder.localAttachImg = (ImageView) paramView
					.findViewById(R.id.attach_img);

			localViewHolder.localAttachName = (TextView) paramView
					.findViewById(R.id.attach_name);

			paramView.setTag(localViewHolder);
		}
		else
		{
			localViewHolder = (ViewHolder) paramView.getTag();

		}
		if (list != null)
		{
			// A null href falls back to the word icon. The click listener below still passes that
			// null href on to openDialog.
			if (list.get(postion).getHref() != null)
			{
				String filepath = list.get(postion).getHref();
				String extension = FileUtil.getExtension(filepath);
				localViewHolder.localAttachImg.setImageDrawable(Utils
						.getDrawableByFileName(context, extension));

			}
			else
			{
				localViewHolder.localAttachImg
						.setImageResource(R.drawable.word);
			}
			localViewHolder.localAttachName.setText(list.get(postion).getName());

		}
		// Set on every call, outside the null-list check, so a recycled row always opens the
		// attachment at its current position.
		localViewHolder.localAttachImg.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				ActivityUtil au = new ActivityUtil();
				au.openDialog(list.get(postion).getHref(), context);
			}
		});
		return paramView;
	}

	class ViewHolder
	{
		private ImageView localAttachImg;
		private TextView localAttachName;
	}

}
