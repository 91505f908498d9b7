/*
 * A TextView whose text is drawn through its own StaticLayout, centred on every line and wrapped
 * to the view's width. The layout is rebuilt in onSizeChanged from the current text, size and
 * colour, and onDraw then draws only that layout.
 */
package com.telrotia.smallgamesdk.view.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CenterTextView extends TextView {

    public StaticLayout layout ;
    public TextPaint paint ;

    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Replaces TextView's own drawing entirely, so only the layout built at the last size
        // change is shown.
        layout.draw(canvas);
    }


//    use the layout is support more line to automatic layout
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getTextSize());
        paint.setColor(getCurrentTextColor());
        // Text set after the last size change is not in this layout until the view's size changes
        // again.
        layout = new StaticLayout(getText(), paint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
    }
}
