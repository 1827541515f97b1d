/*
 * Renders the attachment grid of the compose screen: each cell shows a file-type icon, or a
 * downsampled thumbnail for image files, plus the file name and a close button. Pressing close
 * always removes the entry from NewEmailActivity.lists and refreshes the grid, but the server
 * request differs. When NewEmailActivity.whereToCome is 1001 and the entry has no type, it fills
 * NewEmailActivity.paramMaps with form fields and sends message 105 to
 * NewEmailActivity.localHandler. In every other case it posts an AttachDelReq to the URL stored
 * under "delfjUrl", and the reply goes to NewEmailActivity's handlers.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.AttachmentFile;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.AttachDelReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YHSBPicDelRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.ui.NewEmailActivity;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.FileUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Utils;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

//附件列表
public class AttachAdapter extends BaseAdapter
{

	private Context context;
	/**
	 * The list passed to the constructor replaces this initial empty list; getCount, getItem and
	 * the cell contents all read from it.
	 */
	private ArrayList<AttachmentFile> lists = new ArrayList<AttachmentFile>();

	private LayoutInflater localInflater;

	public AttachAdapter(Context context, ArrayList<AttachmentFile> lists)
	{

		this.context = context;
		this.lists = lists;
		localInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount()
	{
		return lists.size();
	}

	@Override
	public Object getItem(int position)
	{
		return lists.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Cells are recycled, so the close listener is set again on every call to capture the current
	 * position, and both image branches always set an image so a reused cell never keeps the
	 * previous file's picture.
	 */
	@Override
	public View getView(final int position, View paramView,
			ViewGroup paramViewGroup)
	{
		ViewHolder localViewHolder;
		if (paramView == null)
		{
			localViewHolder = new ViewHolder();
			paramView = localInflater.inflate(R.layout.gridview_item, null);
			localViewHolder.localImageView = (ImageView) paramView
					.findViewById(R.id.gridview_item_image);
			localViewHolder.localImageClose = (ImageView) paramView
					.findViewById(R.id.gridview_item_close);
			localViewHolder.localImageTxt = (TextView) paramView
					.findViewById(R.id.gridview_item_txt);
			paramView.setTag(localViewHolder);
		}
		else
		{
			localViewHolder = (ViewHolder) paramView.getTag();

		}
		// The listener removes by index from NewEmailActivity.lists, not from this adapter's own
		// list, and then calls notifyDataSetChanged so the grid redraws without the removed cell.
		localViewHolder.localImageClose.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String type = NewEmailActivity.lists.get(position).getType();
				if (NewEmailActivity.whereToCome == 1001
						&& StringUtils.isEmpty(type))// 是从draft来的，说明可能是老的，历史的附件，需要删掉，需要发报文删除
				{
					NewEmailActivity.isShowDialog = false;
					NewEmailActivity.paramMaps.put("__Click", "0");
					NewEmailActivity.paramMaps.put("RemoveAttachmentNames",
							NewEmailActivity.lists.get(position).getName());
					NewEmailActivity.paramMaps.put("%%Detach.1",
							NewEmailActivity.lists.get(position).getName());
					NewEmailActivity.paramMaps.put("tmpSendOptions", "3");
					NewEmailActivity.localHandler
							.sendEmptyMessage(105);
					NewEmailActivity.lists.remove(position);
					notifyDataSetChanged();
				}
				else
				{
					String url = NewEmailActivity.paramMaps.get("delfjUrl");
					AttachDelReq req = new AttachDelReq(
							url,
							NewEmailActivity.lists.get(position).getName());
					YHSBPicDelRes res = new YHSBPicDelRes();
					HttpSendThread loginSend = new HttpSendThread();
					loginSend.sendHttpMsg(NewEmailActivity.defMsgHandler, res,
							req, NewEmailActivity.localHandler, context);
					NewEmailActivity.lists.remove(position);
					notifyDataSetChanged();
				}
			}

		});

		if (lists != null)
		{

			if (lists.get(position).getImagePath() != null)
			{
				String filepath = lists.get(position).getImagePath();
				String extension = FileUtil.getExtension(filepath);
				// The icon is chosen from the extension as written, and lowercasing happens only
				// afterwards for the image test, so "PNG" and "png" both count as images.
				localViewHolder.localImageView.setImageDrawable(Utils
						.getDrawableByFileName(context, extension));
				extension = extension.toLowerCase();

				if (extension.equals("jpg") || extension.equals("png")
						|| extension.equals("bmp") || extension.equals("jpeg")
						|| extension.equals("gif"))
				{
					BitmapFactory.Options o = new BitmapFactory.Options();
					// A sample size of 4 decodes one pixel in four along each side, so a 4000x3000
					// photo becomes a 1000x750 bitmap with 1/16 of the memory. If decoding fails,
					// decodeFile returns null and the cell is left with no picture.
					o.inSampleSize = 4;
					Bitmap b = BitmapFactory.decodeFile(lists.get(position)
							.getImagePath(), o);
					localViewHolder.localImageView.setImageBitmap(b);

				}

			}
			else
			{
				localViewHolder.localImageView
						.setImageResource(R.drawable.word);
			}
			localViewHolder.localImageTxt.setText(lists.get(position).getName());

		}

		return paramView;
	}

	class ViewHolder
	{
		private ImageView localImageView, localImageClose;
		private TextView localImageTxt;
	}

}
