// Stand-in for the push SDK's outside core (com.mob.c.b.a_2): the registration-id service. An id is
// made once per product and kept in the app's SharedPreferences, so it survives restarts.
package com.mob.c.b;

import android.content.SharedPreferences;

import com.mob.b_2;

import java.util.UUID;

public class a_2 {

    /** Returns the product's registration id, making and storing one the first time. */
    public static synchronized String a(com.mob.c.a_2 product) {
        SharedPreferences sp = b_2.getContext().getSharedPreferences("mob_core", 0);
        String key = "rid_" + product.getClass().getName();
        String id = sp.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, id).commit();
        }
        return id;
    }
}
