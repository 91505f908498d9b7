/*
 * Groups real-name data as a list of window rules and one status record, each kept as a public
 * static nested class with plain accessors. Field names are in snake_case with no SerializedName
 * annotations. With name-based mapping such as Gson's default, renaming a field changes the key it
 * reads. No method here validates, copies or interprets the values.
 */
package com.telrotia.smallgamesdk.model;

import java.util.List;

public class RealNameEntry {

    /**
     * The getter returns this same list reference and the setter stores the given one without
     * copying. Changes made through either side are shared, and the list is null until it is set.
     */
    public List<RealWindowBean> realWindow;

    /**
     * Null until it is set, so readers must check it before calling its getters.
     */
    public RealStatusBean realStatus;

    public List<RealWindowBean> getRealWindow() {
        return realWindow;
    }

    public void setRealWindow(List<RealWindowBean> realWindow) {
        this.realWindow = realWindow;
    }

    public RealStatusBean getRealStatus() {
        return realStatus;
    }

    public void setRealStatus(RealStatusBean realStatus) {
        this.realStatus = realStatus;
    }

    /**
     * One window rule as a bag of fields. Its flag-like values are ints rather than booleans, and
     * its time and period values are raw strings that are never parsed in this class.
     */
    public static class  RealWindowBean {

        public int id;
        public int window_form;
        public int window_type;
        /**
         * The is_* fields are ints with no range check. Any value, not only 0 or 1, is stored as
         * given.
         */
        public int is_pay;
        /**
         * The deposit amounts are plain ints with no unit or currency attached here.
         */
        public int month_deposit;
        public int single_deposit;
        public int timing;
        /**
         * holiday_time, like generation and period, stays an unparsed string. Any format rules
         * live with whatever code reads it.
         */
        public String holiday_time;
        public int is_holiday;
        public int is_login;
        public int is_cancel;
        /**
         * cancel_time is an int with no unit fixed by this class.
         */
        public int cancel_time;
        public int status;
        public int real_type;
        public String name;
        public String window_msg;
        public String generation;
        public String period;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getWindow_form() {
            return window_form;
        }

        public void setWindow_form(int window_form) {
            this.window_form = window_form;
        }

        public int getWindow_type() {
            return window_type;
        }

        public void setWindow_type(int window_type) {
            this.window_type = window_type;
        }

        public int getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public int getMonth_deposit() {
            return month_deposit;
        }

        public void setMonth_deposit(int month_deposit) {
            this.month_deposit = month_deposit;
        }

        public int getSingle_deposit() {
            return single_deposit;
        }

        public void setSingle_deposit(int single_deposit) {
            this.single_deposit = single_deposit;
        }

        public int getTiming() {
            return timing;
        }

        public void setTiming(int timing) {
            this.timing = timing;
        }

        public String getHoliday_time() {
            return holiday_time;
        }

        public void setHoliday_time(String holiday_time) {
            this.holiday_time = holiday_time;
        }

        public int getIs_holiday() {
            return is_holiday;
        }

        public void setIs_holiday(int is_holiday) {
            this.is_holiday = is_holiday;
        }

        public int getIs_login() {
            return is_login;
        }

        public void setIs_login(int is_login) {
            this.is_login = is_login;
        }

        public int getIs_cancel() {
            return is_cancel;
        }

        public void setIs_cancel(int is_cancel) {
            this.is_cancel = is_cancel;
        }

        public int getCancel_time() {
            return cancel_time;
        }

        public void setCancel_time(int cancel_time) {
            this.cancel_time = cancel_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getReal_type() {
            return real_type;
        }

        public void setReal_type(int real_type) {
            this.real_type = real_type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getWindow_msg() {
            return window_msg;
        }

        public void setWindow_msg(String window_msg) {
            this.window_msg = window_msg;
        }

        public String getGeneration() {
            return generation;
        }

        public void setGeneration(String generation) {
            this.generation = generation;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }
    }

    /**
     * Three int codes, each 0 until set. The class gives no meaning to any of their values.
     */
    public static class RealStatusBean {

        public int status;
        public int data;
        public int marital;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }

        public int getMarital() {
            return marital;
        }

        public void setMarital(int marital) {
            this.marital = marital;
        }
    }
}
