/*
 * Holds one stored ad event: its count, time and prices. The fields are public and also reachable
 * through getters and setters. HSReporter turns a list of these into JSON with Gson for upload.
 */
package com.telrotia.smallgamesdk.model;

/**
 * 广告事件入库数据：一条记录对应 (ad_id, ad_type, ad_status)
 */
public class AdBean {
    /**
     * Gson uses the field names as JSON keys, so renaming any field changes the uploaded payload.
     */
    public String ad_id;
    public String ad_type;
    public String ad_status;
    public int ad_num;
    public long time;
    public double ad_price;
    /**
     * 历次价格，逗号分隔
     */
    public String real_price;
    public double ad_amount;

    public AdBean() {
    }

    /**
     * Sets six fields only. real_price stays null and ad_amount stays 0.0 until their setters are
     * called.
     */
    public AdBean(String ad_id, String ad_type, String ad_status, int ad_num, long time, double ad_price) {
        this.ad_id = ad_id;
        this.ad_type = ad_type;
        this.ad_status = ad_status;
        this.ad_num = ad_num;
        this.time = time;
        this.ad_price = ad_price;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getAd_status() {
        return ad_status;
    }

    public void setAd_status(String ad_status) {
        this.ad_status = ad_status;
    }

    public int getAd_num() {
        return ad_num;
    }

    public void setAd_num(int ad_num) {
        this.ad_num = ad_num;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getAd_price() {
        return ad_price;
    }

    public void setAd_price(double ad_price) {
        this.ad_price = ad_price;
    }

    public String getReal_price() {
        return real_price;
    }

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }

    public double getAd_amount() {
        return ad_amount;
    }

    public void setAd_amount(double ad_amount) {
        this.ad_amount = ad_amount;
    }

    @Override
    public String toString() {
        // String fields are printed in quotes and numbers are not. A null string prints as 'null'
        // inside the quotes.
        return "AdBean{" +
                "ad_id='" + ad_id + '\'' +
                ", ad_type='" + ad_type + '\'' +
                ", ad_status='" + ad_status + '\'' +
                ", ad_num=" + ad_num +
                ", time=" + time +
                ", ad_price=" + ad_price +
                ", real_price='" + real_price + '\'' +
                ", ad_amount=" + ad_amount +
                '}';
    }
}
