/*
 * Holds the app-specific permission name strings as constants, grouped under a permission class.
 */
package com.lanvoria.Lanvoria;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE =
				"com.lanvoria.Lanvoria.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE =
				"com.lanvoria.Lanvoria.permission.MAPS_RECEIVE";
	}
}
