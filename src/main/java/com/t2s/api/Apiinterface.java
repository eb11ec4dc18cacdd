/*
 * Retrofit declarations for the two server calls made through Apiclient: posting a review as a
 * form and fetching one page of notifications.
 */
package com.t2s.api;

import com.t2s.model.Pushnotificationresponse;
import com.t2s.model.Reviewresponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Apiinterface {
	@FormUrlEncoded
	@POST("review.php")
	Call<Reviewresponse> postReview(@Field("comments") String comments, @Field("value") String value,
			@Field("delivery") String delivery, @Field("food") String food, @Field("name") String name,
			@Field("date") String date, @Field("host") String host);

	/**
	 * The arguments become query parameters, as in notifications.php?host=..&type=..&page=..
	 */
	@GET("notifications.php")
	Call<Pushnotificationresponse> getPushnotification(@Query("host") String host, @Query("type") String type,
			@Query("page") String page);
}
