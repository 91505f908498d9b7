/*
 * String codes for alignment, held as constants on an annotation type: centered, top-centered and
 * bottom-centered.
 */
package com.telrotia.dtcsf;

/**
 * 对齐方式
 */
public @interface GravityType {
    public static final String CENTER = "1";      //center(居中)
    public static final String CENTER_TOP = "2"; //center_top(顶部居中)
    public static final String CENTER_BOTTOM = "3"; //center_botton(底部居中)
}
