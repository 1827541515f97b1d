package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static com.welmerex.exmobi.engineer.client.jsctoaex.ui.Choosers.choose;
import static com.welmerex.exmobi.engineer.client.jsctoaex.ui.Choosers.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Base64;

import java.util.HashMap;

import org.junit.Test;

public class MssWanChengActivityTest extends AppTest {
	private static String person(String id, String name) {
		return "{\"deptid\":\"D1\",\"deptname\":\"办公室\",\"type\":\"1\",\"userid\":\"" + id + "\",\"username\":\"" + name + "\",\"userrole\":\"R\"}";
	}

	@Test
	public void completesTheMssStepWithTheChosenNodeAndHandlers() throws Exception {
		serve("/mss/xuanren.jsp", "[" + person("u1", "李四") + "," + person("u2", "王五") + "]");
		serve("/mss/submit.jsp", "[{\"issuccess\":\"yes\",\"message\":\"ok\"}]");
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("processid", "P1");
		maps.put("canshu1", "<root>");
		maps.put("canshu2", "</root>");
		Bundle extras = new Bundle();
		extras.putSerializable("paramMaps", maps);
		extras.putString("result", "[{\"decisionid\":\"d1\",\"decisionname\":\"同意\",\"nodeid\":\"n1\"},"
				+ "{\"decisionid\":\"d2\",\"decisionname\":\"转办\",\"nodeid\":\"n2\"}]");
		MssWanChengActivity mss = start(MssWanChengActivity.class, extras);
		TextView handlers = mss.findViewById(R.id.mss_wancheng_nps_txt);
		waitFor(() -> "李四".equals(handlers.getText().toString()));
		assertTrue(requests().contains("xuanren.jsp" + "nodeid=" + b64("n1") + "&processid=" + b64("P1")));
		mss.findViewById(R.id.mss_wancheng_xyjd_txt_layout).performClick();
		choose(mss, pop -> tap(pop, R.id.province_listview, "转办"));
		waitFor(() -> requests().contains("nodeid=" + b64("n2")) && "李四".equals(handlers.getText().toString()));
		mss.findViewById(R.id.mss_wancheng_nps_layout).performClick();
		choose(mss, pop -> {
			tap(pop, R.id.depart_listview, "王五");
			pop.findViewById(R.id.depart_submit).performClick();
		});
		assertEquals("李四;王五", handlers.getText().toString());
		((EditText) mss.findViewById(R.id.mss_wancheng_yj_txt)).setText("同意<办理>");
		mss.findViewById(R.id.title_submit).performClick();
		waitFor(() -> dialog() != null);
		String log = requests();
		String canshu = new String(Base64.decode(log.substring(log.lastIndexOf("canshu=") + 7).trim()));
		assertEquals("<root><decision>d2</decision><option></option><nextNode>n2</nextNode><notion>同意&lt;办理&gt;</notion><UserInfos>"
				+ "<UserInfo><userId>u1</userId><userName>李四</userName><deptId>D1</deptId><deptName>办公室</deptName><userRole>R</userRole></UserInfo>"
				+ "<UserInfo><userId>u2</userId><userName>王五</userName><deptId>D1</deptId><deptName>办公室</deptName><userRole>R</userRole></UserInfo>"
				+ "</UserInfos></root>", canshu);
		assertEquals("提交成功", dialogText());
		confirm();
		assertEquals(Activity.RESULT_OK, shadowOf(mss).getResultCode());
	}
}
