package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static com.welmerex.exmobi.engineer.client.jsctoaex.ui.Choosers.choose;
import static com.welmerex.exmobi.engineer.client.jsctoaex.ui.Choosers.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WanChengActivityTest extends AppTest {
	private static final String FORM = "<isYJ>0</isYJ><yj_tt>同意|不同意</yj_tt><Title>关于年会的通知</Title><degree>普通</degree>"
			+ "<theusercn>张三</theusercn><nextjdms>部门审核</nextjdms><docid>D1</docid>";

	/** As the detail screens open it: their WC_PARAM and paramMaps (Base64 values). */
	private WanChengActivity open() throws Exception {
		serve("/process/apps/oaPhone/server/jsp/gw/gwWC.jsp", "<root>" + FORM + "</root>");
		HashMap<String, Object> maps = new HashMap<String, Object>();
		maps.put("formUrl", b64("http://oa.example/gw/form.nsf"));
		maps.put("theusercn", b64("张三"));
		maps.put("btnFinished", b64("完成"));
		Bundle extras = new Bundle();
		extras.putString("param", "http://oaphone.example/process/apps/oaPhone/server/jsp/gw/gwWC.jsp");
		extras.putSerializable("paramMaps", maps);
		WanChengActivity wc = start(WanChengActivity.class, extras);
		waitFor(() -> wc.findViewById(R.id.yj_layout).getVisibility() == View.VISIBLE);
		assertTrue(requests().startsWith("/process/apps/oaPhone/server/jsp/gw/gwWC.jsp")
				&& requests().contains("formUrl=" + b64("http://oa.example/gw/form.nsf")));
		return wc;
	}

	@Test
	public void completesWithTheOpinionAndTheSmsNotice() throws Exception {
		serve(GW + "jsoaLc.jsp", "<root>" + FORM + "<is_v_clyj_edit_temp>0</is_v_clyj_edit_temp>"
				+ "<v_clyj_edit_temp>同意</v_clyj_edit_temp></root>");
		serve("/gw/form.nsf", "[[{\"result\":0,\"message\":\"已提交到下一环节\"}]]");
		WanChengActivity wc = open();
		wc.findViewById(R.id.wancheng_sms_img).performClick();
		TextView sms = wc.findViewById(R.id.sms_txt);
		assertEquals("普通OA新任务_(部门审核)关于年会的通知,发件人：张三", sms.getText().toString());
		assertEquals(View.VISIBLE, sms.getVisibility());
		wc.findViewById(R.id.wancheng_yj_layout).performClick();
		choose(wc, pop -> tap(pop, R.id.province_listview, "同意"));
		wc.findViewById(R.id.title_submit).performClick();
		waitFor(() -> dialog() != null);
		assertEquals("已提交到下一环节", dialogText());
		String log = requests();
		String check = log.substring(log.indexOf(GW + "jsoaLc.jsp"), log.indexOf("\n/gw/form.nsf"));
		for (String field : new String[] { "v_clyj_edit_temp=" + b64("同意"), "sendSMS=" + b64("1"), "sms=" + b64(sms.getText().toString()),
				"docid=" + b64("D1"), "FlowDeptsFlag=" + b64("0") }) {
			assertTrue(field, check.contains(field));
		}
		String submit = log.substring(log.indexOf("\n/gw/form.nsf"));
		for (String field : new String[] { "__Click:完成", "c_yjsr:是", "theusercn:张三" }) {
			assertTrue(field, submit.contains(field));
		}
		assertTrue(submit, submit.matches("(?s).*v_clyj_edit_temp:张三   \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d 同意.*"));
		confirm();
		assertEquals(Activity.RESULT_OK, shadowOf(wc).getResultCode());
	}

	@Test
	public void aFailedCheckIsNotSubmittedByTheNextPick() throws Exception {
		WanChengActivity wc = open();
		wc.findViewById(R.id.wancheng_yj_layout).performClick();
		choose(wc, pop -> tap(pop, R.id.province_listview, "同意"));
		wc.findViewById(R.id.title_submit).performClick();
		waitFor(() -> dialog() != null);
		confirm();
		serve(GW + "jsoaLc.jsp", "<root>" + FORM + "</root>");
		serve("/gw/form.nsf", "[[{\"result\":0,\"message\":\"已提交到下一环节\"}]]");
		wc.findViewById(R.id.wancheng_xyjd_layout).performClick();
		shadowOf(wc).receiveResult(shadowOf(wc).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("text", "部门审核"));
		View busy = wc.findViewById(R.id.wancheng_progress_layout);
		waitFor(() -> requests().split("\n").length >= 3 && busy.getVisibility() == View.GONE);
		assertFalse(requests().contains("/gw/form.nsf"));
	}

	@Test
	public void asksForTheOpinion() throws Exception {
		WanChengActivity wc = open();
		wc.findViewById(R.id.title_submit).performClick();
		assertEquals("意见不能为空！", ShadowToast.getTextOfLatestToast());
	}
}
