/*
 * Lets the user take a photo or pick one from the gallery, and returns its file path and name to
 * the caller as "path" and "name" extras with RESULT_OK. A camera shot arrives as the bitmap in
 * the result's "data" extra and is written as a JPEG with a time-stamped name into a fixed folder
 * on external storage. A gallery choice is resolved by querying its content URI for the file path
 * and display name. Cancel finishes without a result; a non-OK reply from camera or gallery leaves
 * this screen open.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * 上报隐患添加图片界面
 */
public class YHSBPICActivity extends Activity
{
    /**
     * Request codes that tell onActivityResult which picker replied.
     */
    private final int CAPTURE = 1001 ;
    private final int PHOTO = 1002 ;
    private TextView localBD ;
    private TextView localXJ ;
    private TextView localCancel ;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhsb_pic);
        localBD = (TextView)findViewById(R.id.yhsb_pic_localpic);
        localXJ = (TextView)findViewById(R.id.yhsb_pic_carpic);
        localCancel = (TextView)findViewById(R.id.yhsb_pic_cancel);
        localXJ.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Without an output URI, the camera app returns a reduced-size bitmap in the
                // "data" extra, which is what the CAPTURE branch reads.
                startActivityForResult(intent, CAPTURE);
            }
        });
        localBD.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,  
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);   
  
                startActivityForResult(intent, PHOTO);
            }
        });
        localCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        // Only successful replies are handled; after a cancelled camera or gallery, this screen
        // stays open for another choice.
        if(resultCode == RESULT_OK)
            switch(requestCode)
            {
                case CAPTURE :
                    String sdStatus = Environment.getExternalStorageState();  
                    // Without mounted external storage the image is not saved, an error is logged
                    // and no result is set.
                    if(!sdStatus.equals(Environment.MEDIA_MOUNTED)){  
                        Log.e("pic", "SD card is not avaiable/writeable right now.");  
                        return ;  
                    }  
                    DateFormat df = new DateFormat();  
                    // The name is the current time as yyyyMMdd_HHmmss plus ".jpg", with precision
                    // to the second.
                    CharSequence chsq = df.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA));  
                    String name = chsq + ".jpg";  
                    Bundle bundle = data.getExtras();  
                    Bitmap bitmap = (Bitmap) bundle.get("data");// 获取相机返回的数据，并转换为图片格式  
                    //Create a file to store the image 
                    FileOutputStream b = null;  
                    File file = new File("/sdcard/telecomjs/");  
                    // Creates the folder if needed; its return value is ignored, and an existing
                    // folder is fine.
                    file.mkdirs();// 创建文件夹  
                    String fileName = "/sdcard/telecomjs/"+name;  
                    try {    
                        b = new FileOutputStream(fileName);  
                        // Quality 100 is the highest JPEG setting.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件  
                    } catch (FileNotFoundException e) {  
                        e.printStackTrace();  
                        // If the file cannot be opened, this returns without a result; the finally
                        // block still runs but finds b null.
                        return ;
                    } finally {  
                        try {  
                            if (b != null) {
                                // Flushed and closed in finally, so the file is complete before
                                // its path is returned below.
                                b.flush();  
                                b.close();  
                            }
                        } catch (IOException e) {  
                            e.printStackTrace();  
                        }  
                    }  
                    Intent intent = new Intent();
                    Bundle bd= new Bundle();
                    bd.putString("path", fileName);
                    bd.putString("name", name);
                    intent.putExtras(bd);
                    // "path" holds the full file name and "name" the bare file name, the same pair
                    // the PHOTO branch returns.
                    this.setResult(RESULT_OK, intent);
                    finish();
                    break ;
                case PHOTO :
                    Uri uriPic=data.getData();  
                    Cursor cursor = getContentResolver().query(uriPic, null, null, null, null);  
                    // Reads the first row only; DATA gives the file path and DISPLAY_NAME the
                    // shown name.
                    cursor.moveToFirst();  
                    Intent intent2 = new Intent();
                    Bundle bundle2= new Bundle();
                    bundle2.putString("path", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                    bundle2.putString("name", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
                    // Closed once both values are read, before the result is sent.
                    cursor.close();
                    intent2.putExtras(bundle2);
                    this.setResult(RESULT_OK, intent2);
                    finish();
                    break ; 
            }
    }

}
