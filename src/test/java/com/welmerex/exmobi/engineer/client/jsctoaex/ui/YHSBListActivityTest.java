package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.YhsdDetailPic;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SlideListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class YHSBListActivityTest extends AppTest {
	private static final String SEC = "/sec/security/HiddenTroubleReportAction.do?method=";

	private static String rows(int from, int to) {
		StringBuilder s = new StringBuilder();
		for (int i = from; i <= to; i++) {
			s.append(i == from ? "" : ",").append("{\"bt\":\"隐患" + i + "\",\"fxrq\":\"2026-12-0" + (i % 9 + 1) + "\",\"zt\":\"处理中\",\"clgc\":\"处理过程\",\"htid\":\"H" + i + "\"}");
		}
		return s.toString();
	}

	@Test
	public void listPagesAndARowOpensItsDetailWithPicturesAndItsProgress() throws Exception {
		LoginBindCheckRes.userid = "u1";
		serve(SEC + "displayHiddenTroubleList&portalid=u1", "[{},[" + rows(1, 10) + "],[{\"pageNext\":\"http://203.0.113.10:9080/sec/list2.jsp\"}]]");
		serve("/sec/list2.jsp", "[{},[" + rows(11, 11) + "],[]]");
		Bundle b = new Bundle();
		b.putString("htid", "H1");
		YHSBListActivity list = start(YHSBListActivity.class, b);
		SlideListView lv = (SlideListView) list.findViewById(R.id.wdsb_listview);
		waitFor(() -> lv.getAdapter().getCount() == 12);
		lv.setSelection(lv.getCount() - 2);
		lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
		lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> lv.getAdapter().getCount() == 13);
		assertTrue(requests().contains("/sec/list2.jsp"));

		lv.performItemClick(null, 11, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals("H11", detail.getStringExtra("htid"));
		serve(SEC + "openEditHiddenTrouble&flag=showTrouble&htid=H11", "[[{\"title\":\"隐患11\",\"place\":\"三楼配电房\",\"remark\":\"一般\"}],"
				+ "[{\"imgSrc\":\"http://203.0.113.10:9080/pic/1.png\"},{\"imgSrc\":\"http://203.0.113.10:9080/pic/2.png\"}]]");
		servePng("/pic/1.png");
		servePng("/pic/2.png");
		YHSBDetailActivity show = Robolectric.buildActivity(YHSBDetailActivity.class, detail).setup().get();
		GridView pics = (GridView) show.findViewById(R.id.yhsb_detail_content_gridview);
		waitFor(() -> pics.getAdapter() != null && pics.getAdapter().getCount() == 2);
		assertEquals("隐患11", ((TextView) show.findViewById(R.id.yhsb_detail_content_title)).getText().toString());
		assertEquals("三楼配电房", ((TextView) show.findViewById(R.id.yhsb_detail_content_yhdd_txt)).getText().toString());
		assertNotNull(((YhsdDetailPic) pics.getAdapter().getItem(1)).getB());

		lv.getAdapter().getView(3, null, lv).findViewById(R.id.wdsb_item_clgc_txt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent process = shadowOf(list).getNextStartedActivity();
		assertEquals("H3", process.getStringExtra("htid"));
		serve(SEC + "showProcessSendHiddenTrouble&htid=H3", "[[{\"tbl\":\"<table><tr><td>已受理</td></tr></table>\"}]]");
		YhsbProgressActivity progress = Robolectric.buildActivity(YhsbProgressActivity.class, process).setup().get();
		WebView web = (WebView) progress.findViewById(R.id.yhsb_progress_webview);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("已受理"));
	}
}
