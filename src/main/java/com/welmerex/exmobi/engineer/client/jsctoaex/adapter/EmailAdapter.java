/*
 * Renders mailbox rows that can be swiped or expanded to show a right-hand action panel with
 * delete, forward, reply and reply-all, and a left-hand checkbox for batch selection. Row state is
 * kept in each CommInfo: type holds the check state, isShow says whether the panel is open, deltaX
 * holds the swipe offset. The adapter also reads static flags from EmailActivity (PAGE,
 * isShowMore, isSlideLeft). Delete posts a request to the server, then removes the row right away
 * and sends message 104 to EmailActivity.localHandler. Forward and reply open NewEmailActivity
 * with a URL built from the mail's href and id.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.CommInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq2;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.ui.EmailActivity;
import com.welmerex.exmobi.engineer.client.jsctoaex.ui.NewEmailActivity;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CustomManagerTools;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Utils;

import java.util.ArrayList;

//邮件列表
public class EmailAdapter extends BaseAdapter
{

	private Context context;
	private ArrayList<CommInfo> list;
	private LayoutInflater inflater;
	/**
	 * Folder parameter sent with delete requests. It is set only when a new row view is inflated,
	 * from EmailActivity.PAGE at that moment: 0 unread, 1 read, 2 sent, otherwise drafts. All rows
	 * share it.
	 */
	private String paramUrl = null;

	public EmailAdapter(Context context, ArrayList<CommInfo> list)
	{
		super();
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ArrayList<CommInfo> getList()
	{
		return list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View paramView,
			ViewGroup paramViewGroup)
	{
		final int indexP = position;
		final int index = position;// 记录position
		ViewHolder localViewHolder;
		if (paramView == null)
		{
			localViewHolder = new ViewHolder();
			paramView = inflater.inflate(R.layout.email_item, null);
			localViewHolder.localRound = (TextView) paramView
					.findViewById(R.id.round);
			localViewHolder.localAttach = (ImageView) paramView
					.findViewById(R.id.email_item_attach);
			localViewHolder.localTitle = (TextView) paramView
					.findViewById(R.id.email_item_title);
			localViewHolder.localUsername = (TextView) paramView
					.findViewById(R.id.email_item_username);
			localViewHolder.localTime = (TextView) paramView
					.findViewById(R.id.email_item_time);
			localViewHolder.localCheckBox = (CheckBox) paramView
					.findViewById(R.id.left);
			localViewHolder.localForward = (ImageView) paramView
					.findViewById(R.id.email_item_forward);
			localViewHolder.localFortxt = (TextView) paramView
					.findViewById(R.id.email_item_forwardtxt);
			localViewHolder.localReply = (ImageView) paramView
					.findViewById(R.id.email_item_reply);
			localViewHolder.localReplytxt = (TextView) paramView
					.findViewById(R.id.email_item_replytxt);
			localViewHolder.localReplyAll = (ImageView) paramView
					.findViewById(R.id.email_item_reply_all);
			localViewHolder.localReplyAlltxt = (TextView) paramView
					.findViewById(R.id.email_item_reply_alltxt);
			localViewHolder.localDelete = (ImageView) paramView
					.findViewById(R.id.email_item_delete);
			localViewHolder.rightLayout = (LinearLayout) paramView
					.findViewById(R.id.llayout_right);
			localViewHolder.localDeletetxt = (TextView) paramView
					.findViewById(R.id.email_item_deletetxt);
			localViewHolder.localForwardLayout = (LinearLayout) paramView
					.findViewById(R.id.email_item_forward_layout);
			localViewHolder.localReplyAllLayout = (LinearLayout) paramView
					.findViewById(R.id.email_item_replyall_layout);
			localViewHolder.localReplyLayout = (LinearLayout) paramView
					.findViewById(R.id.email_item_reply_layout);
			localViewHolder.localDeleteLayout = (LinearLayout) paramView
					.findViewById(R.id.email_item_delete_layout);
			localViewHolder.localMiddleLayout = (LinearLayout) paramView
					.findViewById(R.id.llayout_middle);
			localViewHolder.localLeftLayout = (RelativeLayout) paramView
					.findViewById(R.id.llayout_left);
			paramView.setTag(localViewHolder);
			if (EmailActivity.PAGE == 0)
			{
				paramUrl = LoginBindCheckRes.unReadMail;
			}
			else if (EmailActivity.PAGE == 1)
			{
				paramUrl = LoginBindCheckRes.ReadMail;
			}
			else if (EmailActivity.PAGE == 2)
			{
				paramUrl = LoginBindCheckRes.SendboxMail;
			}
			else
			{
				paramUrl = LoginBindCheckRes.draftMail;
			}
		}
		else
		{
			localViewHolder = (ViewHolder) paramView.getTag();

		}

		if (list != null)
		{

			// The listener is replaced before setChecked is called below, so the change event from
			// setChecked writes its value back to this row and not to the row the recycled view
			// showed before.
			localViewHolder.localCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked)
						{
							if (isChecked)
							{
								list.get(indexP).setType(1);
								Log.e("EmailAdapter", "---->> index "+indexP);
							}
							else
							{
								list.get(indexP).setType(0);
								Log.e("EmailAdapter", "--->>>>-> index "+indexP);
							}

						}

					});

			localViewHolder.rightLayout.setVisibility(View.GONE);
			localViewHolder.localLeftLayout.setVisibility(View.GONE);
			// With isShowMore the panel takes the full email_list_width and shows forward,
			// reply-all and reply. Otherwise it takes a quarter of that width and only delete
			// stays visible. For example, a 240px dimension gives a 60px panel.
			if(EmailActivity.isShowMore)//是否显示更多
			{
				ViewGroup.LayoutParams lp = localViewHolder.rightLayout
						.getLayoutParams();
				lp.width = (int) context.getResources().getDimension(
						R.dimen.email_list_width);
				localViewHolder.rightLayout.setLayoutParams(lp);
				localViewHolder.localForwardLayout.setVisibility(View.VISIBLE);
				localViewHolder.localReplyAllLayout.setVisibility(View.VISIBLE);
				localViewHolder.localReplyLayout.setVisibility(View.VISIBLE);
				
			}
			else
			{
				localViewHolder.localForwardLayout.setVisibility(View.GONE);
				localViewHolder.localReplyAllLayout.setVisibility(View.GONE);
				localViewHolder.localReplyLayout.setVisibility(View.GONE);
				ViewGroup.LayoutParams lp = localViewHolder.rightLayout
						.getLayoutParams();
				lp.width = (int) (context.getResources().getDimension(
						R.dimen.email_list_width) / 4.0f * 1.0f);
				localViewHolder.rightLayout.setLayoutParams(lp);
				
			}

			// An open panel either hides the middle section or scrolls it left by the quarter
			// width to expose delete. A closed panel scrolls it back to 0, so recycled rows never
			// keep a stale offset.
			if (list.get(position).isShow())
			{

				localViewHolder.rightLayout.setVisibility(View.VISIBLE);
				if(EmailActivity.isShowMore)
				{
					localViewHolder.localMiddleLayout.setVisibility(View.GONE);
				}
				else
				{
					localViewHolder.localMiddleLayout.scrollTo((int) (context.getResources().getDimension(
							R.dimen.email_list_width) / 4.0f * 1.0f), 0);
				}
				paramView.postInvalidate();

			}
			else
			{
				localViewHolder.rightLayout.setVisibility(View.GONE);
				localViewHolder.localMiddleLayout.setVisibility(View.VISIBLE);
				localViewHolder.localMiddleLayout.scrollTo(0, 0);
				paramView.postInvalidate();
			}

			localViewHolder.localTitle.setText(list.get(position).getTitle()
					.toString());
			localViewHolder.localUsername.setText(list.get(position).getName()
					.toString());
			localViewHolder.localTime.setText(list.get(position).getDate());

			if (list.get(indexP).getType() == 1) // check box是否选中
			{
				localViewHolder.localCheckBox.setChecked(true);
				Log.e("EmailAdapter", "type "+indexP);
			}
			else
			{
				localViewHolder.localCheckBox.setChecked(false);
				Log.e("EmailAdapter", "type =-- "+indexP);
			}
			if (list.get(position).hasFujian())// 是否显示附加
			{
				localViewHolder.localAttach.setVisibility(View.VISIBLE);
			}
			else
			{
				localViewHolder.localAttach.setVisibility(View.GONE);
			}

			if (!list.get(position).isReaded())// 是否变灰、是否已读
			{
				localViewHolder.localRound
						.setBackgroundResource(R.drawable.grayround);
			}
			else
			{
				localViewHolder.localRound
						.setBackgroundResource(R.drawable.roundness);
			}

			// A non-null deltaX is applied after the isShow branch and overrides its scroll
			// position. The left checkbox area is shown only while EmailActivity.isSlideLeft is
			// true.
			Integer x = list.get(position).getDeltaX();
			if (x != null)
			{
				localViewHolder.localMiddleLayout.scrollTo(x, 0);
				if (EmailActivity.isSlideLeft)
				{
					localViewHolder.localLeftLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					localViewHolder.localLeftLayout.setVisibility(View.GONE);
				}
			}

			// 删除
			localViewHolder.localDeleteLayout
					.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							// For example, id "A1" on the unread page gives "docid=A1&url="
							// followed by LoginBindCheckRes.unReadMail.
							String param = "docid="
									+ list.get(index).getId() + "&url="
									+ paramUrl;
							CommReq2 req = new CommReq2(
									"http://oa.example/process/apps/oaPhone/server/jsp/mail/delmail.jsp",
									param);
							CommRes res = new CommRes();
							HttpSendThread loginSend = new HttpSendThread();
							loginSend.sendHttpMsg(
									EmailActivity.defMsgHandler, res, req,
									EmailActivity.localHandler, context);
							// The row is removed without waiting for the server's reply, so a
							// failed delete still disappears from the list.
							list.remove(index);
							EmailActivity.localHandler
									.sendEmptyMessage(104);
							notifyDataSetChanged();

						}

					});
			// 转发
			localViewHolder.localForwardLayout
					.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							String url = Utils.split(list.get(index).getHref(),
									"\\*")[0]
									+ "wForward?OpenForm&Mail=Forward&ParentUNID="
									+ list.get(index).getId() + "&Fw&History";
							Bundle localBundle = new Bundle();
							localBundle.putString("url", url);
							CustomManagerTools.getInstance().startActivity(context,
									NewEmailActivity.class, localBundle);

							// Closes the swiped row so it is not left open when the user returns
							// from the compose screen.
							EmailActivity.localListView.slideBack();

						}

					});
			// 回复
			localViewHolder.localReplyLayout
					.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							String url = Utils.split(list.get(index).getHref(),
									"\\*")[0]
									+ "Reply?OpenForm&Mail=Reply&ParentUNID="
									+ list.get(index).getId() + "&Re&History";
							Bundle localBundle = new Bundle();
							localBundle.putString("url", url);
							CustomManagerTools.getInstance().startActivity(context,
									NewEmailActivity.class, localBundle);

							EmailActivity.localListView.slideBack();
						}

					});
			// 回复所有人
			localViewHolder.localReplyAllLayout
					.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							String url = Utils.split(list.get(index).getHref(),
									"\\*")[0]
									+ "Reply?OpenForm&Mail=All&ParentUNID="
									+ list.get(index).getId() + "&Re&History";
							Bundle localBundle = new Bundle();
							localBundle.putString("url", url);
							CustomManagerTools.getInstance().startActivity(context,
									NewEmailActivity.class, localBundle);
							EmailActivity.localListView.slideBack();
						}

					});

		}

		return paramView;
	}

	class ViewHolder
	{
		private TextView localRound;
		private ImageView localAttach;
		private TextView localTitle;
		private TextView localUsername;
		private TextView localTime;
		private CheckBox localCheckBox;
		private ImageView localForward;
		private TextView localFortxt;
		private ImageView localReply;
		private TextView localReplytxt;
		private ImageView localReplyAll;
		private TextView localReplyAlltxt;
		private ImageView localDelete;
		private TextView localDeletetxt;
		private LinearLayout rightLayout;
		private LinearLayout localForwardLayout;
		private LinearLayout localReplyAllLayout;
		private LinearLayout localReplyLayout;
		private LinearLayout localDeleteLayout;
		private LinearLayout localMiddleLayout;
		private RelativeLayout localLeftLayout;
		private Integer deltaX;

	}

	/**
	 * Only swaps the reference. It does not call notifyDataSetChanged, so the caller must do that
	 * to redraw.
	 */
	public void setList(ArrayList<CommInfo> list)
	{
		this.list = list;
	}
}
