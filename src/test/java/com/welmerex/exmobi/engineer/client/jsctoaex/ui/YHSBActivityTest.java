package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Department;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class YHSBActivityTest extends AppTest {
	private static final String SEC = "/sec/security/";

	private YHSBActivity form() {
		Bundle b = new Bundle();
		b.putString("htid", "H1");
		return start(YHSBActivity.class, b);
	}

	/** A picture chosen in YHSBPICActivity, uploaded by the form. */
	private void picture(YHSBActivity yhsb, String bytes) throws Exception {
		int before = YHSBActivity.list.size();
		pick(yhsb, bytes, "{\"result\":\"0\",\"message\":\"上传成功\",\"fileid\":\"F" + bytes.length() + "\"}");
		waitFor(() -> YHSBActivity.list.size() == before + 1);
	}

	/** A picture chosen in YHSBPICActivity and sent to the server, which answers reply. */
	private void pick(YHSBActivity yhsb, String bytes, String reply) throws Exception {
		serve(SEC + "uploadPicAction.do", reply);
		File f = tmp.newFile();
		Files.write(f.toPath(), bytes.getBytes("UTF-8"));
		yhsb.findViewById(R.id.yhsb_yhtp_txt).performClick();
		Intent pic = shadowOf(yhsb).getNextStartedActivity();
		assertEquals(YHSBPICActivity.class.getName(), pic.getComponent().getClassName());
		shadowOf(yhsb).receiveResult(pic, Activity.RESULT_OK, new Intent().putExtra("path", f.getPath()).putExtra("name", f.getName()));
	}

	private void report(Activity a, String toast) {
		a.findViewById(R.id.yhsb_sb).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reportWithTypeTimeFieldsAndTwoPicturesIsSavedAndTheListOpens() throws Exception {
		LoginBindCheckRes.userid = "u1";
		serve("/sec/login.do?method=mulToSecurity", "[[{\"htid\":\"H7\"}]]");
		serve(SEC + "HiddenTroubleReportAction.do?method=showHiddenTroubleType",
				"[{\"\":\"0\",\"code\":\"C3\",\"name\":\"消防\",\"troublelevel\":\"一般\"}]");
		serve(SEC + "HiddenTroubleReportAction.do?method=AddHiddenTrouble", "[[{\"result\":\"0\",\"message\":\"上报成功\"}]]");
		Department dept = new Department();
		dept.setName("安监部");
		dept.setValue("D5");
		Bundle data = new Bundle();
		data.putSerializable("data", new ArrayList<Department>(Arrays.asList(dept)));
		YHSBDeptActivity depts = start(YHSBDeptActivity.class, data);
		ListView deptList = (ListView) depts.findViewById(R.id.yhsb_dept_listview);
		deptList.performItemClick(null, 0, 0);
		YHSBActivity yhsb = Robolectric.buildActivity(YHSBActivity.class, shadowOf(depts).getNextStartedActivity()).setup().get();
		waitFor(() -> "H7".equals(YHSBActivity.htid));
		assertTrue(requests().contains("/sec/login.do?method=mulToSecurityuserName=&mulDept=D5&userid=u1"));

		yhsb.findViewById(R.id.yhsb_yhlx_txt).performClick();
		waitFor(() -> shadowOf(yhsb).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(yhsb).getNextStartedActivity();
		YHLXPopActivity types = Robolectric.buildActivity(YHLXPopActivity.class, chooser).setup().get();
		((ListView) types.findViewById(R.id.province_listview)).performItemClick(null, 0, 0);
		shadowOf(yhsb).receiveResult(chooser, Activity.RESULT_OK, shadowOf(types).getResultIntent());
		assertEquals("一般", text(yhsb, R.id.yhsb_yhdj_txt));

		yhsb.findViewById(R.id.yhsb_time_txt).requestFocus();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_sure).performClick();
		String time = text(yhsb, R.id.yhsb_time_txt);
		type(yhsb, R.id.yhsb_title_txt, "配电房漏水");
		type(yhsb, R.id.yhsb_yhdd_txt, "三楼配电房");
		type(yhsb, R.id.yhsb_yhms_txt, "屋顶渗水");
		picture(yhsb, "JPEG-ONE");
		picture(yhsb, "JPEG-TWO!");
		yhsb.findViewById(R.id.yhsb_sb).performClick();
		waitFor(() -> opened(yhsb) != null);
		assertEquals(".ui.YHSBListActivity", opened(yhsb));
		assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
		String log = requests();
		assertTrue(log, log.contains("infoId=H7filepath.filename:pic.jpgfilepath.data=8:") && log.contains("JPEG-ONE")
				&& log.contains("filepath.data=9:") && log.contains("JPEG-TWO!"));
		assertTrue(log, log.contains("method=AddHiddenTrouble&portalid=u1#isCheck:0#flag:1#discover_time:" + time
				+ ":00#place:三楼配电房#describe:屋顶渗水#title:配电房漏水#type:C3#REMARK:一般#htid:H7#portalid:u1"));
	}

	@Test
	public void eachMissingFieldShowsItsMessage() throws Exception {
		YHSBActivity yhsb = form();
		pick(yhsb, "HUGE", "{\"result\":\"-1\",\"message\":\"图片过大，上传失败\"}");
		waitFor(() -> "图片过大，上传失败".equals(ShadowToast.getTextOfLatestToast()));
		report(yhsb, "请选择至少一张图片");
		picture(yhsb, "JPEG");
		report(yhsb, "请选择发现隐患时间");
		type(yhsb, R.id.yhsb_time_txt, "2026-12-01 09:30");
		report(yhsb, "请填写标题");
		assertEquals("标题不能为空", ((EditText) yhsb.findViewById(R.id.yhsb_title_txt)).getError().toString());
		type(yhsb, R.id.yhsb_title_txt, "配电房漏水");
		report(yhsb, "请选择隐患类型");
		type(yhsb, R.id.yhsb_yhlx_txt, "消防");
		report(yhsb, "请填写隐患地点");
		assertEquals("隐患地点不能为空", ((EditText) yhsb.findViewById(R.id.yhsb_yhdd_txt)).getError().toString());
		type(yhsb, R.id.yhsb_yhdd_txt, "三楼");
		report(yhsb, "请填写隐患描述");
		assertEquals("隐患描述不能为空", ((EditText) yhsb.findViewById(R.id.yhsb_yhms_txt)).getError().toString());
		assertFalse(requests().contains("AddHiddenTrouble"));
	}

	@Test
	public void deletingAPictureAsksTheServerAndDropsIt() throws Exception {
		YHSBActivity yhsb = form();
		picture(yhsb, "JPEG");
		GridView grid = (GridView) yhsb.findViewById(R.id.yhsb_gridview);
		shadowOf(Looper.getMainLooper()).idle();
		grid.getChildAt(0).findViewById(R.id.gridview_item_close).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(requests().contains("uploadPicAction.do?method=uploadPic&typePath=HidTrouble&type=delfile&infoId=H1&fileid=F4"));
		assertEquals(0, grid.getAdapter().getCount());
	}
}
