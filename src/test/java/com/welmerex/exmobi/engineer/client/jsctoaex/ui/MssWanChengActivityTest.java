/*
 * A test completes an MSS process step. The completion screen loads the handlers of the first
 * decision's node, lets the user add a handler in a multi-choice popup, switches to a decision
 * whose node has a single handler, and submits. The submit carries canshu, in Base64, whose XML is
 * made of canshu1, the decision, node, escaped opinion and chosen users, and canshu2. The test
 * decodes it and checks it field by field.
 */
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
	/** A handler of a step; type "0" is a step with one handler, else several. */
	private static String person(String type, String id, String name) {
		// Only type, id and name vary; department and role are fixed so the expected UserInfo XML
		// can be written out.
		return "{\"deptid\":\"D1\",\"deptname\":\"办公室\",\"type\":\"" + type + "\",\"userid\":\"" + id + "\",\"username\":\"" + name + "\",\"userrole\":\"R\"}";
	}

	@Test
	public void completesTheMssStepWithTheChosenNodeAndHandlers() throws Exception {
		serve("/mss/xuanren.jsp", "[" + person("1", "u1", "李四") + "," + person("1", "u2", "王五") + "]");
		// Registered for the request whose nodeid is Base64 of n2, so that node yields one handler
		// of type 0.
		serve("/mss/xuanren.jspnodeid=" + b64("n2"), "[" + person("0", "u9", "吴九") + "]");
		serve("/mss/submit.jsp", "[{\"issuccess\":\"yes\",\"message\":\"ok\"}]");
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("processid", "P1");
		// canshu1 and canshu2 become the opening and closing of the submitted XML, as the final
		// assertion shows.
		maps.put("canshu1", "<root>");
		maps.put("canshu2", "</root>");
		Bundle extras = new Bundle();
		extras.putSerializable("paramMaps", maps);
		extras.putString("result", "[{\"decisionid\":\"d1\",\"decisionname\":\"同意\",\"nodeid\":\"n1\"},"
				+ "{\"decisionid\":\"d2\",\"decisionname\":\"转办\",\"nodeid\":\"n2\"}]");
		MssWanChengActivity mss = start(MssWanChengActivity.class, extras);
		TextView handlers = mss.findViewById(R.id.mss_wancheng_nps_txt);
		// Only the first of the two type 1 handlers is filled in at first; 王五 is added through the
		// popup.
		waitFor(() -> "李四".equals(handlers.getText().toString()));
		// Request parameters go out Base64-encoded, nodeid before processid.
		assertTrue(requests().contains("xuanren.jsp" + "nodeid=" + b64("n1") + "&processid=" + b64("P1")));
		mss.findViewById(R.id.mss_wancheng_nps_layout).performClick();
		choose(mss, pop -> {
			tap(pop, R.id.depart_listview, "王五");
			pop.findViewById(R.id.depart_submit).performClick();
		});
		assertEquals("李四;王五", handlers.getText().toString());
		// a step with one handler replaces the several-handler row
		mss.findViewById(R.id.mss_wancheng_xyjd_txt_layout).performClick();
		// 转办 is decision d2 with node n2, so choosing it loads that node's single handler.
		choose(mss, pop -> tap(pop, R.id.province_listview, "转办"));
		waitFor(() -> "吴九".equals(text(mss, R.id.mss_wancheng_np_txt)));
		((EditText) mss.findViewById(R.id.mss_wancheng_yj_txt)).setText("同意<办理>");
		mss.findViewById(R.id.title_submit).performClick();
		waitFor(() -> dialog() != null);
		String log = requests();
		// The canshu value is taken from its last occurrence in the log; +7 skips "canshu=", and
		// trim drops the whitespace after it before decoding.
		String canshu = new String(Base64.decode(log.substring(log.lastIndexOf("canshu=") + 7).trim()));
		// Only u9 remains after the switch, and the angle brackets of the opinion arrive as &lt;
		// and &gt;.
		assertEquals("<root><decision>d2</decision><option></option><nextNode>n2</nextNode><notion>同意&lt;办理&gt;</notion><UserInfos>"
				+ "<UserInfo><userId>u9</userId><userName>吴九</userName><deptId>D1</deptId><deptName>办公室</deptName><userRole>R</userRole></UserInfo>"
				+ "</UserInfos></root>", canshu);
		assertEquals("提交成功", dialogText());
		confirm();
		// Confirming the success dialog leaves RESULT_OK for the screen that opened this one.
		assertEquals(Activity.RESULT_OK, shadowOf(mss).getResultCode());
	}
}
