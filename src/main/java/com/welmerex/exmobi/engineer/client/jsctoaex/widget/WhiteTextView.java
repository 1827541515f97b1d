/*
 * A TextView that paints a filled, anti-aliased white circle instead of its text.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class WhiteTextView  extends TextView {
    
    private Paint localWhitePaint;
    
    public WhiteTextView(Context context) {
        super(context);
    }
    
    public WhiteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        localWhitePaint = new Paint();
        localWhitePaint.setAntiAlias(true);
        localWhitePaint.setStyle(Paint.Style.FILL);
        localWhitePaint.setColor(Color.rgb(255, 255, 255));
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        
        // super.onDraw is not called, so nothing else is drawn. The width alone sets the square
        // bounds: a width of 30 gives RectF(0,0,29,29), and any part below a smaller height is
        // clipped.
        canvas.drawOval(new RectF(0, 0, this.getWidth() - 1, this.getWidth() - 1), localWhitePaint);

    }

}
