// Stand-in for the push SDK's outside core: the registration-id service. An id is
// made once per product and kept in the app's SharedPreferences, so it survives restarts.
package com.mob.registration;

import android.content.Context;
import android.content.SharedPreferences;

import com.mob.MobCore;

import java.util.UUID;

public class RegistrationIds {

    /** Returns the product's registration id, making and storing one the first time. */
    public static synchronized String getId(PushProduct product) {
        SharedPreferences sp = MobCore.getContext().getSharedPreferences("mob_core", Context.MODE_PRIVATE);
        String key = "rid_" + product.getClass().getName();
        String id = sp.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, id).commit();
        }
        return id;
    }
}
