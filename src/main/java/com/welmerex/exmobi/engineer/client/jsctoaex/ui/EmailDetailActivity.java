/*
 * Shows one mail in detail and lets the user forward, reply, reply to all or delete it. onCreate
 * finds the views, wires the click listeners and builds localHandler. Each onStart posts INIT to
 * that handler, which shows the progress bar and sends a detail request built from the "param"
 * intent extra; the DetailRes reply comes back to the same handler and INITDATA fills the views.
 * Delete sends a second request to the stored delUrl, and its reply closes the screen. While the
 * progress bar is showing, every button except back does nothing.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.AttachmentFile;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.MailDetail;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.DetailRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CustomManagerTools;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.FileUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Utils;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.util.ArrayList;

public class EmailDetailActivity extends SwipeBackActivity implements
		OnClickListener {
	/**
	 * Message code for localHandler; handleMessage answers it by calling INIT(), so the request
	 * always starts from the handler's message queue.
	 */
	private final int INIT = 101;
	private ImageView localShowMoreImg, localAttach;
	private EditText localReceive, localSend, localSmsContent, localchao, localMi;
	private LinearLayout localMoreLayout, localContentLayout;
	private RelativeLayout localBack;
	private RelativeLayout localProgressBarLayout,localSmsContentLayout;
	private TextView localSms, localZhuti, localTitle,localDeleteTxt;
	/**
	 * Read from the "param" intent extra in init() and used as the request argument in INIT().
	 */
	String param = null;
	private Context context;
	/**
	 * The three URLs stay null until INITDATA runs, and each is passed as the "url" extra to
	 * NewEmailActivity.
	 */
	private String urlForward = null;
	private String urlReply = null;
	private String urlReplyAll = null;
	private WebView localWebview;
	private LinearLayout localAttachLayout, localForward, localReply,
			localReplyAll, localDelete;
	private DefMsgHandler defMsgHandler;
	/**
	 * Tracks whether localMoreLayout is expanded; onClick flips it together with the arrow image.
	 */
	private boolean isShowMore = false;
	private ArrayList<AttachmentFile> list = new ArrayList<AttachmentFile>();
	/**
	 * Set from the loaded detail before INITDATA runs, and used as the request argument when the
	 * delete is confirmed.
	 */
	private String delUrl = null;
	private Handler localHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_detail);
		init();
		setListener();
		initHandler();
	}

	private void initHandler() {
		// Created with no Looper argument, so it binds to the thread that runs onCreate, the UI
		// thread, and may touch views directly.
		localHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Replies that are ResponseMsg are checked before the switch, so a network error
				// or a reply that is not OK hides the progress bar, shows getErrInfo() and returns
				// before any case runs. The empty INIT message has a null obj and goes straight to
				// the switch.
				if (msg.obj instanceof ResponseMsg) {
					ResponseMsg rm = (ResponseMsg) msg.obj;
					if (rm.isNetWorkError()) {
						ProgressBarComm.hideProgressBar(localProgressBarLayout);
						// The dialog is skipped while the activity is finishing, because a dialog
						// cannot be attached to a window that is going away.
						if (!isFinishing()) {
							new AlertDialog.Builder(context)
									.setTitle("提示")
									.setMessage(rm.getErrInfo())
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												// The listener is empty, so the button only
												// dismisses the dialog.
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
												}
											}).show();
						}

						return;
					} else {
						if (!rm.isOK()) {
							ProgressBarComm
									.hideProgressBar(localProgressBarLayout);
							if (!isFinishing()) {
								new AlertDialog.Builder(context)
										.setTitle("提示")
										.setMessage(rm.getErrInfo())
										.setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
													}
												}).show();
							}
							return;
						}
					}
				}
				switch (msg.what) {
				case INIT:
					INIT();
					break;
				case 24580:
					
					ProgressBarComm.hideProgressBar(localProgressBarLayout);
					// This case assumes obj is a DetailRes. delUrl is stored before INITDATA, so
					// the delete button has its URL once the content is showing.
					DetailRes detail = (DetailRes) msg.obj;
					delUrl = detail.getDetail().getDelUrl();
					INITDATA(detail);
					break;
				case 8192:
					ProgressBarComm.hideProgressBar(localProgressBarLayout);
					if (!isFinishing()) {
						new AlertDialog.Builder(context).setTitle("提示")
								.setMessage("删除成功")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									// Only pressing the button sets EmailActivity.isRefresh and
									// finishes this screen, so the list is told to refresh only
									// after the user sees the result.
									public void onClick(DialogInterface dialog,
											int whichButton) {
										EmailActivity.isRefresh=true;
										EmailDetailActivity.this.finish();
									}
								}).show();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	protected void onStart() {
		// onStart runs again each time the activity comes back to the front, for example after
		// NewEmailActivity closes, so the detail is fetched again on each return.
		localHandler.sendEmptyMessage(INIT);
		super.onStart();
	}

	/**
	 * Fills the header, the attachment area and the WebView from one DetailRes, and keeps the
	 * forward and reply URLs for onClick. It expects getAttahments() to be non-null, because
	 * size() is called on it directly.
	 */
	private void INITDATA(DetailRes detail) {
		localContentLayout.setVisibility(View.VISIBLE);
		MailDetail mail = detail.getDetail();
		localZhuti.setText(mail.getZhuti());
		ArrayList<AttachmentFile> list = mail.getAttahments();
		if (list.size() > 0) {
			localAttach.setVisibility(View.VISIBLE);
		} else {
			localAttach.setVisibility(View.GONE);
		}
		// Each address field is padded with two spaces on both sides, so "a@b" is shown as "  a@b
		// ".
		localSend.setText("  " + mail.getFajianren() + "  ");
		localReceive.setText("  " + mail.getShoujianren() + "  ");
		String chao = mail.getChaosong();
		// A null or empty value hides the field; the else branch sets only the text.
		if (chao == null || chao.equals("")) {
			localchao.setVisibility(View.GONE);
		} else {
			localchao.setText("  " + chao + "  ");
		}

		String mi = mail.getMisong();
		if (mi == null || mi.equals("")) {
			localMi.setVisibility(View.GONE);
		} else {
			localMi.setText("  " + mi + "  ");
		}
		// The raw value is shown in localSms. The content layout is made visible only when the
		// value equals "是"; any other non-null value leaves that layout as it is, and a null value
		// shows "否" and hides it.
		if (mail.getDuanxintixing() != null) {
			localSms.setText(mail.getDuanxintixing());
			boolean isRemind = mail.getDuanxintixing().equals("是");
			if (isRemind) {
				localSmsContentLayout.setVisibility(View.VISIBLE);
				localSmsContent.setText("  " + mail.getTixingneirong() + "  ");
			}
		} else {
			localSms.setText("否");
			localSmsContentLayout.setVisibility(View.GONE);
		}
		urlForward = mail.getZhuanfaUrl();
		urlReply = mail.getHuifuZ();
		urlReplyAll = mail.getHuifuS();
		// load attachment
		if (mail.getAttahments().size() > 0) {
			localAttachLayout.setVisibility(View.VISIBLE);
		} else {
			localAttachLayout.setVisibility(View.GONE);
		}
		list = mail.getAttahments();
		// Old views are cleared first, so a reload in onStart does not add a second copy of the
		// attachment icons.
		localAttachLayout.removeAllViews();
		String extension;
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(context);
			// The icon is chosen from the file extension of the href, not from the attachment
			// name.
			extension = FileUtil.getExtension(list.get(i).getHref());
			imageView.setImageDrawable(Utils.getDrawableByFileName(context,
					extension));
			// The href is copied into a final local so each click listener opens its own
			// attachment rather than the last one in the loop.
			final String href = list.get(i).getHref();
			imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					new ActivityUtil().openDialog(href,context);
				}
			});
			localAttachLayout.addView(imageView);
			// This runs after addView because addView gives the child default LinearLayout params,
			// which are MarginLayoutParams; before that, getLayoutParams() would return null.
			ViewGroup.MarginLayoutParams imageLp = (ViewGroup.MarginLayoutParams) imageView
					.getLayoutParams();
			// Margins are raw pixels: 15 above each icon and 10 below each name.
			imageLp.topMargin = 15;
			imageView.setLayoutParams(imageLp);
			TextView textView = new TextView(context);
			textView.setText(list.get(i).getName());
			textView.setGravity(Gravity.CENTER);
			localAttachLayout.addView(textView);
			ViewGroup.MarginLayoutParams textLp = (ViewGroup.MarginLayoutParams) textView
					.getLayoutParams();
			textLp.bottomMargin = 10;
			textView.setLayoutParams(textLp);

		}
		// The body is loaded as UTF-8 HTML with a null base URL. init() turns JavaScript off
		// before this.
		localWebview.loadDataWithBaseURL(null, mail.getContent(), "text/html",
				"utf-8", null);
	}

	/**
	 * Shows the progress bar, then hands the request to HttpSendThread. The DetailRes reply, or
	 * any error, comes back through localHandler.
	 */
	private void INIT() {
		ProgressBarComm.showProgressBar(localProgressBarLayout);
		CommReq req = new CommReq(param);
		DetailRes res = new DetailRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, res, req, localHandler,
				context);

	}

	private void init() {
		// The context is used by the handler dialogs, the attachment dialogs and copy().
		context = this;
		// Registers this activity with the Session singleton.
		Session.getInstance().addActivity(this);
		// get param
		Intent intent = this.getIntent();
		// Assumes the intent carries extras; getExtras() returns null if none were set, and
		// getString would then fail.
		param = intent.getExtras().getString("param");
		localShowMoreImg = (ImageView) this.findViewById(R.id.detail_show_detail);
		
		//抄送人 密送人 
		localchao=(EditText) this.findViewById(R.id.detail_chao_txt);
		localMi=(EditText) this.findViewById(R.id.detail_mi_txt);
		
		localMoreLayout = (LinearLayout) this
				.findViewById(R.id.detail_hide_layout);
		localReceive = (EditText) this.findViewById(R.id.detail_shou_txt);
		localSend = (EditText) this.findViewById(R.id.detail_send_txt);
		localSms = (TextView) this.findViewById(R.id.detail_sms_txt);
		localSmsContent = (EditText) this
				.findViewById(R.id.detail_sms_content_txt);
		localSmsContentLayout = (RelativeLayout) this
				.findViewById(R.id.detail_sms_content_layout);
		localZhuti = (TextView) this.findViewById(R.id.detail_zhuti);
		localAttach = (ImageView) this.findViewById(R.id.detail_attachment);
		localBack = (RelativeLayout) this.findViewById(R.id.title_back_layout);
		localWebview = (WebView) this.findViewById(R.id.detail_webview);
		localTitle = (TextView) this.findViewById(R.id.title_content);
		localDeleteTxt=(TextView) this.findViewById(R.id.email_detail_tip);
		localContentLayout = (LinearLayout) this
				.findViewById(R.id.email_detail_content_layout);

		localTitle.setText("邮件详情");

		// The WebView settings are applied once here, before INITDATA loads any content.
		localWebview.getSettings().setDefaultTextEncodingName("utf-8");
		localWebview.getSettings().setJavaScriptEnabled(false);
		localWebview.getSettings().setSupportZoom(true);
		localWebview.getSettings().setDefaultZoom(ZoomDensity.FAR);
		localWebview.getSettings().setTextSize(TextSize.SMALLER);
		localWebview.getSettings().setBuiltInZoomControls(true);
		localWebview.getSettings().setLayoutAlgorithm(
				LayoutAlgorithm.SINGLE_COLUMN);
		// defMsgHandler is passed with every request this activity sends.
		defMsgHandler = new DefMsgHandler(this);
		localAttachLayout = (LinearLayout) this
				.findViewById(R.id.detail_attach_layout);
		localForward = (LinearLayout) this.findViewById(R.id.detail_forward);
		localReply = (LinearLayout) this.findViewById(R.id.detail_reply);
		localReplyAll = (LinearLayout) this.findViewById(R.id.detail_reply_all);
		localDelete = (LinearLayout) this.findViewById(R.id.detail_delete);
		localProgressBarLayout = (RelativeLayout) this
				.findViewById(R.id.email_detail_progress_layout);
		
		// A long press copies the text of localZhuti and shows a toast. Returning true consumes
		// the event, so no normal click follows.
		localZhuti.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				 String string = localZhuti.getText().toString();
				 copy(string,context);					
				Toast.makeText(context, "文本已经复制到剪切板", Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		
	}
	
	/**
	 * Uses the deprecated android.content.ClipboardManager.setText; leading and trailing
	 * whitespace is trimmed before copying.
	 */
	@SuppressWarnings("deprecation")
	public  static void copy(String content, Context context) {   
        // 得到剪贴板管理器   
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);   
        cmb.setText(content.trim());   
   }

	/**
	 * All six views go to the shared onClick, which tells them apart by view id.
	 */
	private void setListener() {
		localShowMoreImg.setOnClickListener(this);
		localBack.setOnClickListener(this);
		localForward.setOnClickListener(this);
		localReply.setOnClickListener(this);
		localReplyAll.setOnClickListener(this);
		localDelete.setOnClickListener(this);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_layout:
			this.finish();
			break;
		case R.id.detail_show_detail:
			// Each action below back checks the progress bar first, so taps during a load or
			// delete are ignored.
			if(!ProgressBarComm.isShowProgressBar(localProgressBarLayout)){
				if (isShowMore) {
					localMoreLayout.setVisibility(View.GONE);
					isShowMore = false;
					localShowMoreImg.setImageResource(R.drawable.arrow_down);
				} else {
					localMoreLayout.setVisibility(View.VISIBLE);
					isShowMore = true;
					localShowMoreImg.setImageResource(R.drawable.arrow_up);
				}
			}
			break;
		case R.id.detail_forward:
			if(!ProgressBarComm.isShowProgressBar(localProgressBarLayout)){
				Bundle forwardBundle = new Bundle();
				forwardBundle.putString("url", urlForward);
				// Only forward adds "where" = 1001; the two reply bundles carry just the URL.
				forwardBundle.putInt("where", 1001);
				CustomManagerTools.getInstance().startActivity(this,
						NewEmailActivity.class, forwardBundle);
			}
			break;
		case R.id.detail_reply:
			if(!ProgressBarComm.isShowProgressBar(localProgressBarLayout)){
				Bundle replyBundle = new Bundle();
				replyBundle.putString("url", urlReply);
				CustomManagerTools.getInstance().startActivity(this,
						NewEmailActivity.class, replyBundle);
			}
			break;
		case R.id.detail_reply_all:
			if(!ProgressBarComm.isShowProgressBar(localProgressBarLayout)){
				Bundle replyAllBundle = new Bundle();
				replyAllBundle.putString("url", urlReplyAll);
				CustomManagerTools.getInstance().startActivity(this,
						NewEmailActivity.class, replyAllBundle);
			}
			break;
		case R.id.detail_delete:
			if(!ProgressBarComm.isShowProgressBar(localProgressBarLayout)){
			if (!isFinishing()) {
				new AlertDialog.Builder(context)
						.setTitle("提示")
						.setMessage("您确定要删除这封邮件吗")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// The progress bar and the "删除中" label are shown before
										// sending. The CommRes reply arrives on localHandler,
										// where case 8192 shows the success dialog.
										ProgressBarComm
												.showProgressBar(localProgressBarLayout);
										localDeleteTxt.setText("删除中");
										CommReq req = new CommReq(delUrl);
										CommRes res = new CommRes();
										new HttpSendThread().sendHttpMsg(defMsgHandler, res, req, localHandler, context);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
									}
								}).show();
			}
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume, after super.onResume().
		ActivityUtil.HHCS(context);
	}
}
