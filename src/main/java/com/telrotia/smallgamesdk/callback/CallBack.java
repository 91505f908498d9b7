package com.telrotia.smallgamesdk.callback;

/**
 * 登录回调，每次登录只回调其中一个方法
 */

public interface CallBack {
    void onSuc(String data);//登录成功，data为服务端返回数据

    void onFail(String msg);//登录请求失败

    void onCancel();//用户取消

    void onDenied();//用户拒绝授权

    /**
     * Catch-all for failures that are not a request failure, a cancel or a denial.
     */
    void onOtherError(String msg);//其他错误

}
