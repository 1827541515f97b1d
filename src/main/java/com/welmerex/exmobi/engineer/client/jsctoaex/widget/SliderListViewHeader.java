/*
 * A header whose visible height the caller sets, with one image that is shown only in the
 * refreshing state. init inflates a container and adds it at zero height with bottom gravity, so
 * when setVisableHeight grows it, the content is revealed from the bottom up. setState records the
 * state and toggles the image, and getVisableHeight reads the laid-out height back.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;

public class SliderListViewHeader extends RelativeLayout {
    
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;
    
    private LinearLayout localContainer;
    private ImageView localImageView;
    
    private int mState = STATE_NORMAL;
    
    public SliderListViewHeader(Context context) {
        super(context);
        init(context);
    }
    
    public SliderListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void init(Context context) {
        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);
        
        // The layout is inflated with a null root, so its own root params are dropped and the
        // zero-height params passed to addView take effect.
        localContainer = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.sliderlistviewheader, null);
        addView(localContainer, lp);
        setGravity(Gravity.BOTTOM);
        
        localImageView = (ImageView)localContainer.findViewById(R.id.listview_header_img);
    }
    
    public void setVisableHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams)localContainer.getLayoutParams();
        lp.height = height;
        localContainer.setLayoutParams(lp);
    }
    
    public void setState(int state) {
        // Setting the current state again does nothing. Because mState starts at STATE_NORMAL, a
        // first setState(STATE_NORMAL) leaves the image as the layout defines it.
        if (state == mState) {
            return;
        }
        
        // The image is only shown while refreshing
        if (state == STATE_REFRESHING) {
            localImageView.setVisibility(View.VISIBLE);
        } else {
            localImageView.setVisibility(View.INVISIBLE);
        }
        
        mState = state;
    }
    
    public int getVisableHeight() {
        // This returns the height from the last layout pass, so right after setVisableHeight it
        // can show the old value until layout runs.
        return localContainer.getHeight();
    }

}
