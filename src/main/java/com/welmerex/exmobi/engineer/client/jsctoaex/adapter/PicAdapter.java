/*
 * Shows picked images in a grid, each with a thumbnail, a name and a close button, and deletes an
 * image when its close button is tapped. A delete shows the progress bar on YHSBActivity and sends
 * a delete request for the file through HttpSendThread, using YHSBActivity's handlers and current
 * htid. It then drops the entry from the list and refreshes the grid. The list is held by
 * reference, so the caller sees the removals too.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.AttachmentFile;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YHSBPicDelReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YHSBPicDelRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.ui.YHSBActivity;

import java.util.ArrayList;

/**
 * 适配器
 * 
 */
public class PicAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater localInflater;
	private ArrayList<AttachmentFile> lists = new ArrayList<AttachmentFile>();

	class ViewHolder {
		private ImageView localImageView;
		private ImageView localImageClose;
		private TextView localImageTxt;
	}

	public PicAdapter(Context paramContext, ArrayList<AttachmentFile> paramList) {
		this.context = paramContext;
		this.lists = paramList;
		this.localInflater = ((LayoutInflater) paramContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public int getCount() {
		return lists.size();
	}

	public Object getItem(int position) {
		return lists.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The grid reuses cells, so the holder cached in the tag spares repeated findViewById
		// calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.localInflater.inflate(R.layout.gridview_item,
					null);
			holder.localImageView = ((ImageView) convertView
					.findViewById(R.id.gridview_item_image));
			holder.localImageClose = (ImageView) convertView
					.findViewById(R.id.gridview_item_close);
			holder.localImageTxt = (TextView) convertView
					.findViewById(R.id.gridview_item_txt);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (this.lists != null) {
			Options o = new Options();
			// A sample size of 4 decodes at a quarter of each dimension, so a 2000x1600 photo
			// becomes a 500x400 bitmap using one sixteenth of the memory.
			o.inSampleSize = 4;
			// The thumbnail is decoded from the file on every bind, on the calling thread.
			Bitmap b = BitmapFactory.decodeFile(lists.get(position)
					.getImagePath(), o);
			holder.localImageView.setImageBitmap(b);
			holder.localImageTxt.setText(lists.get(position).getName());
			holder.localImageClose.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 删除方法
					ProgressBarComm.showProgressBar(YHSBActivity.localProgressBar);
					// 第一步删除服务器上的

					YHSBPicDelReq req = new YHSBPicDelReq(
							"http://203.0.113.10:9080/sec/security/uploadPicAction.do?method=uploadPic&typePath=HidTrouble&type=delfile&infoId=" + YHSBActivity.htid + "&fileid="
									+ lists.get(position).getFileid(), lists
									.get(position).getImagePath());
					YHSBPicDelRes res = new YHSBPicDelRes();

					new HttpSendThread().sendHttpMsg(
							YHSBActivity.defMsgHandler, res, req,
							YHSBActivity.localHandler, context);
					// The entry is removed right after the request is handed to sendHttpMsg, not
					// when the response arrives. notifyDataSetChanged then rebinds the cells, so
					// the remaining close buttons capture their new positions.
					lists.remove(position);
					PicAdapter.this.notifyDataSetChanged();
				}
			});

		}
		return convertView;
	}

}
