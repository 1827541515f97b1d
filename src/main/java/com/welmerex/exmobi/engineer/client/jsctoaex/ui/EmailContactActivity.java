/*
 * Lets the user pick mail recipients from two contact trees and returns the chosen addresses,
 * comma-separated, to the calling activity. The public tree is built from two zipped text
 * downloads fetched one after the other through localHandler. The first fills mails with one
 * address per line; the second holds tab-indented names whose line numbers match those addresses.
 * The private tree is loaded one level at a time from the personal-contacts request as the user
 * taps groups. Both list click handlers edit the same EditText, and onStart and the confirm button
 * check the progress bar that each request shows.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.TreeAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Node;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.PriContactGroup;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Province;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.FileOutRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.GetFileReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.PrivateTXLReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.PrivateTXLRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CommonUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class EmailContactActivity extends SwipeBackActivity {
	/**
	 * Message codes this activity posts to its own localHandler; the replies to its requests are
	 * handled under the codes 2 and 24582 in initHandler.
	 */
	private static final int MSG_REQUEST_FILE = 10001;
	private static final int MSG_REQUEST_PRIVATE = 10002;
	private static final int MSG_BUILD_TREE = 10003;
	private static final int MSG_REFRESH_TREE = 10004;
	/**
	 * Request code for ProvincePopActivity; onActivityResult acts only on this code together with
	 * RESULT_OK.
	 */
	private static final int PROVINCE = 100;
	public static final String NODE_TYPE_PERSON = "person";
	
	private Context context;
	private Handler localHandler;
	private RelativeLayout localBack;
	private RelativeLayout localProgressBarLayout;
	private TextView provinceTxt;
	private RelativeLayout provinceLayout;
	private TextView localSubmit;
	LinearLayout fh_footerBar;
	
	/**
	 * Static, so the public tree outlives this activity: onStart only rebinds it, without
	 * downloading again, when it already has children. readZipFile clears and refills it.
	 */
	public static Node rootNode = new Node("请选择对象", -1);
	/**
	 * Root of the private tree; it belongs to each instance, so its contents are fetched again for
	 * every new activity.
	 */
	public Node rootNode2 = new Node("请选择对象", -1);
	public static int INDEX_SELECT = 0;
	EditText localEmailPeop;
	private String person;
	LinearLayout publc_layout;
	LinearLayout private_layout;
	private ImageView localPublic;
	private ImageView localPrivate;
	ListView public_list;
	ListView private_list;
	TreeAdapter priAdapter;
	Node pickedNode;
	
	/**
	 * Province code sent as the address query value; it is replaced by the code returned from
	 * ProvincePopActivity.
	 */
	private String paramValue = "jiangsu";
	private String XUAN_REN1 = "http://mobile-office.example/process/apps/office/server/jsp/mail/xuanren1.jsp";
	private String XUAN_REN2 = "http://mobile-office.example/process/apps/office/server/jsp/mail/xuanren2.jsp";
	private String SIREN = "http://mobile-office.example/process/apps/office/server/jsp/mail/grtxl.jsp";
	/**
	 * URL of the next public download; it starts at the mail-list stage, and case 2 of the handler
	 * moves it to the name stage.
	 */
	private String param = XUAN_REN2;
	/**
	 * Query suffix with the scope and key of the tapped private group; it stays null for the first
	 * private request made from the root.
	 */
	private String nextParam;

	private FileOutRes fileOutRes;
	private String mailpath;
	/**
	 * One address per line of the first download; entry i pairs with line i of the name file in
	 * readZipFile, and an entry without an @ marks a department line.
	 */
	ArrayList<String> mails = new ArrayList<String>();
	/**
	 * Nodes picked during this visit, so that their red-text flag can be cleared on leaving.
	 */
	ArrayList<Node> list = new ArrayList<Node>();
	StringBuffer sb;
	boolean isFirst = true;
	
	private DefMsgHandler defMsgHandler;
	
	/**
	 * Node that the next private reply is attached under; it is set just before each
	 * MSG_REQUEST_PRIVATE.
	 */
	private Node currentSelNode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_contact);
		initHandler();
		init();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Skips both paths while a request is still in flight, so that a second download is not
		// started on top of it.
		if (!ProgressBarComm.isShowProgressBar(localProgressBarLayout)) {
			if(rootNode.getChildren().size()==0){
				localHandler.sendEmptyMessage(MSG_REQUEST_FILE);
			}else{
				localHandler.sendEmptyMessage(MSG_REFRESH_TREE);
			}
		}
	}
	
	/**
	 * Binds the views, prefills the field with the caller's person extra and wires the click
	 * listeners; the province label starts at the first entry from CommonUtil.getProvinces.
	 */
	private void init() {
		defMsgHandler = new DefMsgHandler(this);
		context = this;
		Session.getInstance().addActivity(this);
		localBack = (RelativeLayout)findViewById(R.id.title_back_layout);
		localBack.setFocusable(true);
		localBack.setFocusableInTouchMode(true);
		// Puts the initial focus on the back area rather than on the recipient field.
		localBack.requestFocus();
		localProgressBarLayout = (RelativeLayout)findViewById(R.id.email_contact_progress_layout);
		provinceLayout = (RelativeLayout)findViewById(R.id.provice_layout);
		provinceTxt = (TextView)findViewById(R.id.ec_provice);
		ArrayList<Province> provinces = CommonUtil.getProvinces(this);
		provinceTxt.setText(provinces.get(0).getName());
		person = this.getIntent().getStringExtra("person");
		sb = new StringBuffer();
		// Seeds the builder with the recipients passed in by the caller, which also prefill the
		// text field.
		sb.append(person);
		public_list = (ListView) findViewById(R.id.public_list);
		publc_layout = (LinearLayout) findViewById(R.id.publc_layout);
		localPrivate = (ImageView) findViewById(R.id.ec_private_contact);
		localPublic = (ImageView) findViewById(R.id.ec_public_contact);
		private_list = (ListView) findViewById(R.id.private_list);
		private_layout = (LinearLayout) findViewById(R.id.private_layout);
		localEmailPeop = (EditText) findViewById(R.id.ec_contact);
		localEmailPeop.setText(person);
		localSubmit = (TextView) findViewById(R.id.title_submit);
		localSubmit.setText("确定");
		localSubmit.setVisibility(View.VISIBLE);
		
		// Private rows show check boxes, and the adapter starts with one level expanded.
		rootNode2.setCheckBox(true);
		priAdapter = new TreeAdapter(this, rootNode2);
		priAdapter.setExpandLevel(1);
		private_list.setAdapter(priAdapter);
		
		private_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> adapter, View view, int position,
					long arg3) {
				TreeAdapter adapter2 = ((TreeAdapter) adapter.getAdapter());
				Node item = (Node) adapter2.getItem(position);
				String type = (String) item.getType();
				int level = item.getLevel();
				// Rows at level 0 are ignored.
				if (level == 0) {
					return;
				}
				// 选择人：填充到文本框中
				if(item.getChildren().size() > 0){
					adapter2.ExpandOrCollapse(position);
				}
				// A person toggles its address in the field: if the address is already present it
				// is removed together with the comma before it, otherwise it is appended after a
				// comma. For example, removing b@y from a@x,b@y,c@z finds it at 4 and deletes 3 to
				// 7, giving a@x,c@z.
				if (NODE_TYPE_PERSON.equals(type)) {
					pickedNode = (Node) adapter2.ExpandOrCollapse(position);
					if (pickedNode != null) {
						list.add(pickedNode);
						
						String string = localEmailPeop.getText()
								.toString().trim();
						if (string.contains(pickedNode.getMail())) {
							pickedNode.setTextColorRed(false);
							sb = new StringBuffer(string);
							int postion = sb.indexOf(pickedNode.getMail()
									.toString().trim());
							// At index 0 there is no comma before the address, so the comma after
							// it stays and is stripped below: removing a@x from a@x,b@y leaves
							// ,b@y and then b@y.
							if (postion > 0) {
								sb.delete(postion - 1,
										postion+ pickedNode.getMail().toString().trim().length());
							} else {
								sb.delete(postion,
										postion
												+ pickedNode.getMail()
														.toString().trim()
														.length());
							}
							// Strips a stray comma left at either end, such as the one after a
							// removed first address.
							if (sb.length() > 0) {
								if (sb.substring(sb.length() - 1).equals(",")) {
									sb.delete(sb.length() - 1, sb.length());

								}
								if (sb.substring(0, 1).equals(",")) {
									sb.delete(0, 1);
								}
							}
							localEmailPeop.setText(sb.toString().trim());
							adapter2.notifyDataSetChanged();
						} else {
							sb = new StringBuffer();
							sb.append(localEmailPeop.getText()
									.toString().trim());

							// An empty field gets the address alone, so no leading comma is added.
							if (sb.toString() != null && !sb.toString().equals("")) {
								sb.append("," + pickedNode.getMail());
							} else {
								sb.append(pickedNode.getMail());
							}
							
							localEmailPeop.setText(sb.toString()
									.trim());
						}
					}
				} else {
					// 选择组或公司
					if(item.getChildren().size() == 0){
						currentSelNode = item;
						nextParam = "&scope="+item.getScope()+"&key="+item.getKey();
						localHandler.sendEmptyMessage(MSG_REQUEST_PRIVATE);
						return;
					}
				}
			}
		});
		
		localBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Clears the red flag on each picked node before closing, because the public nodes
				// live on in the static tree.
				for(Node tempNode : list){
					tempNode.setTextColorRed(false);
				}
				finish();
			}
		});
		localPublic.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				localPublic.setBackgroundResource(R.drawable.radio_click);
				localPrivate.setBackgroundResource(R.drawable.radio);
				publc_layout.setVisibility(View.VISIBLE);
				private_layout.setVisibility(View.GONE);
			}
		});
		localPrivate.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				localPublic.setBackgroundResource(R.drawable.radio);
				localPrivate.setBackgroundResource(R.drawable.radio_click);
				publc_layout.setVisibility(View.GONE);
				private_layout.setVisibility(View.VISIBLE);
				// The top level of the private tree is fetched only while rootNode2 is still
				// empty, with rootNode2 as the attach point.
				int size = rootNode2.getChildren().size();
				if(size == 0){
					currentSelNode = rootNode2;
					localHandler.sendEmptyMessage(MSG_REQUEST_PRIVATE);
				}
			}
		});
		public_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// Row 0 is ignored; a null result from ExpandOrCollapse means there is no address
				// to toggle.
				if (position == 0) {
					return;
				}
				TreeAdapter adapter = ((TreeAdapter) adapterView.getAdapter());
				pickedNode = (Node) adapter.ExpandOrCollapse(position);
				if (pickedNode != null) {
					list.add(pickedNode);
					
					String string = localEmailPeop.getText()
							.toString().trim();
					if (string.contains(pickedNode.getMail())) {
						pickedNode.setTextColorRed(false);
						sb = new StringBuffer(string);
						int postion = sb.indexOf(pickedNode.getMail()
								.toString().trim());
						if (postion > 0) {
							sb.delete(postion - 1,
									postion+ pickedNode.getMail().toString().trim().length());
						} else {
							sb.delete(postion,
									postion
											+ pickedNode.getMail()
													.toString().trim()
													.length());
						}
						if (sb.length() > 0) {
							if (sb.substring(sb.length() - 1).equals(",")) {
								sb.delete(sb.length() - 1, sb.length());

							}
							if (sb.substring(0, 1).equals(",")) {
								sb.delete(0, 1);
							}
						}
						localEmailPeop.setText(sb.toString().trim());
						adapter.notifyDataSetChanged();
					} else {
						sb = new StringBuffer();
						sb.append(localEmailPeop.getText()
								.toString().trim());

						if (sb.toString() != null && !sb.toString().equals("")) {
							sb.append("," + pickedNode.getMail());
						} else {
							sb.append(pickedNode.getMail());
						}
						
						localEmailPeop.setText(sb.toString()
								.trim());
					}
				}
			}
		});
		//省份选择
		provinceLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(EmailContactActivity.this, ProvincePopActivity.class);
				startActivityForResult(intent, PROVINCE);
			}
		});
		//确定
		localSubmit.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {		
				// Ignored while a request is in progress; otherwise the field is returned as the
				// peops extra and the picked list is cleared.
				if (!ProgressBarComm.isShowProgressBar(localProgressBarLayout)) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("peops", localEmailPeop.getText()
							.toString().trim());
					intent.putExtras(bundle);
					for(Node tempNode : list){
						tempNode.setTextColorRed(false);
					}
					list.clear();
					setResult(RESULT_OK, intent);
					finish();
				} else {
					return;
				}
			}
		});
	}
	
	/**
	 * Every step of both download chains runs through this handler, and each request is posted as
	 * a message, so a step starts only after the previous reply has been handled.
	 */
	private void initHandler(){
		localHandler = new Handler(){
			public void handleMessage(Message msg) {
				// Any ResponseMsg that fails with a network error or a not-OK status stops here:
				// the progress bar is hidden and its error text is shown unless the activity is
				// finishing, so the switch below never sees a failed reply.
				if(msg.obj instanceof ResponseMsg){
					ResponseMsg rm = (ResponseMsg) msg.obj;
					if (rm.isNetWorkError()) {
						ProgressBarComm.hideProgressBar(localProgressBarLayout);
						if(!EmailContactActivity.this.isFinishing()){
							new AlertDialog.Builder(context)
						      .setTitle("提示")
						      .setMessage(rm.getErrInfo())
						      .setPositiveButton("确定",new DialogInterface.OnClickListener() {
						          public void onClick(DialogInterface dialog, int whichButton) {
						          }
						      }).show();
						}
						return;
					}
					if (!rm.isOK()) {
						ProgressBarComm.hideProgressBar(localProgressBarLayout);
						if(!EmailContactActivity.this.isFinishing()){
							new AlertDialog.Builder(context)
						      .setTitle("提示")
						      .setMessage(rm.getErrInfo())
						      .setPositiveButton("确定",new DialogInterface.OnClickListener() {
						          public void onClick(DialogInterface dialog, int whichButton) {
						          }
						      }).show();
						}
						return;
					}
				}
				
				switch (msg.what) {
				case MSG_REQUEST_FILE:
					requestFile();//网络请求文件
					break;
				// Download reply. The first file (the mail list) is parsed, param moves to the
				// name URL and a second request starts; the second file builds the tree. An
				// IOException while parsing ends the chain with the progress bar hidden.
				case 2://做UI处理
					ProgressBarComm.hideProgressBar(localProgressBarLayout);
					if(msg.obj instanceof FileOutRes){
						fileOutRes = (FileOutRes) msg.obj;
						if(param.equals(XUAN_REN2)){
							try {
								parseMails(fileOutRes.getFilepath());
								param = XUAN_REN1;
								localHandler.sendEmptyMessage(MSG_REQUEST_FILE);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}else{
							localHandler.sendEmptyMessage(MSG_BUILD_TREE);
						}
					}
					break;
				case MSG_BUILD_TREE:
					buildTreeFromFile();//解析文件，填充到树形结构中
					break;
				case MSG_REFRESH_TREE:
					ProgressBarComm.showProgressBar(localProgressBarLayout);
					refreshUI();//刷新UI
					ProgressBarComm.hideProgressBar(localProgressBarLayout);
					break;
				// Personal-contacts reply, merged under currentSelNode.
				case 24582:// 个人通讯录返回
					ProgressBarComm.hideProgressBar(localProgressBarLayout);
					if(msg.obj instanceof PrivateTXLRes){
						PrivateTXLRes pt = (PrivateTXLRes) msg.obj;
						refreshPriUI(pt.getDatas());
					}
					break;
				case MSG_REQUEST_PRIVATE:
					requestPrivateList();
					break;
				default:
					break;
				}
			}
		};
	}
	
	private void refreshPriUI(ArrayList<PriContactGroup> datas) {
		if (currentSelNode == null || datas == null) {
			return;
		}
		// Flat list of the adapter's visible rows; new rows are inserted into it directly, after
		// the selected node's last child or after the node itself.
		List<Node> allsCache = priAdapter.getAllsCache();

		List<Node> childList = currentSelNode.getChildren();
		int childListSize = childList.size();
		Node lastNode = currentSelNode;
		if(childListSize>0){
			lastNode = childList.get(childList.size()-1);
		}
		
		for (PriContactGroup priContactGroup : datas) {
			Node node = new Node();
			node.setText(priContactGroup.getText());
			node.setKey(priContactGroup.getKey());
			node.setScope(priContactGroup.getScope());
			node.setType(priContactGroup.getType());
			node.setParent(currentSelNode);
			node.setExpanded(false);
			String type = priContactGroup.getType();
			
			// The icon is set only when a type is given; person nodes also carry their mail for
			// the toggle in the click handler.
			if(StringUtils.isNotEmpty(type)){
				if(NODE_TYPE_PERSON.equals(type)){
					String mail = priContactGroup.getMail();
					node.setMail(mail);
					node.setIcon(R.drawable.person);  
				}else{
					node.setIcon(R.drawable.dept);
				}
			}
			currentSelNode.add(node);
			// Each new node goes right after the previous one, which keeps the server's order:
			// with currentSelNode at cache index 3 and no children, two groups land at 4 and 5.
			int index = allsCache.indexOf(lastNode);
			priAdapter.allsCacheAddItem(index + 1, node);
			
			lastNode = node;
		}
		// Marks the node expanded so its new children show when the list is redrawn.
		currentSelNode.setExpanded(true);
		priAdapter.updateView();
	}
	
	private void requestFile() {
    	ProgressBarComm.showProgressBar(localProgressBarLayout);
		// For example, param followed by ?address=jiangsu for the default province.
		String paramString = param + "?address="+paramValue;
		GetFileReq req = new GetFileReq(paramString);
		FileOutRes res = new FileOutRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, res, req,localHandler, context);
	}
	
	private void requestPrivateList() {
    	ProgressBarComm.showProgressBar(localProgressBarLayout);
    	// The mailbox path is built from LoginBindCheckRes.mailParam, and nextParam narrows the
    	// request to one group.
    	PrivateTXLReq req1 = new PrivateTXLReq(SIREN,"mail/"+LoginBindCheckRes.mailParam+".nsf",nextParam);
		PrivateTXLRes res1 = new PrivateTXLRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, res1, req1,localHandler, context);
	}
	
	private void buildTreeFromFile() {
		ProgressBarComm.showProgressBar(localProgressBarLayout);
		// refresh only prints parse errors, so the tree is shown with whatever was built before
		// the error.
		refresh(fileOutRes.getFilepath());
		localHandler.sendEmptyMessage(MSG_REFRESH_TREE);
	}
	
	private void parseMails(String filepath) throws IOException{
		// Cleared first, so an empty path leaves no addresses from a previous province.
		mails.clear();
		if(StringUtils.isEmpty(filepath)){
			return;
		}
        ZipFile zf = new ZipFile(filepath);
        Enumeration<? extends ZipEntry> entries = zf.getEntries();
        while (entries.hasMoreElements()) {
            ZipEntry ze = entries.nextElement();
            // Every non-empty file entry is read, and lines from all entries are appended in entry
            // order.
            if (!ze.isDirectory()) {   //先判断多层目录，在判断是否文件
            	System.err.println("file - " + ze.getName() + " : " + ze.getSize() + " bytes");
                long size = ze.getSize();
                if (size > 0) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(zf.getInputStream(ze),"utf-8"));
                    String line;
                    while ((line = br.readLine()) != null) {
                    	mails.add(line);
                    }
                    br.close();
                }
            }
        }
        zf.close();
	}
	/**
	 * Binds a new adapter over the static rootNode each time, with check boxes off at the root and
	 * one level expanded.
	 */
	private void refreshUI() {
		if(rootNode!=null){
			rootNode.setCheckBox(false);
			TreeAdapter ta = new TreeAdapter(EmailContactActivity.this,rootNode);
			ta.setExpandLevel(1);
			public_list.setAdapter(ta);
			Log.d("parese tree data end","==================================");
		}
	}
	
	/**
	 * Wraps readZipFile so that any error is printed rather than thrown into the handler.
	 */
	private void refresh(String filepath) {
		try {
			readZipFile(filepath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void readZipFile(String file) throws Exception {
		// Cleared before the path check, so an empty path gives an empty public tree.
		rootNode.clear();
		if(StringUtils.isEmpty(file)){
			return;
		}
        ZipFile zf = new ZipFile(file);
        try {
        Enumeration<? extends ZipEntry> entries = zf.getEntries();
        while (entries.hasMoreElements()) {
            ZipEntry ze = entries.nextElement();
            if (!ze.isDirectory()) {   //先判断多层目录，在判断是否文件
            	System.err.println("file - " + ze.getName() + " : " + ze.getSize() + " bytes");
                long size = ze.getSize();
                if (size > 0) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(zf.getInputStream(ze),"utf-8"));
                    String line;
                    Log.d("read File begin","==================================");
                    try {
                    // node0 to node8 hold the latest node at each depth, so a line attaches to the
                    // last line that is one tab shallower. For example, Sales, \tAnn, \t\tTeam,
                    // \tBob puts Ann and Bob under Sales and Team under Ann.
                    Node node0 = null,node1=null,node2=null,node3=null,node4=null,node5=null,node6=null,node7=null,node8=null;
                    // Line counter into mails; it restarts at 0 for each zip entry.
                    int index = 0;
                    while ((line = br.readLine()) != null) {
                    	// A line's depth is the number of tabs in it.
                    	int occurTimes = occurTimes(line, SPACE);
                    	// A line with no matching mails entry throws; refresh catches this,
                    	// leaving the tree as built up to that line.
                    	String mailStr = mails.get(index);
                    	boolean isPerson = false;
                    	if(mailStr.contains("@")){
                    		isPerson = true;
                    	}
                    	// Top-level lines become department nodes under rootNode with no check
                    	// box, while deeper lines get a check box and a person or department icon.
                    	if(occurTimes == 0){
                    		node0 = new Node(line.trim(),occurTimes);
                    		node0.setIcon(R.drawable.dept);
                    		node0.setParent(rootNode);
                    		rootNode.add(node0);
                    	}else if(occurTimes == 1){
                    		node1 = new Node(line.trim(),occurTimes);
                    		node1.setCheckBox(true);
                    		if(isPerson){
                    			node1.setIcon(R.drawable.person);
                    			node1.setMail(mailStr);
                        	}else{
                        		node1.setIcon(R.drawable.dept);
                        	}
                    		node1.setParent(node0);
                    		node0.add(node1);
                    	}else if(occurTimes == 2){
                    		node2 = new Node(line.trim(),occurTimes);
                    		node2.setCheckBox(true);
                    		if(isPerson){
                    			node2.setIcon(R.drawable.person);
                    			node2.setMail(mailStr);
                        	}else{
                        		node2.setIcon(R.drawable.dept);
                        	}
                    		node2.setParent(node1);
                    		node1.add(node2);
                    	}else if(occurTimes == 3){
                    		node3 = new Node(line.trim(),occurTimes);
                    		node3.setCheckBox(true);
                    		if(isPerson){
                    			node3.setIcon(R.drawable.person);
                    			node3.setMail(mailStr);
                        	}else{
                        		node3.setIcon(R.drawable.dept);
                        	}
                    		node3.setParent(node2);
                    		node2.add(node3);
                    	}else if(occurTimes == 4){
                    		node4 = new Node(line.trim(),occurTimes);
                    		node4.setCheckBox(true);
							if (isPerson) {
								node4.setIcon(R.drawable.person);
								node4.setMail(mailStr);
							} else {
								node4.setIcon(R.drawable.dept);
							}
                    		node4.setParent(node3);
                    		node3.add(node4);
                    	}else if(occurTimes == 5){
                    		node5 = new Node(line.trim(),occurTimes);
                    		node5.setCheckBox(true);
							if (isPerson) {
								node5.setIcon(R.drawable.person);
								node5.setMail(mailStr);
							} else {
								node5.setIcon(R.drawable.dept);
							}
                    		node5.setParent(node4);
                    		node4.add(node5);
                    	}else if(occurTimes == 6){
                    		node6 = new Node(line.trim(),occurTimes);
                    		node6.setCheckBox(true);
							if (isPerson) {
								node6.setIcon(R.drawable.person);
								node6.setMail(mailStr);
							} else {
								node6.setIcon(R.drawable.dept);
							}
                    		node6.setParent(node5);
                    		node5.add(node6);
                    	}else if(occurTimes == 7){
                    		node7 = new Node(line.trim(),occurTimes);
                    		node7.setCheckBox(true);
                    		if(isPerson){
                    			node7.setIcon(R.drawable.person);
                    			node7.setMail(mailStr);
                        	}else{
                        		node7.setIcon(R.drawable.dept);
                        	}
                    		node7.setParent(node6);
                    		node6.add(node7);
                    	}else if(occurTimes == 8){
                    		node8 = new Node(line.trim(),occurTimes);
                    		node8.setCheckBox(true);
                    		if(isPerson){
                    			node8.setIcon(R.drawable.person);
                    			node8.setMail(mailStr);
                        	}else{
                        		node8.setIcon(R.drawable.dept);
                        	}
                    		node8.setParent(node7);
                    		node7.add(node8);
                    	}
                    	// Lines with more than eight tabs are dropped but still advance index,
                    	// which keeps the pairing with mails aligned.
                    	index++;
                    }
                    } finally {
                        br.close();
                    }
                    Log.d("read File end","==================================");
                }
            }
        }
        } finally {
            zf.close();
        }
	}

	/**
	 * Counts occurrences of separator by calling indexOf again from just past the last hit; the -2
	 * start is turned into -1 so the first search begins at 0. For example, "\t\tAnn" gives 2, and
	 * a line with no tab gives 0.
	 */
	private int occurTimes(String string, String separator) {
		int i = -2;
		int n = 0;
		while (i != -1) {
			if (i == -2) {
				i = -1;
			}
			i = string.indexOf(separator, i + 1);
			if (i != -1) {
				n++;
			}
		}
		return n;
	}
		
	private final int FIRST_NODE_VALUE = 0;
	/**
	 * Tab separator whose count gives a line's depth in readZipFile.
	 */
	String SPACE="\t";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picked province restarts the two-step download from the mail list, using the new code.
		if (resultCode == RESULT_OK && requestCode == PROVINCE) {
			 Bundle bundle = data.getExtras(); 
			 provinceTxt.setText(bundle.getString("province"));
			 paramValue = bundle.getString("code");
			 param = XUAN_REN2;
			 localHandler.sendEmptyMessage(MSG_REQUEST_FILE);
		}
	}
	
	@Override
	 protected void onDestroy() {
	    super.onDestroy();
		// Also clears the red flag when the activity is destroyed without going through the back
		// or confirm path.
		for(Node tempNode : list){
			tempNode.setTextColorRed(false);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtil.HHCS(context);
	}
}
