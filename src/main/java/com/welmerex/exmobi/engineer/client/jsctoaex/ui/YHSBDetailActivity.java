/*
 * Shows one reported record, picked by the "htid" extra, along with its images, and runs every
 * network step through one Handler. onCreate builds the handler before init posts INIT, which
 * requests URL plus htid. The reply handled in case 51 fills the text views, stores the image URL
 * list and posts LOADPIC. LOADPIC requests the image at index count. Each downloaded file, handled
 * in case 2, is decoded, appended to picList, shown in the grid and followed by another LOADPIC,
 * so images load one after another in list order. Any error reply hides the progress bar, shows a
 * dialog and stops there.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.YHPicAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Yhsb;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.YhsdDetailPic;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.FileDownloadReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.FileOutRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YhsbDetailRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.DensityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.util.ArrayList;

public class YHSBDetailActivity extends SwipeBackActivity
{
	private RelativeLayout localBack;
	private Context context;
	private TextView localTitle;
	private String htid;
	/**
	 * INIT appends htid to the end of this string to form the detail request.
	 */
	private String URL = "http://203.0.113.10:9080/sec/security/HiddenTroubleReportAction.do?method=openEditHiddenTrouble&flag=showTrouble&htid=";
	private TextView localBt ;
	private TextView localFxsj ;
	private TextView localLxjc ;
	private TextView localSfyh ;
	private TextView localYhdd ;
	private TextView localYhdj ;
	private TextView localYhlx; ;
	private TextView localYhms ;
    private GridView localGridView ;
    private YHPicAdapter adapter ;
    private DefMsgHandler defMsgHandler ;
    private Handler localHandler ;
    /**
     * This class posts INIT and LOADPIC itself; cases 51 and 2 in the switch take messages whose
     * obj is a YhsbDetailRes or a FileOutRes.
     */
    private final int INIT = 1001 ;
    private final int LOADPIC = 1002 ;
    /**
     * Holds the image URLs from the detail reply; case 51 replaces it whole, and it may become
     * null, which LOADPIC checks.
     */
    private ArrayList<String> list = new ArrayList<String>();
    /**
     * Holds the decoded images in download order; it grows by one per finished download and backs
     * the grid adapter.
     */
    private ArrayList<YhsdDetailPic> picList = new ArrayList<YhsdDetailPic>();
    private RelativeLayout localProgressBar ;
    /**
     * Index of the next URL in list to download; it starts at 0 and only increases, by one per
     * LOADPIC, including the last one that finds nothing left.
     */
    private int count ;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhsb_detail);
        // Must run before init, which posts INIT to localHandler and would fail on a null handler.
        initHandler();
        init();
    }
    
    private void initHandler()
    {
        localHandler = new Handler(){
            public void handleMessage(android.os.Message msg)
            {
                // Errors are checked first for any ResponseMsg, whatever msg.what is, so no case
                // below sees a failed reply; a failed image download therefore sends no further
                // LOADPIC, and the remaining images are not requested.
                if(msg.obj != null && msg.obj instanceof ResponseMsg)
                {
                    ResponseMsg respMsg = (ResponseMsg)msg.obj;
                    if(respMsg.isNetWorkError())
                    {
                        ProgressBarComm.hideProgressBar(localProgressBar);
                        if (!isFinishing())
                        {
                            new AlertDialog.Builder(context)
                                .setTitle("提示")
                                .setMessage(respMsg.getErrInfo())
                                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                   
                                    }
                                }).show();
                        }
                        return;
                    }
                    
                    // Handled like a network error, but for a reply that arrived and is not OK.
                    if(!respMsg.isOK())
                    {
                        ProgressBarComm.hideProgressBar(localProgressBar);
                        if (!isFinishing())
                        {
                            new AlertDialog.Builder(context)
                                .setTitle("提示")
                                .setMessage(respMsg.getErrInfo())
                                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                   
                                    }
                                }).show();
                        }
                        return;
                    }
                }
                
                switch (msg.what)
                {
                    case INIT:
                        INIT();
                        break ;
                    case 51:
                    {
                        // Hides the progress bar shown in INIT on success, even when the reply
                        // holds no record.
                        ProgressBarComm.hideProgressBar(localProgressBar);
                        if(msg.obj instanceof YhsbDetailRes)
                        {
                            YhsbDetailRes re = (YhsbDetailRes) msg.obj ;
                            Yhsb yhsb = re.getYhsb() ;
                            // Stored before the null check, so the URL list is kept even when yhsb
                            // is null, though LOADPIC starts only when a record exists.
                            list = re.getImgUrls() ;
                            if(yhsb != null)
                            {
                                refreshUI(yhsb);
                                localHandler.sendEmptyMessage(LOADPIC);
                            }
                           
                        }
                        break ;
                    }
                    case 2:
                    {
                        if(msg.obj != null && msg.obj instanceof FileOutRes)
                        {
                               FileOutRes res = (FileOutRes) msg.obj ;
                               BitmapFactory.Options opts = new BitmapFactory.Options();
                               // Decodes at a quarter of the width and height, one sixteenth of
                               // the pixels; a 2000x1600 photo becomes 500x400 in memory.
                               opts.inSampleSize = 4;
                             
                               final Bitmap bit=BitmapFactory.decodeFile(res.getFilepath(),opts);
                               YhsdDetailPic pic = new YhsdDetailPic() ;
                               pic.setB(bit);
                               pic.setImageSrc(res.getFilepath());
                               picList.add(pic) ;
                               // Rebuilds the adapter and resizes the grid for every image, so the
                               // grid gains one column per download.
                               setAdapter(context, picList) ;
                               // Chains the next download only after this one has arrived, so one
                               // image request is in flight at a time.
                               localHandler.sendEmptyMessage(LOADPIC);
                        }
                        break ;
                    }
                    case LOADPIC:
                    {
                        if(list != null && list.size() > 0)
                        {
                            // With three URLs, counts 0, 1 and 2 request items 0 to 2; the LOADPIC
                            // after the third image sees count 3 > 2, sends nothing, and the chain
                            // ends.
                            if(count <= (list.size() - 1))
                            {
                                FileDownloadReq sreq = new FileDownloadReq(list.get(count));
                                FileOutRes resp = new FileOutRes();
                                new HttpSendThread().sendHttpMsg(defMsgHandler,resp, sreq, localHandler, context);
                            }
                            // Incremented after sending, so the next LOADPIC, posted from case 2,
                            // uses the following index.
                            count++ ;
                        }
                        break ;
                    }
                        
                    
                }
            }
        } ;
    }
    
    /**
     * Shows the progress bar, which case 51 or the error branches hide, then sends the detail
     * request with localHandler as the target for the reply.
     */
    private void INIT()
    {
        ProgressBarComm.showProgressBar(localProgressBar);
        CommReq req = new CommReq(URL+htid);
        YhsbDetailRes resp = new YhsbDetailRes();
        new HttpSendThread().sendHttpMsg(defMsgHandler,resp, req, localHandler,context);
    }
    
    private void init()
    {
        context = this ;
        defMsgHandler = new DefMsgHandler(context);
        Session.getInstance().addActivity(this);
        // The launching intent must carry extras holding an "htid" string; if getExtras() returns
        // null, this line throws.
        htid = getIntent().getExtras().getString("htid");
        localTitle = (TextView)findViewById(R.id.title_content);
        localTitle.setText("隐患上报  详情");
        localBt = (TextView)findViewById(R.id.yhsb_detail_content_title);
        localFxsj = (TextView)findViewById(R.id.yhsb_detail_content_fxsj_txt);
        localLxjc = (TextView)findViewById(R.id.yhsb_detail_content_lxjc_txt);
        localSfyh = (TextView)findViewById(R.id.yhsb_detail_content_sfyh_txt);
        localYhdd = (TextView)findViewById(R.id.yhsb_detail_content_yhdd_txt);
        localYhdj = (TextView)findViewById(R.id.yhsb_detail_content_yhdj_txt);
        localYhlx = (TextView)findViewById(R.id.yhsb_detail_content_yhlx_txt);
        localYhms = (TextView)findViewById(R.id.yhsb_detail_content_yhms_txt);
        localGridView = (GridView)findViewById(R.id.yhsb_detail_content_gridview);
        localBack = (RelativeLayout)findViewById(R.id.title_back_layout);
        localProgressBar = (RelativeLayout)findViewById(R.id.yhsb_detail_progress_layout);
        // Posted rather than called, so the request starts from the main thread's queue after
        // onCreate returns.
        localHandler.sendEmptyMessage(INIT);
        localBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                finish();
            }
        });
        
        
    }
    
    /**
     * Copies the record's fields into the detail text views; nothing else on screen changes.
     */
    private void refreshUI(Yhsb yhsb)
    {
        localBt.setText(yhsb.getBt());
        localFxsj.setText(yhsb.getFxrq());
        localLxjc.setText(yhsb.getSfyh());
        localSfyh.setText(yhsb.getLxjc());
        localYhdd.setText(yhsb.getZt());
        localYhdj.setText(yhsb.getYhdj());
        localYhlx.setText(yhsb.getYhlx());
        localYhms.setText(yhsb.getYh());
    }
    
    /**
     * Lays the grid out as a single row with one 110dp column per image, converted to pixels by
     * DensityUtil, so three images give a 330dp-wide grid. It also points picList at the given
     * list, which in the one caller is picList itself.
     */
    private void setAdapter(Context context , ArrayList<YhsdDetailPic> list)
    {
        this.picList = list ;
        adapter = new YHPicAdapter(context, list);
        ViewGroup.LayoutParams layoutParams = localGridView.getLayoutParams();
        layoutParams.width = DensityUtil.dip2px(this, 110) * (list.size()) ;
        localGridView.setLayoutParams(layoutParams);
        localGridView.setNumColumns(list.size());
        localGridView.setAdapter(adapter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        ActivityUtil.HHCS(context);
    }
}
