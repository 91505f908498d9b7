/*
 * A TextView whose background is a GradientDrawable built from four fields: stroke width, stroke
 * colour, corner radius and fill colour. Each setter stores its value and reapplies the drawable
 * as the background. When the view is inflated with attributes, init gives these fields fixed
 * defaults and applies them at once.
 */
package com.telrotia.smallgamesdk.view.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class FreeText extends TextView {

    /**
     * The one drawable is reused across every style change instead of being rebuilt.
     */
    public GradientDrawable drawable;
    //描边宽度
    public float strokeWidth;
    //圆角
    public float strokeCornerRadius;
    //填充颜色
    public int solidColor;
    //描边颜色
    public int strokeColor;


    public FreeText(Context context) {
        super(context);
        init(null);
    }

    public FreeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FreeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public final void init(AttributeSet attrs) {

        drawable = new GradientDrawable();

        // A view built in code, with no attributes, only gets the empty drawable here. Its fields
        // stay 0 and no background is set until a setter calls applyStyle.
        if (attrs != null) {

            int defaultStrokeColor = Color.parseColor("#FFAC37");
            int defaultSolidColor = Color.parseColor("#FFAC37");
            strokeColor = defaultStrokeColor;
            strokeWidth = 0.0f;
            strokeCornerRadius = 15.0f;
            solidColor = defaultSolidColor;
            // Defaults are an orange fill with the same colour for the stroke, no stroke width and
            // a 15-pixel corner radius.
            applyStyle();

        }
    }

    public final void applyStyle() {
        // The width is cut to an int, so 2.7f draws as a 2-pixel stroke.
        drawable.setStroke((int) strokeWidth, strokeColor);
        drawable.setCornerRadius(strokeCornerRadius);
        drawable.setColor(solidColor);
        setBackground(drawable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    public void setSolid(int solidColor) {

        this.solidColor = solidColor;
        applyStyle();
    }


    public void setStrokeWidth(float strokeWidth) {

        this.strokeWidth = strokeWidth;
        applyStyle();
    }

    public void setStrokeCornerRadius(float strokeCornerRadius) {

        this.strokeCornerRadius = strokeCornerRadius;
        applyStyle();
    }
    public void setStrokeColor(int strokeColor) {

        this.strokeColor = strokeColor;
        applyStyle();
    }
    /**
     * Uses the given colour for both the stroke and the fill, while keeping the stored width and
     * radius.
     */
    public void setStrokeColorItem(int strokeColor) {

        this.strokeColor = strokeColor;
        drawable.setStroke((int) strokeWidth, strokeColor);
        drawable.setCornerRadius(strokeCornerRadius);   //全部圆角
        drawable.setColor(strokeColor);
        setBackground(drawable);
    }

    /**
     * Same as setStrokeColorItem but does not set the radius again; the drawable keeps whatever
     * radius it last had.
     */
    public void setStrokeSHBGColor(int strokeColor) {

        this.strokeColor = strokeColor;
        drawable.setStroke((int) strokeWidth, strokeColor);
        drawable.setColor(strokeColor);
        setBackground(drawable);
    }



}
