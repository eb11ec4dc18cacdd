/*
 * Builds a Retrofit client for the host currently held in Splash.host_name, with Gson converting
 * JSON replies into the model classes.
 */
package com.t2s.api;

import com.lanvoria.Lanvoria.Splash;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Apiclient {
	/**
	 * A new client is built on every call, so a changed host_name takes effect next time. The
	 * trailing "/" lets relative paths such as "review.php" resolve under the host root.
	 */
	public static Retrofit getClient() {
		return new Retrofit.Builder().baseUrl("http://" + Splash.host_name + "/")
				.addConverterFactory(GsonConverterFactory.create()).build();
	}
}
