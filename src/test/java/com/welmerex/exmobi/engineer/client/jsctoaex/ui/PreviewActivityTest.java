/*
 * Tests the attachment flow that starts from ActivityUtil.openDialog. The positive button leads to
 * PreviewActivity, which fetches page count from a response header and shows each page in a pager,
 * images in ImageViews and text in a WebView from a local file. The negative button downloads the
 * file and hands it to a viewer through an ACTION_VIEW intent typed from its extension.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.AppTest;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PreviewActivityTest extends AppTest {
	/** The attachment href offered through the app's open dialog, answered with the button pressed. */
	private PreviewActivity open(String href, int button) {
		// A bare Activity is enough to host the dialog and record the intent it starts.
		Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
		new ActivityUtil().openDialog(href, detail);
		// The neutral button is cancel, so tests pass only the positive or negative button.
		assertEquals("取消", dialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		dialog().getButton(button).performClick();
		// Idling the main looper runs work posted by the click so the started intent is recorded
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
	}

	private String page(PreviewActivity p) {
		return ((TextView) p.findViewById(R.id.preview_page)).getText().toString();
	}

	private static boolean shown(ViewGroup pager, int page) {
		return ((ImageView) pager.getChildAt(page)).getDrawable() != null;
	}

	@Test
	public void previewShowsTheImagePagesAndATextPage() throws Exception {
		servePng("/doc/plan.png");
		// The .headers entry gives the response headers; totalpage=2 sets the page count.
		serve("/doc/plan.png.headers", "Content-Type: image/png\nFilepreview: totalpage=2");
		PreviewActivity image = open("http://oa.example/doc/plan.png", AlertDialog.BUTTON_POSITIVE);
		ImagePreviewViewPager pager = (ImagePreviewViewPager) image.findViewById(R.id.image_preview_pager);
		// Both pages must be loaded, not just created, before the requests are checked.
		waitFor(() -> pager.getChildCount() == 2 && shown(pager, 0) && shown(pager, 1));
		// Each page is fetched as the path, 32 word characters and the page number, 1 then 2; (?s)
		// lets .* cross the line break.
		assertTrue(requests(), requests().matches("(?s)/doc/plan.png\\w{32}1 .*\n/doc/plan.png\\w{32}2 .*"));
		assertEquals("1/2", page(image));
		pager.setCurrentItem(1);
		assertEquals("2/2", page(image));

		serve("/doc/note.txt", "会议纪要");
		serve("/doc/note.txt.headers", "Content-Type: text/plain\nFilepreview: totalpage=1");
		PreviewActivity text = open("http://oa.example/doc/note.txt", AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> "1/1".equals(page(text)));
		ViewGroup textPager = (ViewGroup) text.findViewById(R.id.image_preview_pager);
		String url = shadowOf((WebView) textPager.getChildAt(0)).getLastLoadedUrl();
		assertEquals("会议纪要", new String(Files.readAllBytes(Paths.get(url.substring(7))), "UTF-8"));
	}

	@Test
	public void openDirectlyHandsTheDownloadedFileToAViewer() throws Exception {
		// Registers the pdf mapping so the viewer intent can be typed from the extension.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
		serve("/doc/rule.pdf", "PDF");
		PreviewActivity p = open("http://oa.example/doc/rule.pdf", AlertDialog.BUTTON_NEGATIVE);
		waitFor(() -> p.isFinishing());
		Intent view = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals("PDF", new String(Files.readAllBytes(Paths.get(view.getData().getPath())), "UTF-8"));
		// The download is logged with a url field carrying the full href.
		assertTrue(requests().startsWith("/doc/rule.pdf url:http://oa.example/doc/rule.pdf"));
	}
}
