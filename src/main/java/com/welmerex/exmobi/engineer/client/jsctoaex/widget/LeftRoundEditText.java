/*
 * An EditText that strokes a light gray outline of a half-circle along its left edge, drawn on top
 * of its normal drawing.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

public class LeftRoundEditText extends EditText {
    
    private Paint localPaint;
    
    public LeftRoundEditText(Context context) {
        this(context, null);
    }
    
    public LeftRoundEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        localPaint = new Paint();
        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setColor(Color.rgb(204, 204, 204));
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The square is inset 1px and sized by the height. For example, a height of 40 gives
        // RectF(1,1,39,39). Starting at the top (-90°) and sweeping 180° anticlockwise traces the
        // left half, and useCenter false draws no radii.
        canvas.drawArc(new RectF(1f, 1f, this.getHeight() - 1, this.getHeight() - 1), -90, -180, false, localPaint);
    }

}
