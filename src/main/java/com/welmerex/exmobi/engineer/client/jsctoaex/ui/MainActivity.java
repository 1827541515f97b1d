/*
 * Home screen. It shows the counts held in LoginBindCheckRes, routes each tile to its module, and
 * drives all network work through a static Handler. A tap sends a message to localHandler, which
 * starts an HttpSendThread request. The reply comes back to the same handler, which hides the
 * progress bar and then updates the screen or opens the next activity. Taps are ignored while the
 * progress bar is visible. onDestroy clears the static handler only if this instance still owns
 * it.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq2;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.FileDownloadReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.FileOutRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.TaskCountRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YhsbDeptRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CustomManagerTools;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 首页：待办、在办、待阅、在阅和未读邮件的数目（-1不显示），各模块的入口，刷新、注销、帮助和手势密码。
 * startTime为登录时间，ActivityUtil.HHCS在isReSetTime时取当前时间为endTime，超过28分钟提示重新登录。
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Replaced by each new instance in initHandler. Other screens post to whichever instance set
	 * it last, and it becomes null once that instance is destroyed.
	 */
	public static Handler localHandler;
	/**
	 * Set on every onCreate, so a recreated home screen restarts this clock.
	 */
	public static long startTime;
	public static long endTime;
	/**
	 * Static so that this screen's pause and resume and ActivityUtil.HHCS all see the same flag.
	 */
	public static boolean isReSetTime;

	/** 刷新数目；GWActivity打开时也发这个消息 */
	private final int INIT_COUNT = 1001;
	/**
	 * Starts the hazard-report department lookup. The case that casts the reply to YhsbDeptRes
	 * opens the next screen.
	 */
	private final int INIT_DEPT = 1002;

	private Context context;
	private DefMsgHandler defMsgHandler;
	private RelativeLayout localProgressBar;
	/**
	 * Remembers the handler this instance created, so onDestroy can tell whether a newer instance
	 * has since replaced the static one.
	 */
	private Handler ownHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		context = this;
		Session.getInstance().addActivity(this);
		startTime = new Date().getTime();
		defMsgHandler = new DefMsgHandler(this);
		// One overlay shared by every request from this screen; its visibility is also what
		// onClick checks to block taps.
		localProgressBar = (RelativeLayout) findViewById(R.id.main_progress_layout);
		int[] entries = { R.id.main_work_wating, R.id.main_working, R.id.main_read_wating, R.id.main_reading,
				R.id.main_email_not_read, R.id.main_announcement, R.id.main_dx_info, R.id.main_decision_reference,
				R.id.main_top_day, R.id.main_meeting_week, R.id.main_msm_day, R.id.main_smsshard, R.id.main_my_e,
				R.id.main_risk, R.id.main_feedback, R.id.main_key_layout, R.id.main_help, R.id.main_logout_layout,
				R.id.main_refresh_layout };
		// Every tile and button uses this activity as its listener; an id listed here without a
		// case in onClick does nothing.
		for (int id : entries) {
			findViewById(id).setOnClickListener(this);
		}
		initHandler();
		// Must come after initHandler, which is what replaces localHandler.
		ownHandler = localHandler;
		// Draws the counts already stored at login, with no network call.
		showCount();
		// 来电提示的通讯录：登录应答的ldUrl，存入来电界面读取的配置
		if (StringUtils.isNotEmpty(LoginBindCheckRes.ldUrl)) {
			// Sent without showing the progress bar, so the tiles stay usable while the file
			// downloads; the reply is handled under FILELD_MSGNO.
			new HttpSendThread().sendHttpMsg(defMsgHandler, new FileOutRes(ResponseMsg.FILELD_MSGNO),
					new FileDownloadReq(LoginBindCheckRes.ldUrl), localHandler, context);
		}
	}

	private void initHandler() {
		localHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Error replies of any type stop here: the progress bar is hidden and the error is
				// shown. The cases below therefore see only successful replies.
				if (msg.obj instanceof ResponseMsg) {
					ResponseMsg rm = (ResponseMsg) msg.obj;
					if (rm.isNetWorkError() || !rm.isOK()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						// Showing a dialog on a finishing activity can throw, because its window
						// is going away.
						if (!MainActivity.this.isFinishing()) {
							new AlertDialog.Builder(context).setTitle("提示").setMessage(rm.getErrInfo())
									.setPositiveButton("确定", null).show();
						}
						return;
					}
				}
				// Plain messages such as INIT_COUNT carry no ResponseMsg, so they skip the check
				// above.
				switch (msg.what) {
				case INIT_COUNT:
					ProgressBarComm.showProgressBar(localProgressBar);
					new HttpSendThread().sendHttpMsg(defMsgHandler, new TaskCountRes(),
							new CommReq(LoginBindCheckRes.countUrl), localHandler, context);
					break;
				case 3:
					ProgressBarComm.hideProgressBar(localProgressBar);
					// Redraws from the static counts in LoginBindCheckRes, not from msg.obj.
					showCount();
					break;
				case ResponseMsg.FILELD_MSGNO:
					try {
						// Reads the downloaded file as UTF-8 and stores its text under ld_content;
						// commit writes synchronously on the UI thread. A read failure is printed
						// and any previously saved text stays in place.
						String ld = FileUtils.readFileToString(new File(((FileOutRes) msg.obj).getFilepath()), "UTF-8");
						getSharedPreferences("com.yixan.edx.ld", MODE_PRIVATE).edit().putString("ld_content", ld).commit();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case INIT_DEPT:
					// 与YHSBActivity相同的请求，取隐患上报的部门
					ProgressBarComm.showProgressBar(localProgressBar);
					// The username comes from saved preferences and is empty if none is stored;
					// neither value is URL-encoded here.
					String param = "userName=" + ActivityUtil.getPreference(context, "username", "") + "&userid="
							+ LoginBindCheckRes.userid;
					new HttpSendThread().sendHttpMsg(defMsgHandler, new YhsbDeptRes(),
							new CommReq2("http://203.0.113.10:9080/sec/login.do?method=mulToSecurity", param),
							localHandler, context);
					break;
				case 49:
					ProgressBarComm.hideProgressBar(localProgressBar);
					YhsbDeptRes r = (YhsbDeptRes) msg.obj;
					Bundle bundle = new Bundle();
					// If the reply holds departments, the list goes to the department picker;
					// otherwise only the htid is passed straight to YHSBActivity.
					if (r.isDept()) {
						bundle.putSerializable("data", r.getDepts());
						go(YHSBDeptActivity.class, bundle);
					} else {
						bundle.putString("htid", r.getHtid());
						go(YHSBActivity.class, bundle);
					}
					break;
				}
			}
		};
	}

	private void showCount() {
		count(R.id.main_work_wating_txt, LoginBindCheckRes.dbCount);
		count(R.id.main_working_txt, LoginBindCheckRes.zbCount);
		count(R.id.main_read_wating_txt, LoginBindCheckRes.dyCount);
		count(R.id.main_reading_txt, LoginBindCheckRes.zyCount);
		count(R.id.main_email_not_read_txt, LoginBindCheckRes.mailCount);
	}

	private void count(int id, int count) {
		TextView txt = (TextView) findViewById(id);
		txt.setText(String.valueOf(count));
		// -1 hides the badge, and any other value, including 0, is shown. Example: dbCount 5 shows
		// "5", while -1 hides it.
		txt.setVisibility(count == -1 ? View.GONE : View.VISIBLE);
	}

	private void go(Class<?> screen, Bundle bundle) {
		CustomManagerTools.getInstance().startActivity(this, screen, bundle);
	}

	/**
	 * The type selects the list: 0 for the first tile, 1 for the second, 2 for the third and 3 for
	 * the fourth, matching the cases in onClick.
	 */
	private void gw(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		go(GWActivity.class, bundle);
	}

	/**
	 * GGActivity serves four modules, which are told apart only by this title string.
	 */
	private void gg(String title) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		go(GGActivity.class, bundle);
	}

	@Override
	public void onClick(View v) {
		// Ignores taps while a request shows the progress bar, so a double tap cannot start a
		// second request or open a screen over the loading one.
		if (ProgressBarComm.isShowProgressBar(localProgressBar)) {
			return;
		}
		switch (v.getId()) {
		case R.id.main_work_wating:
			gw(0);
			break;
		case R.id.main_working:
			gw(1);
			break;
		case R.id.main_read_wating:
			gw(2);
			break;
		case R.id.main_reading:
			gw(3);
			break;
		case R.id.main_email_not_read:
			go(EmailActivity.class, new Bundle());
			break;
		case R.id.main_announcement:
			gg("公告");
			break;
		case R.id.main_dx_info:
			gg("电信信息");
			break;
		case R.id.main_decision_reference:
			gg("决策参考");
			break;
		case R.id.main_top_day:
			gg("每日头条");
			break;
		case R.id.main_meeting_week:
			go(YZHYActivity.class, new Bundle());
			break;
		case R.id.main_msm_day:
			go(DXRBActivity.class, new Bundle());
			break;
		case R.id.main_smsshard:
			go(DXFXActivity.class, new Bundle());
			break;
		case R.id.main_my_e:
			go(WDESActivity.class, new Bundle());
			break;
		case R.id.main_risk:
			localHandler.sendEmptyMessage(INIT_DEPT);
			break;
		case R.id.main_feedback:
			go(YHFKActivity.class, new Bundle());
			break;
		case R.id.main_key_layout:
			go(LockManageActivity.class, new Bundle());
			break;
		case R.id.main_help:
			View help = LayoutInflater.from(this).inflate(R.layout.help, null);
			((TextView) help.findViewById(R.id.help_version)).setText("版本：" + Utils.getSoftwareVersion(this));
			new AlertDialog.Builder(this).setTitle("帮助").setView(help).setPositiveButton("确定", null).show();
			break;
		case R.id.main_logout_layout:
			// 注销后不再自动登录
			ActivityUtil.removePreference(this, InputLoginActivity.AUTO_LOGIN_KEY);
			Session.getInstance().exit();
			go(InputLoginActivity.class, new Bundle());
			break;
		case R.id.main_refresh_layout:
			// Refresh goes through INIT_COUNT, the same message other screens can send.
			localHandler.sendEmptyMessage(INIT_COUNT);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Order matters: the flag must be set before HHCS runs, because HHCS reads it when
		// deciding to take the current time.
		isReSetTime = true;
		ActivityUtil.HHCS(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 打开的模块在onResume时按当前时间检查超时
		isReSetTime = true;
	}

	@Override
	protected void onDestroy() {
		if (ownHandler != null) {
			// Drops queued messages and callbacks so none reach this activity after it is gone.
			ownHandler.removeCallbacksAndMessages(null);
		}
		// 仅清除本实例创建的handler，避免持有已结束的界面
		if (localHandler == ownHandler) {
			localHandler = null;
		}
		ownHandler = null;
		super.onDestroy();
	}
}
