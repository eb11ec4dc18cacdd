/*
 * Shows gallery images in a swipeable pager with a dot indicator. When a network connection is
 * present, an AsyncTask fetches the full details JSON, reads the image URL array under
 * pages.gallery.images, and stores each URL in the local database. If parsing fails, it reloads
 * the stored list instead. With no connection, it shows only the stored list. A static reference
 * plus the active flag lets other screens close this one while it is started.
 */
package com.lanvoria.Lanvoria;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.Gallery;
import android.widget.Toast;

import com.t2s.adapter.CustomAdaptergallery;
import com.t2s.adapter.Lazyimage;
import com.t2s.api.ApiConnection;
import com.t2s.database.DBController;
import com.t2s.utils.CirclePageIndicator;
import com.t2s.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryActivity extends Activity {
	/**
	 * Image URLs bound to the pager after a fetch; the background task fills it, or replaces it
	 * with the database list on error.
	 */
	ArrayList<String> img_ar = new ArrayList<String>();
	CustomAdaptergallery adapter;
	ApiConnection apiconnection;
	String response,database_host_name;
	/**
	 * Static so code outside this instance can reach the pager; the latest created instance
	 * overwrites it.
	 */
	public static ExtendedViewPager mViewPager;
	ProgressDialog mDialog;
	DBController dbController;
	private int selectedImagePosition = 0;
	Gallery gallery;
	ArrayList<String> retrieved=new ArrayList<String>();
	CirclePageIndicator titleIndicator;
	/**
	 * Latest created instance, used by finishIfActive; set in onCreate before any call to it can
	 * succeed.
	 */
	static GalleryActivity galleryActivity;
	/**
	 * True between onStart and onStop, so finishIfActive only finishes a started instance; shared
	 * by all instances.
	 */
	static boolean active = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_tab);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		apiconnection = new ApiConnection();
		dbController=new DBController(this);
		mViewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
		titleIndicator = (CirclePageIndicator) findViewById(R.id.titles);
		galleryActivity = this;
		// Online, the fetch both updates the pager and refreshes the database; offline, the stored
		// URLs are shown with a notice.
		if(Utility.isNetworkconn(this)){
			new GetDetails().execute();
		}else{
			getFromDatabase();
			Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
		}
		database_host_name=dbController.getHostName();
	}
	public void onStart(){
		super.onStart();
		active = true;
	}
	public void onStop(){
		super.onStop();
		active = false;
	}
	/**
	 * Static so another screen can close the gallery without holding a reference; does nothing
	 * when the activity is stopped.
	 */
	public static void finishIfActive(){
		if(active){
			System.out.println("gallery");
			galleryActivity.finish();
		}
	}
	/**
	 * Binds the pager only when the database returns at least one URL; an empty list leaves the
	 * pager unbound and shows a toast.
	 */
	public void getFromDatabase(){
		retrieved = dbController.getgalleryImages();
		System.out.println("GALLERYIMAGEFROMDATABASE:"+retrieved.size());
		if(retrieved.size()>0)
		{
			mViewPager.setAdapter(new Lazyimage(GalleryActivity.this,retrieved));
			titleIndicator.setViewPager(mViewPager);
		}
		else
		{
			Toast.makeText(this, "NO IMAGES TO DISPLAY", Toast.LENGTH_SHORT).show();
		}
	}
	protected void onResume(){
		super.onResume();
		System.out.println("clickresume:");
	}
	private class GetDetails extends  AsyncTask< Void, Void, Void > {
		@Override
		protected void onPreExecute() {
			// Uses the parent activity as the dialog context, so this activity must run embedded
			// inside another one for the dialog to show.
			mDialog = new ProgressDialog(getParent());
			mDialog.setMessage("Please wait...");
			// Non-cancelable, so the dialog stays until onPostExecute dismisses it.
			mDialog.setCancelable(false);
			mDialog.show();
		}
		@Override
		protected Void doInBackground( Void... args ) {
			response=apiconnection.getAllDetails();
			System.out.println("GALLERYRESPONSE:"+response);
			// Cleared first so repeated fetches do not append duplicate URLs to the pager list.
			img_ar.clear();
			try {
				// optJSONObject returns null for a missing key, so a response without "pages" or
				// "gallery" throws a NullPointerException on the next call; that is caught below
				// and the database list is used.
				JSONArray jsonimages = new JSONObject(response).optJSONObject("pages").optJSONObject("gallery").optJSONArray("images");
				int lengthJsonArr = jsonimages.length();
				System.out.println("GALLERYRESPONSE_LENGTHOFJSON:"+lengthJsonArr);
				for(int i=0;i<lengthJsonArr;i++)
				{
					img_ar.add(jsonimages.getString(i));
					// Each URL is written as it is read, so a failure partway still leaves the
					// earlier URLs stored.
					dbController.insertImages(jsonimages.getString(i));
				}
				System.out.println("GALLERYRESPONSE_IMAGE_URL_TOTAL:"+img_ar);
			}
			catch (Exception e) {
				e.printStackTrace();
				// Falls back to the stored URLs for any parse or network error, so the pager can
				// still show the last saved gallery.
				img_ar = dbController.getgalleryImages();
			}
			return null;
		}
		@Override
		protected void onPostExecute( Void result ) {
			super.onPostExecute( result );
			if ( mDialog != null ) {
				mDialog.dismiss();
			}
			if(img_ar.size()>0)
			{
				mViewPager.setAdapter(new Lazyimage(GalleryActivity.this,img_ar));
				titleIndicator.setViewPager(mViewPager);
			}
			else
			{
				Toast.makeText(GalleryActivity.this, "NO IMAGES TO DISPLAY", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
