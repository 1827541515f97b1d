package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class YHFKActivityTest extends AppTest {
	@Test
	public void feedbackSendsTheTextWithTheSuffixAndAnEmptyOneIsRefused() throws Exception {
		LoginBindCheckRes.yhfkUrl = "http://oa.example/fk/form.jsp";
		serve("/fk/form.jsp", "[[{\"formUrl\":\"http://oa.example/fk/save.jsp\",\"\":\"7\"}]]");
		serve("/fk/save.jsp", "[{}]");
		YHFKActivity fk = start(YHFKActivity.class, null);
		waitFor(() -> requests().contains("/fk/form.jsp") && !fk.findViewById(R.id.yhfk_progress_layout).isShown());
		fk.findViewById(R.id.title_submit).performClick();
		assertEquals("请填写反馈意见", ShadowToast.getTextOfLatestToast());
		((EditText) fk.findViewById(R.id.yhfk_content)).setText(" 打开慢 ");
		fk.findViewById(R.id.title_submit).performClick();
		waitFor(() -> dialog() != null);
		assertEquals("反馈成功", dialogText());
		String sent = requests().substring(requests().indexOf("/fk/save.jsp"));
		assertTrue(sent, sent.contains("YJ:打开慢\nAndroid原生版") && sent.contains(":7"));
	}
}
