/*
 * An EditText that draws light gray lines along its top and bottom edges, on top of its normal
 * drawing.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineTwoEditText extends EditText {
    
    private Paint localPaint;
    
    public LineTwoEditText(Context context) {
        super(context);
    }
    
    public LineTwoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        localPaint = new Paint();
        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setColor(Color.rgb(204, 204, 204));
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // The top line sits at y = 1 and runs to width + 1, past the right edge, where the canvas
        // clips it.
        canvas.drawLine(0, 1, this.getWidth() + 1, 1, localPaint);
        // The bottom line uses the last pixel row, height - 1, and stops at width - 1.
        canvas.drawLine(0, this.getHeight() - 1, this.getWidth() - 1, this.getHeight() - 1, localPaint);
    }

}
