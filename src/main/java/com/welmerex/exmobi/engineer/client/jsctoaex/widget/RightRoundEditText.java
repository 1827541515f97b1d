package com.welmerex.exmobi.engineer.client.jsctoaex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

public class RightRoundEditText extends EditText {
    
    private Paint localPaint;
    
    public RightRoundEditText(Context context) {
        this(context, null);
    }
    
    public RightRoundEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        localPaint = new Paint();
        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setColor(Color.rgb(204, 204, 204));
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Right half of a circle: start at the bottom (90°) and sweep 180° anticlockwise. The
        // square is inset 1px, sized by height and placed at the right.
        canvas.drawArc(new RectF(this.getWidth() - this.getHeight() + 1, 1f, this.getWidth() - 1, this.getHeight() - 1), 90, -180, false, localPaint);
    }

}
