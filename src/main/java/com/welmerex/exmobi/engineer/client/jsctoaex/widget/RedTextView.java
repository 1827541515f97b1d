/*
 * A TextView that paints a filled, anti-aliased red circle in place of its usual drawing.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class RedTextView extends TextView {
    
    private Paint localRedPaint;
    
    public RedTextView(Context context) {
        super(context);
    }
    
    public RedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        localRedPaint = new Paint();
        localRedPaint.setAntiAlias(true);
        localRedPaint.setStyle(Paint.Style.FILL);
        localRedPaint.setColor(Color.rgb(242, 54, 76));
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        
        // super.onDraw is not called, so the text itself is not drawn. The circle's bounds come
        // from the width alone: a width of 20 gives RectF(0,0,19,19). A view shorter than it is
        // wide shows a clipped circle.
        canvas.drawOval(new RectF(0, 0, this.getWidth() - 1, this.getWidth() - 1), localRedPaint);

    }

}
