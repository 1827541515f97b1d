/*
 * Shows a server-side file either by handing it to an external viewer or by paging through it in
 * the app as images or HTML pages. onCreate builds localHandler first. init then reads the extras
 * and posts FILE_MSG or IMG_MSG to it. Because that message is queued, it runs only after onCreate
 * has found the pager. The first request goes through HttpSendThread and its reply comes back to
 * localHandler, where case 2 picks the display path. After that, each pager page whose content is
 * missing is fetched when shown. Its index is held in globalPosition, and the reply is routed back
 * by code 34 for images or 35 for web pages.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Preview;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.PreviewPhotoView;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.FileDownloadReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.FileOutRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.FilePreviewReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class PreviewActivity extends Activity {
    private ImagePreviewViewPager pager;
    private TextView previewPage;
    private List<Preview> previews;
    private Context context;
    private RelativeLayout localProgressBar;
    private int orientation;
    /**
     * defMsgHandler is passed to every HttpSendThread call together with localHandler, which
     * receives the replies.
     */
    private DefMsgHandler defMsgHandler;

    /**
     * These are the what codes for the first request: FILE_MSG downloads the whole file for an
     * external viewer, and IMG_MSG asks for a page preview.
     */
    private final int FILE_MSG = 101;
    private final int IMG_MSG = 102;
    private WebView webview;

    private WebviewAdapter webadapter;

    private int totalPage;

    /**
     * This is the 1-based page number for the first preview request; the adapters ask for position
     * + 1 for the same reason.
     */
    private int cur_pageIndex = 1;
    /**
     * Key taken from the "param" extra and sent with every request; Utils.getMIMeType also derives
     * the fallback type from it.
     */
    private String param;

    /**
     * Pager position of the page being fetched, where case 34 or 35 stores the reply. Only one
     * pending fetch is tracked, and paging is switched off with setEnableMove(false) while it
     * runs.
     */
    private int globalPosition;

    /**
     * Content type of the first reply; later page replies in case 35 are converted according to
     * this same value.
     */
    private String contentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main);
        // The handler must exist before init runs, because init posts its first message to it.
        initHandler();
        init();
        pager = (ImagePreviewViewPager) findViewById(R.id.image_preview_pager);
        webview = (WebView) findViewById(R.id.text_preview_webview);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int currentPosition) {
                // The label reads page/total, e.g. "3/10" for the third of ten pages, using the
                // 1-based page strings set when previews was built.
                previewPage.setText(previews.get(currentPosition).getPage()
                        + "/" + totalPage);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // 0 marks a display wider than it is tall, and 1 anything else; e.g. 1280x720 gives 0 and
        // 720x720 gives 1.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        if (width > height) {
            orientation = 0;
        } else {
            orientation = 1;
        }
    }

    private void init() {
        defMsgHandler = new DefMsgHandler(PreviewActivity.this);
        context = PreviewActivity.this;
        final Bundle bundle = getIntent().getExtras();
        // Extras choose the path: isFileOpen opens the file externally and isImageOpen forces the
        // image pager. With neither set, the reply's content type decides.
        isFileOpen = bundle.getBoolean("isFileOpen", false);
        localProgressBar = (RelativeLayout) findViewById(R.id.preview_progress_layout);
        previewPage = (TextView) findViewById(R.id.preview_page);
        isImageOpen = bundle.getBoolean("isImageOpen", false);

        if (bundle != null) {
            param = bundle.getString("param");

            Log.e("tim", "param =----->>>" + param);
        }
        if (isFileOpen) {
            localHandler.sendEmptyMessage(FILE_MSG);
        } else {
            localHandler.sendEmptyMessage(IMG_MSG);
        }
    }

    /**
     * Shows the spinner and requests the whole file; case 2 handles the FileOutRes reply and calls
     * openFile.
     */
    private void fileDoHandler() {
        ProgressBarComm.showProgressBar(localProgressBar);
        FileDownloadReq req = new FileDownloadReq(param);
        FileOutRes res = new FileOutRes();
        new HttpSendThread().sendHttpMsg(defMsgHandler, res, req, localHandler,
                context);
    }

    /**
     * Requests the preview of page cur_pageIndex; case 2 takes the total page count from the
     * reply.
     */
    private void imageDoHandler() {
        ProgressBarComm.showProgressBar(localProgressBar);
        FilePreviewReq req = new FilePreviewReq(param,
                cur_pageIndex + "");
        FileOutRes res = new FileOutRes();
        new HttpSendThread().sendHttpMsg(defMsgHandler, res, req, localHandler,
                context);
    }

    private Handler localHandler;

    private void initHandler() {
        localHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any ResponseMsg reply first re-enables paging. A network error or a non-OK reply
                // hides the spinner and shows its error text unless the activity is finishing. It
                // then returns before the switch, so no view is built.
                if (msg.obj instanceof ResponseMsg) {
                    pager.setEnableMove(true);
                    ResponseMsg rm = (ResponseMsg) msg.obj;
                    if (rm.isNetWorkError()) {
                        ProgressBarComm.hideProgressBar(localProgressBar);
                        if (!isFinishing()) {
                            new AlertDialog.Builder(context)
                                    .setTitle("提示")
                                    .setMessage(rm.getErrInfo())
                                    .setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int whichButton) {
                                                }
                                            }).show();
                        }
                        return;
                    } else if (!rm.isOK()) {
                        ProgressBarComm.hideProgressBar(localProgressBar);

                        if (!isFinishing()) {
                            new AlertDialog.Builder(context)
                                    .setTitle("提示")
                                    .setMessage(rm.getErrInfo())
                                    .setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int whichButton) {
                                                }
                                            }).show();
                        }
                        return;
                    }
                }
                switch (msg.what) {
                    case FILE_MSG:

                        fileDoHandler();
                        break;

                    case IMG_MSG:
                        imageDoHandler();
                        break;

                    // Reply to the first request: totalPage comes from it and sizes the page list.
                    // The branches below are tried in order, so the isFileOpen and isImageOpen
                    // extras win over the content type.
                    case 2:
                        ProgressBarComm.hideProgressBar(localProgressBar);
                        if (msg.obj instanceof FileOutRes) {
                            FileOutRes lr = (FileOutRes) msg.obj;
                            String filepath = lr.getFilepath();
                            contentType = lr.getContentType();
                            String type = Utils.getMIMeType(param);
                            totalPage = lr.getTotalPage();
                            File file = new File(filepath);

                            Log.e("tim", "filePath =---->>" + filepath);

                            Log.e("tim", "type =-------------------->>>" + type);

                            Log.e("tim", "contentType =-------------------->>>" + contentType);
                            // Example: with neither flag set, a contentType of "text/plain" goes
                            // to the web pager, while "application/pdf" falls to the dialog, whose
                            // button closes the activity.
                            if (isFileOpen
                            ) {
                                openFile(file);

                            } else if (isImageOpen) {
                                openImage(filepath);

                            } else if (contentType != null
                                    && contentType.startsWith("image/")) {
                                openImage(filepath);

                            } else if (contentType != null && contentType.startsWith("text/")) {
                                openWebviewPage(filepath);
                            } else {
                                if (!isFinishing()) {
                                    Dialog dialog = new AlertDialog.Builder(
                                            context)
                                            .setTitle(type + " 类型文件无法预览")
                                            .setPositiveButton(
                                                    "关闭",
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                DialogInterface arg0,
                                                                int arg1) {
                                                            finish();

                                                        }
                                                    }).create();
                                    dialog.show();

                                }
                            }
                        }
                        break;
                    // Reply to an image page fetch started in ImageAdapter with code 34: the
                    // decoded bitmap fills the page at globalPosition. Because getItemPosition
                    // returns POSITION_NONE, notifyDataSetChanged rebuilds the live pages so the
                    // bitmap appears.
                    case 34:
                        ProgressBarComm.hideProgressBar(localProgressBar);
                        FileOutRes lr = (FileOutRes) msg.obj;
                        String filepath = lr.getFilepath();
                        previews.get(globalPosition).setImage(
                                BitmapFactory.decodeFile(filepath));
                        adapter.notifyDataSetChanged();
                        pager.setEnableMove(true);
                        break;
                    // Reply to a web page fetch started in WebviewAdapter with code 35.
                    // openWebviewPage only converts or renames the file here, since previews and
                    // webadapter already exist. The stored path adds the same ".html" suffix that
                    // it produced.
                    case 35:
                        ProgressBarComm.hideProgressBar(localProgressBar);
                        FileOutRes lrw = (FileOutRes) msg.obj;
                        String filepathw = lrw.getFilepath();
                        openWebviewPage(filepathw);
                        previews.get(globalPosition).setWebview(filepathw + ".html");
                        webadapter.notifyDataSetChanged();
                        pager.setEnableMove(true);
                        break;


                }
            }
        };
    }


    /**
     * Makes path + ".html" loadable by a WebView; e.g. "/x/doc" becomes "/x/doc.html". A text/xml
     * file is wrapped in a read-only textarea so its markup shows as text, and any other type is
     * renamed in place. On the first call it also builds the totalPage entries, giving only page 1
     * a file, and attaches webadapter.
     */
    private void openWebviewPage(String path) {
        File file = new File(path);
        String newFullName = path + ".html";
        if (contentType != null && contentType.equalsIgnoreCase("text/xml")) {

            FileInputStream in = null;
            FileOutputStream out = null;
            try {
                in = new FileInputStream(file);
                String htmlData = "<textarea style=\"width:100%;height:100%;border:none;\" readonly=readOnly>" + IOUtils.toString(in) + "</textarea>";
                out = new FileOutputStream(new File(newFullName));
                IOUtils.write(htmlData, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(in);
                IOUtils.closeQuietly(out);
            }
        } else {
            file.renameTo(new File(newFullName));
        }
        String filepath = newFullName;
        // This runs once, so later calls from case 35 keep the list and only the first reply sets
        // the page count. If totalPage is 0, the list stays empty and no label is set.
        if (previews == null) {
            previews = new ArrayList<Preview>();
            for (int i = 0; i < totalPage; i++) {
                Preview p = new Preview();
                if (i == 0) {
                    p.setWebview(filepath);
                    previewPage.setText("1/" + totalPage);
                }
                p.setPage((i + 1) + "");
                previews.add(p);
            }
        }
        if (webadapter == null) {
            webadapter = new WebviewAdapter(previews);
            pager.setAdapter(webadapter);
            pager.setEnableMove(true);
        }
    }

    /**
     * Same one-time setup as openWebviewPage but for images: page 1 gets the decoded bitmap, and
     * the others stay null so ImageAdapter fetches them when shown.
     */
    private void openImage(String filepath) {
        if (previews == null) {
            previews = new ArrayList<Preview>();
            for (int i = 0; i < totalPage; i++) {
                Preview p = new Preview();
                if (i == 0) {
                    p.setImage(BitmapFactory.decodeFile(filepath));
                    previewPage.setText("1/" + totalPage);
                }
                p.setPage((i + 1) + "");
                previews.add(p);
            }
        }
        if (adapter == null) {
            adapter = new ImageAdapter(previews);
            pager.setAdapter(adapter);
        }
    }

    private void openFile(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);

        String type = Utils.getMIMeType(param);

        Uri path = Uri.parse("file://" + file.getPath());
        intent.setDataAndType(path, type); // 设置文件的路径和打开的方式
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "请安装对应的打开程序!", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        finish();

    }

    private ImageAdapter adapter;
    private Boolean isFileOpen;
    private Boolean isImageOpen;

    /**
     * Pages of bitmaps that share the activity's previews list; a page with no bitmap starts a
     * fetch, and case 34 fills it in from the reply.
     */
    public class ImageAdapter extends PagerAdapter {

        private List<Preview> previews;

        public ImageAdapter(List<Preview> previews) {
            super();
            this.previews = previews;

        }

        @Override
        public int getCount() {
            return previews == null ? 0 : previews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PreviewPhotoView photoView = new PreviewPhotoView(
                    container.getContext());
            Preview p = previews.get(position);
            if (p != null && p.getImage() != null) {
                photoView.setImage(p.getImage());

            } else if (p != null && p.getImage() == null) {
                // Fetches page position + 1 because pages are 1-based, e.g. position 2 asks for
                // page "3". The view is added empty and replaced when the page is built again
                // after the reply.
                Toast.makeText(getApplicationContext(), "正在加载中...",
                        Toast.LENGTH_SHORT).show();
                globalPosition = position;
                FilePreviewReq req = new FilePreviewReq(param,
                        (globalPosition + 1) + "");
                FileOutRes res = new FileOutRes(34);
                new HttpSendThread().sendHttpMsg(defMsgHandler, res, req,
                        localHandler, context);
                // Paging stays off until case 34 or the error branch calls setEnableMove(true).
                pager.setEnableMove(false);
            }
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and recreate every live page, which is
         * how newly loaded content reaches the screen.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * A WebView whose touch handling catches IllegalArgumentException from the base class and
     * reports the event as not handled instead of letting it propagate.
     */
    public class MyWebview extends WebView {


        public MyWebview(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            boolean isIntercept = false;
            try {
                isIntercept = super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return isIntercept;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean touchEvent = false;
            try {
                touchEvent = super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return touchEvent;
        }

    }

    /**
     * Pages of WebViews; each Preview keeps its WebView once loaded, so returning to a page reuses
     * that view rather than reloading the file.
     */
    public class WebviewAdapter extends PagerAdapter {

        private List<Preview> previews;


        public WebviewAdapter(List<Preview> previews) {
            super();
            this.previews = previews;

        }

        @Override
        public int getCount() {
            return previews == null ? 0 : previews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            MyWebview web = new MyWebview(
                    container.getContext());
            web.getSettings().setDefaultTextEncodingName("utf-8");

            Preview p = previews.get(position);
            // A cached WebView takes the place of the fresh one. It can be added again because
            // destroyItem removed it from the container.
            if (p.getWeb() != null) {
                web = p.getWeb();
            } else if (p != null && p.getWeb() == null && p.getWebview() != null) {

                web.loadUrl("file://" + p.getWebview());
                p.setWeb(web);
            } else if (p != null && p.getWeb() == null && p.getWebview() == null) {
                // Neither a view nor a file exists yet, so this fetches page position + 1 with
                // code 35 and turns paging off until the reply.
                Toast.makeText(getApplicationContext(), "正在加载中...",
                        Toast.LENGTH_SHORT).show();
                globalPosition = position;
                FilePreviewReq req = new FilePreviewReq(param,
                        (globalPosition + 1) + "");
                FileOutRes res = new FileOutRes(35);
                new HttpSendThread().sendHttpMsg(defMsgHandler, res, req,
                        localHandler, context);
                pager.setEnableMove(false);
            }
            container.addView(web, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return web;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }


        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtil.HHCS(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else {
            int portrait = this.getResources().getConfiguration().orientation;
        }
    }

    @Override
    protected void onDestroy() {
        ActivityUtil.isActive = true;
        super.onDestroy();
    }

}
