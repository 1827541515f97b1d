/*
 * Tests the mail contact picker, whose tree comes from per-province address books. Choosing
 * another province through ProvincePopActivity reloads the tree, and tapping a unit lists its
 * people under it. Tapping a person whose address was typed into the contact field takes that
 * address out. A gzip download cut short ends in a failure dialog.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EmailContactActivityTest extends MailTest {

	@Test
	public void provinceChooserReloadsTheTree() throws Exception {
		// The tab-indented lines of the third argument become the people under the unit line once
		// that line is tapped, as the last check of the first test shows.
		book("jiangsu", "x\nzs@oa.example", "省公司\n\t张三");
		book("changzhou", "x\nls@oa.example\nww@oa.example", "常州分公司\n\t李四\n\t王五");
		EmailContactActivity a = start(EmailContactActivity.class, null);
		ListView tree = (ListView) a.findViewById(R.id.public_list);
		// Row 0 is the 请选择对象 prompt, and the unit follows it, still collapsed.
		waitFor(() -> rows(tree, R.id.tvText).equals("请选择对象;省公司;"));
		assertEquals("江苏省公司", text(a, R.id.ec_provice));
		a.findViewById(R.id.provice_layout).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		ProvincePopActivity pop = Robolectric.buildActivity(ProvincePopActivity.class, pick).setup().get();
		ListView provinces = (ListView) pop.findViewById(R.id.province_listview);
		assertTrue(rows(provinces, R.id.pi_txt).startsWith("江苏省公司;常州分公司;"));
		// Position 1 is the second province. Its result is handed back by hand because a built
		// activity's result does not reach the caller on its own.
		provinces.performItemClick(null, 1, 1);
		shadowOf(a).receiveResult(pick, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
		waitFor(() -> rows(tree, R.id.tvText).equals("请选择对象;常州分公司;"));
		assertEquals("常州分公司", text(a, R.id.ec_provice));
		tree.performItemClick(null, 1, 1);
		assertEquals("请选择对象;常州分公司;李四;王五;", rows(tree, R.id.tvText));
	}

	@Test
	public void anAddressTypedByHandIsTakenOutByItsRow() throws Exception {
		book("jiangsu", "x\nzs@oa.example", "省公司\n\t张三");
		EmailContactActivity a = start(EmailContactActivity.class, null);
		ListView tree = (ListView) a.findViewById(R.id.public_list);
		waitFor(() -> rows(tree, R.id.tvText).equals("请选择对象;省公司;"));
		tree.performItemClick(null, 1, 1);
		type(a, R.id.ec_contact, "ls@oa.example,zs@oa.example");
		// Row 2 is the person whose address is the second typed entry, so tapping it leaves only
		// the other entry.
		tree.performItemClick(null, 2, 2);
		assertEquals("ls@oa.example", text(a, R.id.ec_contact));
	}

	@Test
	public void aBookCutOffInItsDownloadIsShownAsFailed() throws Exception {
		ByteArrayOutputStream gz = new ByteArrayOutputStream();
		try (GZIPOutputStream z = new GZIPOutputStream(gz)) {
			z.write("x\nzs@oa.example\n".getBytes(StandardCharsets.UTF_8));
		}
		String mails = "/process/apps/office/server/jsp/mail/xuanren2.jsp?address=jiangsu";
		serve(mails, "");
		// Only the first 14 bytes of a complete gzip stream are kept, so the served body ends
		// inside the compressed data. The headers file marks the body as gzip.
		Files.write(new File(data, mails).toPath(), Arrays.copyOf(gz.toByteArray(), 14));
		serve(mails + ".headers", "Content-Type: gzip");
		start(EmailContactActivity.class, null);
		waitFor(() -> dialog() != null);
		assertEquals("文件下载失败", dialogText());
	}
}
