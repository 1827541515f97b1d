/*
 * Drives an email compose screen. It loads a mail form from a server, lets the user fill in
 * recipients, subject, body and an optional SMS notice, uploads attachments one at a time, and
 * sends the filled form back. Loading starts in init, which posts DETAIL or EMAIL to the static
 * localHandler. The reply fills the static paramMaps, which refreshUI copies into the fields and
 * which later supplies the form URL and the upload parameters. Network work goes through
 * HttpSendThread with localHandler as the callback, so localHandler both starts requests and
 * handles their replies. The static setValue copies the fields back into paramMaps, reading the
 * static EditTexts bound by the latest init.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.AttachAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.AttachmentFile;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq2;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.EmailSaveRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.EmailSmsRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.FileUploadReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.FileUploadRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.MailSendReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.MailSendRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.SendMailInitRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YHSBPicDelRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.DensityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.OrderHashMap;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * Implements OnClickListener itself, so one onClick switch on the view id serves every control
 * that setListener registers.
 */
public class NewEmailActivity extends Activity implements View.OnClickListener{
	/**
	 * Rebuilt in init for each new instance and passed to every HttpSendThread call together with
	 * localHandler.
	 */
	public static DefMsgHandler defMsgHandler;
	/**
	 * Message codes for localHandler. INIT, SAVE and DEL post paramMaps, DETAIL and EMAIL load the
	 * form, and BACK closes the screen.
	 */
	public final static int INIT = 10001;
	public final static int DETAIL = 1001;
	public final static int EMAIL = 1002;
	public final static int INIT2 = 10003;
	public final static int BACK = 100001;
	public final static int BACK_SAVE = 100002;
	public final static int SAVE = 104;
	public final static int DEL = 105;
	
	/**
	 * Set in init to DETAIL when the launching intent has a "url" extra and to EMAIL otherwise,
	 * then posted to localHandler to choose where the form loads from.
	 */
	public static int whereToCome = 0;
	
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. The photo picker
	 * passes PHOTO as the literal 2.
	 */
	private static final int CAPTURE = 1;
	private static final int PHOTO = 2;
	private static final int FILE = 3;
	private static final int SJR_SEL = 101;
	private static final int CS_SEL = 102;
	private static final int MS_SEL = 103;
	
	private LinearLayout localReceiveMoreLayout;
	private LinearLayout localSMSLayout;
	private RelativeLayout localSend;
	private RelativeLayout localBack;
	
	private ImageView localShowReceiveMore;
	private ImageView localShowSMS;
	private ImageView localAddReceivePeop;
	private ImageView localAddChao;
	private ImageView localAddMi;
	private ImageView localAttachCapture;
	private ImageView localAttachPhoto;
	private ImageView localAttachFile;
	
	
	private LinearLayout localAttachLayout;
	private ImageView localShowAttach;
	private GridView localGridView;
	
	/**
	 * Static so the static setValue can read the fields. Each init reassigns them to the views of
	 * the newest instance.
	 */
	private static EditText localReceiveEdit;
	private static EditText localChaoEdit;
	private static EditText localMiEdit;
	
	private static EditText localThemeEdit;
	
	private static EditText localEmailContentEdit;
	private static EditText localPhoneContentEdit;
	
	
	private static EditText localPhoneTxtEdit;
	
	/**
	 * Read-only display of the SMS text. Only this view or localPhoneContentEdit is visible at a
	 * time, and a TextWatcher copies edits from the editor into it.
	 */
	private TextView localPhoneContentEdittxt;
	private TextView localTip;
	
	/**
	 * Sent as "smsg". checkValid sets it to "是" when the SMS layout is visible and a phone number
	 * is filled, and to "否" when the layout is hidden. A failed check leaves the previous value.
	 */
	private static String dxtx = "否";
	
	public static boolean isShowDialog = true;
	
	
	/**
	 * The intent's "url" extra. Null means a new mail, whose form comes from
	 * LoginBindCheckRes.sendMailUrl.
	 */
	private String paramUrl = null;
	/**
	 * Target of the INIT, SAVE and DEL posts. It is taken from the "formUrl" entry of paramMaps in
	 * refreshUI and again in setValue.
	 */
	static String paramMailSendUrl;
	
	/**
	 * Track whether the copy/blind-copy row and the SMS row are expanded. onClick flips each one
	 * together with its arrow or switch image.
	 */
	private boolean isShowReceiveMore = false;
	private boolean isShowSMS = false;
	/**
	 * True means the attachment panel is hidden. Every path that sets it GONE also sets this
	 * true, and new_email_attach pairs VISIBLE with false. It starts false, so the
	 * first field focus or tap hides the panel.
	 */
	private boolean isAttachHidden = false;
	private RelativeLayout localProgressBar;
	
	/**
	 * Name and path of the file being uploaded, set in onActivityResult. The upload reply reads
	 * them to list the attachment, so they must still describe that file when the reply arrives.
	 */
	private String fileName;
	private String filePath;
	
	/**
	 * Attachments shown in the grid; its size counts in the unsaved-changes checks. setAdapter
	 * replaces this reference, so after a form load it is the list from SendMailInitRes. Being
	 * static, it is shared across instances.
	 */
	public static ArrayList<AttachmentFile> lists = new ArrayList<AttachmentFile>();
	private AttachAdapter adapter;
	
	/**
	 * Form fields of the loaded mail. It is replaced whole when a form load succeeds and filled
	 * from the views by setValue. It also supplies the upload parameters, the SMS lookup URL and
	 * formUrl.
	 */
	public static HashMap<String,String> paramMaps = new HashMap<String,String>();
	private Context context;
	/**
	 * Upload fields. Each upload overwrites the same two keys, Filedata.filename and
	 * Filedata.data.
	 */
	private OrderHashMap vals = new OrderHashMap();
	
	SendMailInitRes sendMailInitResult;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_email);
        // initHandler must run before init, because init posts to localHandler. The posted message
        // is handled only after onCreate returns, by which time init has bound every view the
        // handler uses.
        initHandler();
        init();
        setListener();
    }
	
	/**
	 * Static and replaced by each initHandler call. A reply goes to whichever handler was passed
	 * when its request was sent.
	 */
	public static Handler localHandler;
	private void initHandler() {
		localHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Any ResponseMsg that failed, through a network error or a reply that is not OK,
				// hides the progress bar, shows its error text and returns. The switch below
				// therefore sees only successful replies and plain messages such as those from
				// sendEmptyMessage, whose obj is null.
				if(msg.obj instanceof ResponseMsg) {
					ResponseMsg rm = (ResponseMsg)msg.obj;
					if(rm.isNetWorkError()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						// No dialog is built once the activity is finishing.
						if(!NewEmailActivity.this.isFinishing()){
							new AlertDialog.Builder(context).setTitle("提示").setMessage(rm.getErrInfo())
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}})
								.show();
						}
						return;
					} else if(!rm.isOK()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						if(!NewEmailActivity.this.isFinishing()){
							new AlertDialog.Builder(context).setTitle("提示").setMessage(rm.getErrInfo())
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}})
								.show();
						}
						return;
					}
				}
				switch(msg.what) {
				// Posts paramMaps as it stands to paramMailSendUrl and expects a MailSendRes.
				case INIT:
					ProgressBarComm.showProgressBar(localProgressBar);
					MailSendReq req1 = new MailSendReq(paramMailSendUrl,paramMaps,false);
					MailSendRes res1 = new MailSendRes();
					new HttpSendThread().sendHttpMsg(defMsgHandler,res1, req1, localHandler,context);
					break;
				case SAVE:
					SAVE();
					break;
				// DETAIL loads the form from the intent's url and EMAIL loads it from
				// LoginBindCheckRes.sendMailUrl. Both expect a SendMailInitRes.
				case DETAIL:
					DETAIL(paramUrl);
					break;
				case EMAIL:
					DETAIL(LoginBindCheckRes.sendMailUrl);
					break;
				// mail form loaded
				case 24577:
					ProgressBarComm.hideProgressBar(localProgressBar);
					// Only a successful SendMailInitRes replaces paramMaps. refreshUI then fills
					// the fields and formUrl, and refreshAttach swaps the grid to the server's
					// attachment list.
					if(msg.obj instanceof SendMailInitRes){
						sendMailInitResult = (SendMailInitRes)msg.obj;
						if(sendMailInitResult.isOK()) {
							paramMaps = sendMailInitResult.getParams();
							refreshUI();
							refreshAttach(sendMailInitResult.getAttahments());
						}
					}
					break;
				// mail sent
				case 24578:
					ProgressBarComm.hideProgressBar(localProgressBar);
					// Confirming the success dialog finishes the screen.
					if(!NewEmailActivity.this.isFinishing()){
						new AlertDialog.Builder(context).setTitle("提示").setMessage("发送成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								finish();
							}
						}).show();
					}
					break;
				case BACK:
				    NewEmailActivity.this.finish();
					break;
				
				// SMS recipient number loaded
				case 16777224:
					ProgressBarComm.hideProgressBar(localProgressBar);
					if(msg.obj instanceof EmailSmsRes) {
						EmailSmsRes r = (EmailSmsRes)msg.obj;
						// Fills the phone field from the reply and resets both SMS texts to the
						// fixed prefix plus the current subject.
						localPhoneTxtEdit.setText(r.getSms());
						localPhoneContentEdit.setText("(OA邮件)"+localThemeEdit.getText().toString());
						localPhoneContentEdittxt.setText("(OA邮件)"+localThemeEdit.getText().toString());
					}
					break;
				case DEL:
					Del();
					break;
				// deletion done
				case 268435465:
					ProgressBarComm.hideProgressBar(localProgressBar);
					if(msg.obj instanceof YHSBPicDelRes) {
						Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
					}
					break;
				// draft saved
				case 24583:
					ProgressBarComm.hideProgressBar(localProgressBar);
					// Confirming the draft dialog finishes the screen.
					if(msg.obj instanceof EmailSaveRes && !NewEmailActivity.this.isFinishing()){
						new AlertDialog.Builder(context).setTitle("提示").setMessage("已保存到草稿箱").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								
								finish();
							}
						}).show();
					}
					break;
				// attachment uploaded
				case 16777223:
					// Appends the file using the fileName and filePath saved in onActivityResult,
					// then rebuilds the grid from the enlarged list. It resets localTip from the
					// upload text set in UPLOAD and hides the attachment panel.
					ProgressBarComm.hideProgressBar(localProgressBar);
					localTip.setText("加载中");
					AttachmentFile attachment = new AttachmentFile();
					attachment.setImagePath(filePath);
					attachment.setName(fileName);
					attachment.setType("email");
					lists.add(attachment);
					setAdapter(NewEmailActivity.this,lists);
					localAttachLayout.setVisibility(View.GONE);
					isAttachHidden = true;
					
					break;
				}
			};
		};
	}
	
	
	/**
	 * Shows the progress bar and requests the mail form from param; the reply comes back to
	 * localHandler filled into a SendMailInitRes.
	 */
	private void DETAIL(String param) {
		ProgressBarComm.showProgressBar(localProgressBar);
		CommReq req = new CommReq(param);
		SendMailInitRes res = new SendMailInitRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler,res, req, localHandler,context);
	}

	private void init(){
	    Session.getInstance().addActivity(this);
	    context = this;
	    Intent intent = getIntent();
	    Bundle localBundle = intent.getExtras();
	    defMsgHandler = new DefMsgHandler(NewEmailActivity.this);
	    // The launching intent must carry extras, or getString is called on null. A missing "url"
	    // key selects EMAIL below.
	    paramUrl = localBundle.getString("url");
	    
	    if(paramUrl != null) {
	    	whereToCome = DETAIL;
	    }else {
	    	whereToCome = EMAIL;
	    }
	    
	    // Queued rather than run now, so the view lookups that follow finish before DETAIL touches
	    // localProgressBar.
	    localHandler.sendEmptyMessage(whereToCome);
		
		localShowReceiveMore = (ImageView)findViewById(R.id.new_email_show_detail);
		localShowSMS = (ImageView)findViewById(R.id.new_email_show_sms);
		localReceiveMoreLayout = (LinearLayout)findViewById(R.id.chao_mi_layout);
		localSMSLayout = (LinearLayout)findViewById(R.id.chao_phone_layout);
		localAttachPhoto = (ImageView)findViewById(R.id.new_email_photo);
		localAttachFile = (ImageView)findViewById(R.id.new_email_file);
		localAttachLayout = (LinearLayout)findViewById(R.id.new_email_attach_layout);
		localShowAttach = (ImageView)findViewById(R.id.new_email_attach);
		localGridView = (GridView)findViewById(R.id.gridview);
		
		localAttachCapture = (ImageView)findViewById(R.id.new_email_carmer);
		localChaoEdit = (EditText)findViewById(R.id.new_email_chao_txt);
		localEmailContentEdit = (EditText)findViewById(R.id.new_email_content);
		localMiEdit = (EditText)findViewById(R.id.new_email_mi_txt);
		localPhoneContentEdit = (EditText)findViewById(R.id.new_email_phone_content_txt);
		localPhoneTxtEdit = (EditText)findViewById(R.id.new_email_phone_txt);
		localReceiveEdit = (EditText)findViewById(R.id.new_email_receive_txt);
		localPhoneContentEdittxt = (TextView)findViewById(R.id.new_email_phone_content_xian_txt);
		localThemeEdit = (EditText)findViewById(R.id.new_email_theme_txt);
		localSend = (RelativeLayout)findViewById(R.id.new_email_send_layout);
		localBack = (RelativeLayout)findViewById(R.id.new_email_back_layout);
		localAddReceivePeop = (ImageView)findViewById(R.id.new_email_add);
		localAddChao = (ImageView)findViewById(R.id.new_email_chao_add);
		localAddMi = (ImageView)findViewById(R.id.new_email_mi_add);
		localTip = (TextView)findViewById(R.id.new_email_tip);
		localProgressBar = (RelativeLayout)findViewById(R.id.new_email_progress_layout);
		
		// Gives initial focus to the back layout so no edit field holds focus when the screen
		// opens.
		localBack.setFocusable(true);
		localBack.setFocusableInTouchMode(true);
		localBack.requestFocus();
	}
	
	/**
	 * Besides the click listeners, focusing any edit field hides the open attachment panel and
	 * sets isAttachHidden.
	 */
	private void setListener(){
		localShowReceiveMore.setOnClickListener(this);
		localShowSMS.setOnClickListener(this);
		localAttachPhoto.setOnClickListener(this);
		localShowAttach.setOnClickListener(this);
		localAttachCapture.setOnClickListener(this);
		
		localSend.setOnClickListener(this);
		localBack.setOnClickListener(this);
		
		localAddReceivePeop.setOnClickListener(this);
		localAddChao.setOnClickListener(this);
		localAddMi.setOnClickListener(this);
		localAttachFile.setOnClickListener(this);
		localPhoneContentEdittxt.setOnClickListener(this);
		
		localChaoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View arg0, boolean isFocus) {
				if(isFocus&&!isAttachHidden) {
					localAttachLayout.setVisibility(View.GONE);
					isAttachHidden = true;
				}
			}
		});
		
		// Losing focus swaps back to the read-only SMS text. Tapping that text swaps the editor in
		// again in onClick.
		localPhoneContentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
				    if(!isAttachHidden) {
						localAttachLayout.setVisibility(View.GONE);
						isAttachHidden = true;
			        }
				} else {
				    localPhoneContentEdittxt.setVisibility(View.VISIBLE);
				    localPhoneContentEdit.setVisibility(View.GONE);
				}
			}
		});
		
		
		localPhoneContentEdit.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			public void afterTextChanged(Editable arg0) {
				// Keeps the display copy equal to the edited SMS text.
				localPhoneContentEdittxt.setText(localPhoneContentEdit.getText());
			}
		});
		
		localThemeEdit.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			public void afterTextChanged(Editable arg0) {
				// Every subject change rewrites both SMS texts to the prefix plus the subject,
				// replacing any text typed into the SMS editor.
				localPhoneContentEdit.setText("(OA邮件)"+localThemeEdit.getText().toString());
				localPhoneContentEdittxt.setText("(OA邮件)"+localThemeEdit.getText().toString());
			}
		});
		
		localEmailContentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View arg0, boolean isFocus) {
				if(isFocus&&!isAttachHidden) {
					localAttachLayout.setVisibility(View.GONE);
					isAttachHidden = true;
				}
			}
		});
		localMiEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View arg0, boolean isFocus) {
				if(isFocus&&!isAttachHidden) {
					localAttachLayout.setVisibility(View.GONE);
					isAttachHidden = true;
				}
			}
		});
		localPhoneTxtEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View arg0, boolean isFocus) {
				if(isFocus&&!isAttachHidden) {
					localAttachLayout.setVisibility(View.GONE);
					isAttachHidden = true;
				}
			}
		});
		localReceiveEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View arg0, boolean isFocus) {
				if(isFocus&&!isAttachHidden) {
					localAttachLayout.setVisibility(View.GONE);
					isAttachHidden = true;
				}
			}
		});
		localThemeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View arg0, boolean isFocus) {
				if(isFocus&&!isAttachHidden) {
					localAttachLayout.setVisibility(View.GONE);
					isAttachHidden = true;
				}
			}
		});
	}
	
	/**
	 * SAVE, Del and the INIT case post the same MailSendReq built from paramMaps and
	 * paramMailSendUrl. They differ only in the response object HttpSendThread fills: EmailSaveRes
	 * here, YHSBPicDelRes in Del, MailSendRes for INIT. Field edits reach these posts only after
	 * setValue has copied them in.
	 */
	private void SAVE() {
		ProgressBarComm.showProgressBar(localProgressBar);
		MailSendReq req1 = new MailSendReq(paramMailSendUrl,paramMaps,false);
		EmailSaveRes res1 = new EmailSaveRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, res1, req1, localHandler,context);
	}
	
	private void Del() {
		ProgressBarComm.showProgressBar(localProgressBar);
		MailSendReq req1 = new MailSendReq(paramMailSendUrl,paramMaps,false);
		YHSBPicDelRes res1 = new YHSBPicDelRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, res1, req1, localHandler,context);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.new_email_back_layout:
			// Ignored while the progress bar shows. If every field is blank after trimming and
			// there are no attachments, the screen closes; anything typed or attached opens
			// BackEmailPop instead.
			if(!ProgressBarComm.isShowProgressBar(localProgressBar)) {
				if(!isAttachHidden) {
					localAttachLayout.setVisibility(View.GONE);
					isAttachHidden = true;
				}
				
				if(localChaoEdit.getText().toString().trim().equals("")
						&&localEmailContentEdit.getText().toString().trim().equals("")
						&&localMiEdit.getText().toString().trim().equals("")
						&&localPhoneContentEdit.getText().toString().trim().equals("")
						&&localPhoneTxtEdit.getText().toString().trim().equals("")
						&&localReceiveEdit.getText().toString().trim().equals("")
						&&localThemeEdit.getText().toString().trim().equals("")
						&&lists.size() == 0){
					finish();
				} else {
					Intent it1 = new Intent(NewEmailActivity.this,BackEmailPop.class);
					startActivity(it1);
				}
			}
			break;
		case R.id.new_email_send_layout:
			if(!ProgressBarComm.isShowProgressBar(localProgressBar)) {
				if(!isAttachHidden) {
					localAttachLayout.setVisibility(View.GONE);
					isAttachHidden = true;
				}
				
				// SendEmailPop opens only when checkValid passes, and that pass also sets dxtx for
				// setValue.
				if(checkValid()){
					Intent it = new Intent(NewEmailActivity.this,SendEmailPop.class);
					startActivity(it);
				}
			}
			break;
		case R.id.new_email_show_detail:
			if(!ProgressBarComm.isShowProgressBar(localProgressBar)) {
				if(isShowReceiveMore) {
					localReceiveMoreLayout.setVisibility(View.GONE);
					isShowReceiveMore = false;
					localShowReceiveMore.setImageResource(R.drawable.arrow_down);
				} else {
					localReceiveMoreLayout.setVisibility(View.VISIBLE);
					isShowReceiveMore = true;
					localShowReceiveMore.setImageResource(R.drawable.arrow_up);
				}
				if(!isAttachHidden) {
					localAttachLayout.setVisibility(View.GONE);
					isAttachHidden = true;
				}
			}
			break;
		case R.id.new_email_add:
			if(!ProgressBarComm.isShowProgressBar(localProgressBar)) {
				if(!isAttachHidden) {
					localAttachLayout.setVisibility(View.GONE);
					isAttachHidden = true;
				}
				
				// The field's current text goes out as "person". The picker's "peops" result
				// replaces the field in onActivityResult.
				Intent it3 = new Intent(NewEmailActivity.this,EmailContactActivity.class);
				it3.putExtra("person", localReceiveEdit.getText().toString());
				startActivityForResult(it3,SJR_SEL);
			}
			break;
		
		case R.id.new_email_chao_add: 
			if(!ProgressBarComm.isShowProgressBar(localProgressBar)) {
				if(!isAttachHidden) {
					localAttachLayout.setVisibility(View.GONE);
					isAttachHidden = true;
				}
				
				Intent it4 = new Intent(NewEmailActivity.this,EmailContactActivity.class);
				it4.putExtra("person", localChaoEdit.getText().toString());
				startActivityForResult(it4,CS_SEL);
			}
			break;
		case R.id.new_email_mi_add:
			if(!ProgressBarComm.isShowProgressBar(localProgressBar)) {
				if(!isAttachHidden) {
					localAttachLayout.setVisibility(View.GONE);
					isAttachHidden = true;
				}
				
				Intent it5 = new Intent(NewEmailActivity.this,EmailContactActivity.class);
				it5.putExtra("person", localMiEdit.getText().toString());
				startActivityForResult(it5,MS_SEL);
			}
			break;
		case R.id.new_email_attach:
			if(!ProgressBarComm.isShowProgressBar(localProgressBar)) {
				// Focus moves to the panel before it toggles, taking it away from any edit field.
				localAttachLayout.setFocusable(true);
				localAttachLayout.setFocusableInTouchMode(true);
				localAttachLayout.requestFocus();
				if(isAttachHidden) {
					localAttachLayout.setVisibility(View.VISIBLE);
					isAttachHidden = false;
				} else {
					localAttachLayout.setVisibility(View.GONE);
					isAttachHidden = true;
				}
			}
			break;
		case R.id.new_email_show_sms:
			if(!ProgressBarComm.isShowProgressBar(localProgressBar)) {
				if(!isAttachHidden) {
					localAttachLayout.setVisibility(View.GONE);
					isAttachHidden = true;
				}
				
				if(isShowSMS) {
					localSMSLayout.setVisibility(View.GONE);
					localShowSMS.setImageResource(R.drawable.off);
					localPhoneContentEdittxt.setVisibility(View.VISIBLE);
					localPhoneContentEdit.setVisibility(View.GONE);
					isShowSMS = false;
				} else {
					localSMSLayout.setVisibility(View.VISIBLE);
					isShowSMS = true;
					localShowSMS.setImageResource(R.drawable.on);
					// Turning SMS on looks up numbers only when recipients are filled in, posting
					// to the form's "smsg_url". The body is "username=", the trimmed recipients,
					// then "^", so recipients "a;b" give "username=a;b^".
					if(StringUtils.isNotEmpty(localReceiveEdit.getText().toString().trim())) {
					    ProgressBarComm.showProgressBar(localProgressBar);
						CommReq2 req = new CommReq2(paramMaps.get("smsg_url"),"username=" +localReceiveEdit.getText().toString().trim() +"^");
						EmailSmsRes res = new EmailSmsRes();
						new HttpSendThread().sendHttpMsg(defMsgHandler, res, req, localHandler, context);
					}
				}
			}
			break;
		// Not blocked by the progress bar. Swaps to the editor, puts the cursor at the end of the
		// mirrored text and focuses it.
		case R.id.new_email_phone_content_xian_txt:
			localPhoneContentEdittxt.setVisibility(View.GONE);
			localPhoneContentEdit.setVisibility(View.VISIBLE);
			localPhoneContentEdit.setSelection(localPhoneContentEdittxt.getText().length());
			localPhoneContentEdit.requestFocus();
			localPhoneContentEdit.setFocusable(true);
			localPhoneContentEdit.setFocusableInTouchMode(true);
			break;
			
		case R.id.new_email_carmer:
			if(!ProgressBarComm.isShowProgressBar(localProgressBar)) {
				Intent it2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(it2, CAPTURE);
			}
			break;
		case R.id.new_email_photo:
			if(!ProgressBarComm.isShowProgressBar(localProgressBar)) {
				Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI); 
				startActivityForResult(intent, 2);
			}
			break;
		case R.id.new_email_file:
			if(!ProgressBarComm.isShowProgressBar(localProgressBar)) {
				Intent it6 = new Intent(NewEmailActivity.this,FileManagerActivity.class);
				it6.putExtra("showfile", true);
				startActivityForResult(it6, FILE);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Upload parameters come from the loaded form in paramMaps, and every upload case below
		// uses them.
		String fjscUrl = paramMaps.get("fjscUrl");
		String field = paramMaps.get("Field");
		String dbPath = paramMaps.get("DbPath");
		String UNID = paramMaps.get("UNID");
		
		// Cancelled results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			String filename;
			switch (requestCode) {
			case CAPTURE:
                String sdStatus = Environment.getExternalStorageState();
                if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                    Toast.makeText(context, "没有SD卡", Toast.LENGTH_SHORT).show();
                    return;
                }
                DateFormat df = new DateFormat();
                // Names the photo by capture time as yyyyMMdd_HHmmss plus ".jpg". Two captures in
                // the same second share a file name, and the second overwrites the first.
                String name = df.format("yyyyMMdd_HHmmss",Calendar.getInstance(Locale.CHINA)) + ".jpg";
                Toast.makeText(this, name,Toast.LENGTH_LONG).show();
                // The "data" extra holds the camera's Bitmap. It is written as JPEG at quality 100
                // under /sdcard/telecomjs/.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                FileOutputStream b = null;
                File file = new File("/sdcard/telecomjs/");
                file.mkdirs();// 创建文件夹
                filename = "/sdcard/telecomjs/" + name;
                try {
                    b = new FileOutputStream(filename);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
                } catch (FileNotFoundException e) {
                    // If the file cannot be opened, handling ends without an upload; the finally
                    // block runs first.
                    e.printStackTrace();
                    return;
                } finally {
                    if (b != null) {
                        try {
                            b.flush();
                            b.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Kept for the upload reply, which lists the attachment under these values.
                fileName = name;
                filePath = filename;
                
                vals.put("Filedata.filename", fileName);
        		vals.put("Filedata.data", filePath);
                UPLOAD(fjscUrl,dbPath,UNID,field);
            
				break;
			case PHOTO:
				
				Uri uri = data.getData();
				// The first row of the picked image's query gives its display name and its file
				// path.
				Cursor cursor = getContentResolver().query(uri, null, null,null, null); 
				try {
				cursor.moveToFirst();
				filename = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				fileName = filename;
				filePath = path;
				} finally {
					cursor.close();
				}
				
				vals.put("Filedata.filename", fileName);
        		vals.put("Filedata.data", filePath);
				UPLOAD(fjscUrl,dbPath,UNID,field);
				
				break;
			case SJR_SEL:
				Bundle b1 = data.getExtras();
				localReceiveEdit.setText(b1.getString("peops"));
				break;
			case CS_SEL:
				Bundle b2 = data.getExtras();
				localChaoEdit.setText(b2.getString("peops"));
				break;
			case MS_SEL:
				Bundle b3 = data.getExtras();
				localMiEdit.setText(b3.getString("peops"));
				break;
			case FILE:
				Bundle bundle4 = data.getExtras();
				// The picker returns a full path, and its last piece after splitting on "/"
				// becomes the name. If Utils.split breaks on each slash, "/sdcard/docs/a.pdf"
				// gives "a.pdf".
				String filepath = bundle4.get("filename").toString();
				String[] str = Utils.split(filepath, "/");
				filename = str[str.length - 1];
				fileName = filename;
				filePath = filepath;
				
				vals.put("Filedata.filename", fileName);
        		vals.put("Filedata.data", filePath);
				UPLOAD(fjscUrl,dbPath,UNID,field);
				
				break;
			}
		}
	}

	/**
	 * Recipient fields change only when the form gives a non-empty value, while the subject and
	 * body are overwritten every time. The body is BodyTmp and then SignText, each preceded by the
	 * text Html.fromHtml yields for three <br> tags.
	 */
	private void refreshUI() {
	    
		if(StringUtils.isNotEmpty(paramMaps.get("sendToValue"))) {
			localReceiveEdit.setText(paramMaps.get("sendToValue"));
		}
		
		if(StringUtils.isNotEmpty(paramMaps.get("CopyToValue"))) {
			localChaoEdit.setText(paramMaps.get("CopyToValue"));
		}
		
		if(StringUtils.isNotEmpty(paramMaps.get("BlindCopyToValue"))) {
			localMiEdit.setText(paramMaps.get("BlindCopyToValue"));
		}
		
		localThemeEdit.setText(paramMaps.get("WebSubject"));
		localEmailContentEdit.setText(Html.fromHtml("<br><br><br>")+paramMaps.get("BodyTmp")+Html.fromHtml("<br><br><br>")+paramMaps.get("SignText"));
		paramMailSendUrl = paramMaps.get("formUrl");
	}
	
	private void refreshAttach(ArrayList<AttachmentFile> attahments) {
	    setAdapter(NewEmailActivity.this,attahments);
	}
	
	/**
	 * Replaces the static lists with the given list and lays the grid out as one row. The width is
	 * 170dp converted to pixels per item, and the column count equals the item count. If dip2px
	 * gives 340 px for 170dp, 3 items make a grid 1020 px wide in 3 columns; an empty list gives
	 * width 0 and 0 columns.
	 */
	private void setAdapter(Context c,ArrayList<AttachmentFile> lists) {
		NewEmailActivity.lists = lists;
		adapter = new AttachAdapter(c,lists);
		ViewGroup.LayoutParams params = localGridView.getLayoutParams();
		params.width = DensityUtil.dip2px(this, 170)*lists.size();
		localGridView.setLayoutParams(params);
		
		localGridView.setNumColumns(lists.size());
		localGridView.setAdapter(adapter);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back applies the back button's rule in negated form: any text in a field or any
		// attachment opens BackEmailPop, otherwise the screen closes. The key is consumed either
		// way and, unlike the button, is not blocked by the progress bar.
		if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN){
			if(!localChaoEdit.getText().toString().trim().equals("")
					&&localChaoEdit.getText().toString().trim() != null
					||!localEmailContentEdit.getText().toString().trim().equals("")
					&&localEmailContentEdit.getText().toString().trim() != null
					||!localMiEdit.getText().toString().trim().equals("")
					&&localMiEdit.getText().toString().trim() != null
					||!localPhoneContentEdit.getText().toString().trim().equals("")
					&&localPhoneContentEdit.getText().toString().trim() != null
					||!localPhoneTxtEdit.getText().toString().trim().equals("")
					&&localPhoneTxtEdit.getText().toString().trim() != null
					||!localReceiveEdit.getText().toString().trim().equals("")
					&&localReceiveEdit.getText().toString().trim() != null
					||!localThemeEdit.getText().toString().trim().equals("")
					&&localThemeEdit.getText().toString().trim() != null||lists.size() > 0){
				Intent it1 = new Intent(NewEmailActivity.this,BackEmailPop.class);
				startActivity(it1);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Checks the recipients, then the subject, then the phone number when the SMS layout is
	 * visible. The first empty one gets focus and an error text, and false is returned; only a
	 * pass sets dxtx.
	 */
	private boolean checkValid() {
		boolean result = false;
		if(TextUtils.isEmpty(localReceiveEdit.getText().toString().trim())) {
			localReceiveEdit.requestFocus();
			localReceiveEdit.setError("收件人不能为空");
		} else if(TextUtils.isEmpty(localThemeEdit.getText().toString().trim())) {
			localThemeEdit.requestFocus();
			localThemeEdit.setError("主题不能为空");
		} else if(localSMSLayout.getVisibility() == View.VISIBLE){
			if(TextUtils.isEmpty(localPhoneTxtEdit.getText().toString().trim())) {
				localPhoneTxtEdit.requestFocus();
				localPhoneTxtEdit.setError("手机号码不能为空");
			} else {
				dxtx = "是";
				result = true;
			}
		} else {
			dxtx = "否";
			result = true;
		}
		return result;
	}
	
	/**
	 * Copies the views into paramMaps and sets the send mode from isSave and what. isSave with
	 * what 0 uses idSendTo2 and tmpSendOptions 2, and isSave with what 1 uses "0" and 3. Any other
	 * pair, including isSave false, uses idSendTo and 1. Line breaks are removed from the three
	 * recipient lists, and the phone number goes under both smsgname and ubcsmsgname.
	 */
	public static void setValue(boolean isSave, int what) {
		paramMaps.put("SendTo", localReceiveEdit.getText().toString().replaceAll("\n", ""));
		paramMaps.put("CopyTo", localChaoEdit.getText().toString().replaceAll("\n", ""));
		paramMaps.put("BlindCopyTo", localMiEdit.getText().toString().replaceAll("\n", ""));
		paramMaps.put("WebSubject", localThemeEdit.getText().toString());
		paramMaps.put("smsg", dxtx);
		paramMaps.put("smsgname", localPhoneTxtEdit.getText().toString());
		paramMaps.put("ubcsmsgname", localPhoneTxtEdit.getText().toString());
		paramMaps.put("smsgcontent", localPhoneContentEdit.getText().toString());
		
		paramMaps.put("BodyTmp", localEmailContentEdit.getText().toString());
    	// The HTML body turns line breaks into <br/> and spaces into &nbsp;, wrapped in <p>. For
    	// example, "Hi there\nBye" becomes "<p>Hi&nbsp;there<br/>Bye</p>". BodyTmp keeps the raw
    	// text.
    	paramMaps.put("Body", "<p>" +localEmailContentEdit.getText().toString().replaceAll("\n", "<br/>").replaceAll(" ", "&nbsp;")+  "</p>");
		
		// Re-read so the INIT, SAVE and DEL posts target the loaded form's URL.
		paramMailSendUrl = paramMaps.get("formUrl");
		
		if(isSave&&what == 0) {
			paramMaps.put("__Click", paramMaps.get("idSendTo2"));
			paramMaps.put("tmpSendOptions", "2");
		} else if(isSave&&what == 1) {
			
			paramMaps.put("__Click", "0");
			paramMaps.put("tmpSendOptions", "3");
		} else {
			paramMaps.put("__Click", paramMaps.get("idSendTo"));
			paramMaps.put("tmpSendOptions", "1");
		}
	}
	
	/**
	 * Sends vals with the form's upload URL, database path, UNID and field name, expecting a
	 * FileUploadRes. The upload text stays in localTip until the upload-done case resets it.
	 */
	private void UPLOAD(String fjscUrl,String dbPath,String UNID,String field) {
		localTip.setText("上传中");
		ProgressBarComm.showProgressBar(localProgressBar);
		FileUploadReq req = new FileUploadReq(fjscUrl,dbPath,UNID,field,vals);
		FileUploadRes res = new FileUploadRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, res, req, localHandler,context);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtil.HHCS(context); 
	}
	
	@Override
	protected void onDestroy() {
		ActivityUtil.isActive = true;
		super.onDestroy();
	}

}
