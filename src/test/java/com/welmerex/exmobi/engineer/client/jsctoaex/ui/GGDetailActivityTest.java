/*
 * Opens a bulletin detail from extras holding its address, its title and type 0. It checks what
 * the XML reply fills in: the publisher, department and date from head, the body HTML in a
 * WebView, the attachment name, and the distribution targets handed on to XSSDActivity.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;

import org.junit.Test;

public class GGDetailActivityTest extends AppTest {
	@Test
	public void bulletinShowsPublisherDateBodyAttachmentsAndItsTargets() throws Exception {
		// The screen reads these Chinese-named elements of head and songda, and each one maps to
		// one assertion below.
		serve("/gg/detail.jsp", "<root><head><发布人>李四</发布人><发布日期>2020-01-02</发布日期><发布部门>办公室</发布部门></head>"
				+ "<content><![CDATA[<p>放假通知正文</p>]]></content><songda><省公司本部发布对象>全体员工</省公司本部发布对象>"
				+ "<其他单位>各分公司</其他单位></songda><attachment><file><name><![CDATA[通知.pdf]]></name>"
				+ "<href><![CDATA[http://oa.example/f/a.pdf]]></href><size>1KB</size></file></attachment></root>");
		Bundle extras = new Bundle();
		extras.putString("param", "http://oa.example/gg/detail.jsp?id=7");
		extras.putString("title", "放假通知");
		extras.putInt("type", 0);
		GGDetailActivity detail = start(GGDetailActivity.class, extras);
		// The things layout turning visible is the sign used here that the reply has been shown.
		waitFor(() -> detail.findViewById(R.id.gg_detail_things_layout).getVisibility() == View.VISIBLE);
		assertTrue(requests().startsWith("/gg/detail.jsp?id=7"));
		assertEquals("公告详情", text(detail, R.id.title_content));
		assertEquals("放假通知", text(detail, R.id.gg_detail_title));
		assertEquals("李四", text(detail, R.id.gg_detail_fbr));
		assertEquals("办公室", text(detail, R.id.gg_detail_fbbm));
		assertEquals("2020-01-02", text(detail, R.id.gg_detail_fbrq));
		assertEquals("<p>放假通知正文</p>", shadowOf((WebView) detail.findViewById(R.id.gg_detail_webview)).getLastLoadDataWithBaseURL().data);
		LinearLayout attach = (LinearLayout) detail.findViewById(R.id.gg_detail_attach_layout);
		assertEquals(View.VISIBLE, attach.getVisibility());
		// Child 0 is the file's icon and child 1 is its name.
		assertEquals("通知.pdf", ((TextView) attach.getChildAt(1)).getText().toString());

		detail.findViewById(R.id.gg_detail_xsssd).performClick();
		// The targets reach XSSDActivity through the extras of the intent that the gg_detail_xsssd
		// tap started.
		XSSDActivity xssd = start(XSSDActivity.class, shadowOf(detail).getNextStartedActivity().getExtras());
		assertEquals("全体员工", text(xssd, R.id.xssd_fbdx));
		assertEquals("各分公司", text(xssd, R.id.xssd_qtdw));
	}
}
