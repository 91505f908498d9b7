/*
 * Holds a permission name as a nested string constant so code can refer to it by name.
 */
package com.telrotia.dtcsf;

public final class Manifest {
    public static final class permission {
	public static final String TT_PANGOLIN = "com.telrotia.dtcsf.openadsdk.permission.TT_PANGOLIN";
   }
}
