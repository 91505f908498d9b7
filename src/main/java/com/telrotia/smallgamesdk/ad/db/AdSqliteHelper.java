/*
 * Records ad events in a local SQLite table with one row per ad id, type and status, and hands
 * them out in batches. insert looks the key up with findAd. On a hit it builds running totals in
 * the passed bean and rewrites the row through updateAd; otherwise it adds a first row. listAds
 * reads every row and then empties the table through clearTable, so a later call returns only rows
 * written after that. These methods reach the database through the static instance, so getInstance
 * must have been called first.
 */
package com.telrotia.smallgamesdk.ad.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.model.AdBean;

import java.util.ArrayList;
import java.util.List;

public class AdSqliteHelper extends SQLiteOpenHelper {
    /**
     * Run by onCreate; "if not exists" keeps it harmless on a file that already has the table.
     */
    public final String createTableSql = "create table if not exists ad_table(ad_id long,ad_type varchar(100),ad_status varchar(100),ad_num int,time long,ad_price double,real_price text,ad_amount double)";
    public static AdSqliteHelper instance;
    /**
     * Schema version passed to SQLiteOpenHelper; onUpgrade does nothing, so raising it changes no
     * table.
     */
    public static Integer version = 1;

    /**
     * Double-checked creation keeps one helper per process, and it holds the application context
     * rather than the caller's context.
     */
    public static AdSqliteHelper getInstance(Context context) {
        if (null == instance) {
            synchronized (AdSqliteHelper.class) {
                if (null == instance) {
                    instance = new AdSqliteHelper(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public AdSqliteHelper(Context context) {
        this(context, "ad.sqlite", version);
    }

    public AdSqliteHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public AdSqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 往数据库插入或者更新(相同)
     * @param adBean
     */
    public void insert(AdBean adBean) {
        if (null == adBean) {
            HsLogUtil.d("广告入库-插入或者更新： bean= null");
            return;
        }
        // A match turns the call into an update: count plus one, amount plus price/100000, price/100
        // appended to real_price and stored as ad_price, as on the first insert.
        AdBean findBean = findAd(adBean);
        // Example: a stored row with ad_num 2, real_price "12.34" and ad_amount 0.01234, followed
        // by a call with price 500, becomes ad_num 3, real_price "12.34,5.0" and ad_amount
        // 0.01734.
        if (null != findBean) {
            // The count comes from the stored row, so on an update any ad_num the caller set is
            // ignored.
            adBean.setAd_num(findBean.getAd_num() + 1);
            adBean.setAd_amount(findBean.getAd_amount() + (adBean.getAd_price() / 100000d));
            adBean.setReal_price(new StringBuilder(findBean.getReal_price()).append("," + adBean.getAd_price() / 100d).toString());
            HsLogUtil.d("广告入库-更新：num++ = " + adBean);
            //update
            updateAd(adBean);
        } else {
            // First sighting of this key: ad_num is taken from the bean as given, not set to 1,
            // and price 1234 gives ad_price 12.34, real_price 12.34 and ad_amount 0.01234.
            SQLiteDatabase db = instance.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("ad_id",adBean.getAd_id());
            values.put("ad_num",adBean.getAd_num());
            values.put("ad_status",adBean.getAd_status());
            values.put("ad_type",adBean.getAd_type());
            values.put("time",adBean.getTime());

            values.put("ad_price",adBean.getAd_price()/100d);
            // Put as a number, but the column's TEXT affinity stores it as text such as "12.34",
            // which later updates extend with ",price" pieces.
            values.put("real_price",(adBean.getAd_price()/100d));
            values.put("ad_amount",adBean.getAd_price()/100000d);
            HsLogUtil.d("广告入库-首次： = " + values.toString());
            db.insert("ad_table", null, values);
        }
    }

    /**
     * 从数据库查找广告位
     * @param adBean
     */
    private AdBean findAd(AdBean adBean) {
        // Matches on ad_id, ad_type and ad_status together, so a bean that differs only in status
        // gets its own row.
        SQLiteDatabase db = instance.getReadableDatabase();
        String selectSql = "ad_id=? and ad_type=? and ad_status=?";
        Cursor query = db.query("ad_table", null, selectSql, new String[]{String.valueOf(adBean.getAd_id()), adBean.getAd_type(),
                adBean.getAd_status()}, null, null, null);
        if (query == null) {
            return null;
        }
        // On an empty result this leaves the cursor before the first row; the count check below
        // keeps it from being read.
        query.moveToFirst();
        AdBean findBean = null;
        // Only the first matching row is read; insert keeps one row per key by updating instead of
        // inserting again.
        if (query.getCount() >= 1) {
            String ad_idStr = query.getString(query.getColumnIndex("ad_id"));
            String ad_type = query.getString(query.getColumnIndex("ad_type"));
            String ad_status = query.getString(query.getColumnIndex("ad_status"));
            int ad_num = query.getInt(query.getColumnIndex("ad_num"));
            long time = query.getLong(query.getColumnIndex("time"));
            double ad_price = query.getDouble(query.getColumnIndex("ad_price"));
            String real_price = query.getString(query.getColumnIndex("real_price"));
            double ad_amount = query.getDouble(query.getColumnIndex("ad_amount"));
            findBean = new AdBean();

            findBean.setAd_num(ad_num);
            findBean.setAd_id(ad_idStr);
            findBean.setAd_type(ad_type);
            findBean.setAd_status(ad_status);
            findBean.setTime(time);

            findBean.setAd_price(ad_price);
            findBean.setReal_price(real_price);
            findBean.setAd_amount(ad_amount);
        }
        // Closed on both paths; the result stays null when no row matched.
        query.close();
        return findBean;
    }

    /**
     * The row is written at once, so the next findAd sees the new count.
     */
    private void updateAd(AdBean adBean) {
        if (null == adBean) {
            return;
        }
        SQLiteDatabase db = instance.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ad_id",adBean.getAd_id());
        values.put("ad_num",adBean.getAd_num());
        values.put("ad_status",adBean.getAd_status());
        values.put("ad_type",adBean.getAd_type());
        values.put("time",adBean.getTime());

        // ad_price is overwritten with the latest price/100, while real_price keeps every price
        // and ad_amount their running sum.
        values.put("ad_price",adBean.getAd_price()/100d);
        values.put("real_price",adBean.getReal_price());
        values.put("ad_amount",adBean.getAd_amount());
        // Same three key columns as findAd, in a different order, so the update reaches the row
        // just found.
        String whereClause = "ad_id=? and ad_status=? and ad_type=?";
        db.update("ad_table", values, whereClause, new String[]{String.valueOf(adBean.getAd_id()), adBean.getAd_status(),adBean.getAd_type()});
    }

    /**
     * 清空广告表数据库
     */
    private void clearTable() {
        HsLogUtil.d("广告入库-清空数据库");
        // Deletes every row; inside this class only listAds calls it.
        SQLiteDatabase db = instance.getWritableDatabase();
        // At once, so a row recorded after listAds read the table is not deleted unread.
        db.delete("ad_table", null, null);
    }

    public void closeDatabase() {
        if (instance!=null){
            // Both calls go through the shared instance; a later getReadableDatabase or
            // getWritableDatabase opens the file again.
            instance.getReadableDatabase().close();
            instance.getWritableDatabase().close();
        }
    }


    /**
     * 从数据库获取所有广告位
     */
    public List<AdBean> listAds() {
        List<AdBean> list = new ArrayList<>();
        SQLiteDatabase db = instance.getReadableDatabase();
        String selectSql = null;
        Cursor query = db.query("ad_table", null, selectSql, null, null, null, null, null);
        if (query == null) {
            HsLogUtil.d("广告入库-数据库为空");
            // A null cursor gives null rather than an empty list, and the table is not cleared.
            return null;
        }
        // On an empty table isAfterLast is already true, so the loop is skipped and an empty list
        // is returned.
        query.moveToFirst();
        while (!query.isAfterLast()) {
            String ad_id = query.getString(query.getColumnIndex("ad_id"));
            String ad_type = query.getString(query.getColumnIndex("ad_type"));
            String ad_status = query.getString(query.getColumnIndex("ad_status"));
            int ad_num = query.getInt(query.getColumnIndex("ad_num"));
            long time = query.getLong(query.getColumnIndex("time"));
            double ad_price = query.getDouble(query.getColumnIndex("ad_price"));
            String real_price = query.getString(query.getColumnIndex("real_price"));
            double ad_amount = query.getDouble(query.getColumnIndex("ad_amount"));
            AdBean findBean = new AdBean(ad_id, ad_type, ad_status, ad_num, time,ad_price);
            findBean.setReal_price(real_price);
            findBean.setAd_amount(ad_amount);
            list.add(findBean);
            query.moveToNext();
        }
        query.close();
        // Empties the table after reading, so the next call returns only events recorded after
        // this one.
        clearTable();

        return list;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
