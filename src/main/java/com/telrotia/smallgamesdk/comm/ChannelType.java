/*
 * Source-retained annotation whose int constants name the ad channels; the annotation is dropped
 * at compile time, while its constants remain usable as plain ints.
 */
package com.telrotia.smallgamesdk.comm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ChannelType {
    int TYPE_TOU_TIAO = 1; //穿山甲
    int TYPE_TOP_ON = 2;//toponAd
}
