/*
 * Reads device identifiers: the build's device name and an IMEI fetched for each SIM slot through
 * reflection. getImei returns the first non-empty value of slots 0 and 1. It returns an empty
 * string when there is no context or on Android 10 (Q) and later.
 */
package com.telrotia.smallgamesdk.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.telrotia.smallgamesdk.comm.HsLogUtil;

import java.lang.reflect.Method;

/**
 * 设备信息
 */
public class DeviceInfo {

    public static String getDeviceName(){
        return Build.DEVICE;
    }

    public static String getImei(Context context){
        if (context == null){
            return "" ;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            return "" ;
        }
        Pair<String, String> pair = getImeiPair(context);
        String imei ="";
        if (pair !=null){
            if (!TextUtils.isEmpty(pair.first)){
                imei =pair.first;
            }else if (!TextUtils.isEmpty(pair.second)){
                imei =pair.second;
            }
        }
        return imei;
    }

    public static String getImeiBySlot(Context context,int slot){
        try {
            TelephonyManager telephonyManager =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class clz = telephonyManager.getClass();
            // The method is looked up by reflection, so a missing method or a denied permission
            // ends in the catch and gives an empty string instead of throwing.
            Method method = clz.getMethod("getImei",int.class);
            return (String) method.invoke(telephonyManager,slot);
        }catch (Exception e){
            return "";
        }
    }

    public static Pair<String,String> getImeiPair(Context context){
        String imei0 = getImeiBySlot(context,0);
        String imei1 = getImeiBySlot(context,1);
        HsLogUtil.d("获取 imei1= "+imei0+"    imei2 = "+imei1);
        return new Pair<>(imei0,imei1);
    }

}
