/*
 * An EditText that draws a blue line across its bottom edge, on top of its normal drawing.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText {
    
    private Paint localPaint;
    
    public LineEditText(Context context) {
        super(context);
    }
    
    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        localPaint = new Paint();
        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setColor(Color.rgb(71, 142, 232));
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is drawn after super.onDraw, so the line lies over the background. Using y = height
        // - 1 puts it on the last visible pixel row; a height of 48 gives y 47.
        canvas.drawLine(0, this.getHeight() - 1, this.getWidth() - 1, this.getHeight() - 1, localPaint);
    }

}
