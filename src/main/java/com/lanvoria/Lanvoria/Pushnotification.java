/*
 * Shows a paged list of push notifications fetched with Retrofit for the current host, with the
 * customer role. The first page loads on create. Each response appends to notificationData_full,
 * then drops any ID the user hid earlier, which are stored in the database. Scrolling near the end
 * requests the page number taken from next_page_url. Pull-to-refresh clears the list and starts
 * again at page 1. Swiping a row reveals a Hide button, which records that ID in the database. The
 * fields page, total, isLoading and notificationData_full are shared between the scroll listener
 * and the response callback.
 */
package com.lanvoria.Lanvoria;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.t2s.adapter.Notification_adapter;
import com.t2s.api.Apiclient;
import com.t2s.api.Apiinterface;
import com.t2s.database.DBController;
import com.t2s.model.PushNotificationModel;
import com.t2s.model.Pushnotificationresponse;
import com.t2s.utils.CustomSwipeToRefresh;
import com.t2s.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Pushnotification extends Activity implements SwipeRefreshLayout.OnRefreshListener{
	Notification_adapter notificationAdapter;
	SwipeMenuListView lv;
	private LinearLayout loadingLayout;
	private TextView loadingTxt;
	private ProgressBar spinner;
	private CustomSwipeToRefresh swipeRefreshLayout;
	/**
	 * Guards against overlapping page requests: set when a scroll triggers a load, cleared in
	 * every response and failure path.
	 */
	Boolean isLoading;
	ProgressDialog progressDialog;
	/**
	 * Hidden notification IDs read once in onCreate; responses are filtered against this list.
	 */
	ArrayList<String> hide_pushid ;
	/**
	 * page holds the next page number to request, or "0" when the server reports no next page;
	 * total is the server's count, shown in the loading text.
	 */
	String total,nextpage,page;
	/**
	 * notificationData is the latest page only; notificationData_full is the accumulated, filtered
	 * list the adapter displays.
	 */
	ArrayList<PushNotificationModel> notificationData,notificationData_full;
	DBController dbController;
	static Pushnotification pushnotification;
	static boolean active = false;
	CoordinatorLayout coordinatorLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushnotification);
		pushnotification=this;
		lv = (SwipeMenuListView) findViewById(R.id.notifi_list);
		dbController=new DBController(this);
		hide_pushid = dbController.hide_notificationid();
		// Shown until the first response or failure dismisses it; the parent activity is its
		// context, so this screen must be embedded in another activity.
		progressDialog = new ProgressDialog(getParent());
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(true);
		progressDialog.show();
		spinner = (ProgressBar) findViewById(R.id.progressBar1);
		loadingTxt = (TextView) findViewById(R.id.loadingTxt);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_push);
		loadingLayout.setVisibility(View.GONE);
		swipeRefreshLayout = (CustomSwipeToRefresh) findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
				R.color.colorPrimary, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeRefreshLayout.setRefreshing(false);
		notificationData_full=new ArrayList<PushNotificationModel>();
		if(Utility.isNetworkconn(this)){
			retrofit("1");
		}else {
			Snackbar snackbar = Snackbar.make(coordinatorLayout, "Please check your internet connection!", Snackbar.LENGTH_SHORT);
			snackbar.show();
		}
		// Any row opens MainActivity with to=Order; the tapped position is not used.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent i1 = new Intent(Pushnotification.this,MainActivity.class);
				i1.putExtra("to","Order");
				startActivity(i1);
			}
		});
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						Pushnotification.this);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// Converts 90 dp to pixels for the current screen density.
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(18);
				deleteItem.setTitle("Hide");
				menu.addMenuItem(deleteItem);
			}
		};
		lv.setMenuCreator(creator);
		lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only menu item, the Hide button added by the creator above.
				switch (index) {
					case 0 :
						System.out.println("hidden");
						// Persists the ID so later loads filter it out, then removes the row by
						// its list position and redraws.
						dbController.insertpush(notificationData_full.get(position).getPushNotificationId());
						notificationData_full.remove(position);
						notificationAdapter.notifyDataSetChanged();
						break;
				}
				return false;
			}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (lv.getAdapter() != null) {
					if (lv.getAdapter().getCount() != 0) {
						// Index just past the last visible row; for example, first 5 and visible 5
						// give 10.
						int l = firstVisibleItem + visibleItemCount;

						// Loads when the last or second-to-last row is visible: with 11 items, 10
						// >= 10 triggers. The isLoading check stops repeat requests while
						// scrolling continues.
						if (l >= totalItemCount - 1 && !isLoading) {
							isLoading = true;

							// "0" means the last response had no next page, so there is nothing
							// more to fetch.
							if (!page.equalsIgnoreCase("0")) {
								if (Utility.isNetworkconn(Pushnotification.this)) {
									// The loading footer appears only once more than 9 rows are
									// past, for example "Loading 20/45 Notification".
									if (l > 9){

										loadingLayout.setVisibility(View.VISIBLE);
										loadingTxt.setText("Loading "+notificationData_full.size()+"/"+total+" Notification");
									}
									retrofit(page);
									System.out.println("page" + page);
								} else {
									Snackbar snackbar = Snackbar.make(coordinatorLayout, "Please check your internet connection!", Snackbar.LENGTH_SHORT);
									snackbar.show();
									// Cleared here because no request was sent, so no callback
									// will reset it.
									isLoading = false;
								}
							} else {
								if (totalItemCount > 10) {
									System.out.println("page0" + page);
								}
							}

						}
					}
				}

			}
		});
	}
	/**
	 * Queues an asynchronous request for one page; the callback updates paging state, merges and
	 * filters the list, then resets the refresh spinner and isLoading.
	 */
	private void retrofit(String page_number){
		Apiinterface apiservice = Apiclient.getClient().create(Apiinterface.class);
		Call<Pushnotificationresponse> call = apiservice.getPushnotification(Splash.host_name,"CUSTOMER",page_number);
		call.enqueue(new Callback<Pushnotificationresponse>() {
			@Override
			public void onResponse(Call<Pushnotificationresponse> call, Response<Pushnotificationresponse> response) {
				loadingLayout.setVisibility(View.GONE);
				// isSuccess reports a successful HTTP status; other statuses go to the server
				// error toast below.
				if (response.isSuccess()) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					total=response.body().getTotal();
					nextpage=response.body().getNext_page_url();
					if((nextpage!=null &&(!nextpage.isEmpty()))){
						// Takes the text after the last "="; for example, a URL ending "?page=3"
						// sets page to "3".
						page=nextpage.substring(nextpage.lastIndexOf("=")+1);
					}else {
						page="0";
					}
					notificationData = response.body().getNotifications();
					// Pages are appended, so after a refresh the list must be cleared first
					// (onRefresh does this).
					notificationData_full.addAll(notificationData);
					for(int f=0;f<hide_pushid.size();f++){
						for(int g=0;g<notificationData_full.size();g++){
							// Compared without regard to case; each match is removed from the
							// whole accumulated list, not only the new page.
							if(hide_pushid.get(f).equalsIgnoreCase(notificationData_full.get(g).getPushNotificationId())){
								// The post-decrement keeps g on the same index after removal, so
								// the element shifted into that slot is also checked.
								notificationData_full.remove(g--);
							}
						}
					}
					if(notificationData_full.size()>0){
						// Creates the adapter on the first response and reuses it afterwards
						// through repopulateData.
						try{if(lv.getAdapter()==null){
							notificationAdapter =new Notification_adapter(getApplicationContext(), notificationData_full);
							lv.setAdapter(notificationAdapter);
							notificationAdapter.notifyDataSetChanged();
						}else{
							notificationAdapter.repopulateData(notificationData_full);
						}
						}catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Notification to show", Snackbar.LENGTH_SHORT);
						snackbar.show();
						// Still binds or repopulates the adapter on an empty result, so a refresh
						// that returns nothing clears the rows on screen.
						try{if(lv.getAdapter()==null){
							notificationAdapter =new Notification_adapter(getApplicationContext(), notificationData_full);
							lv.setAdapter(notificationAdapter);
							notificationAdapter.notifyDataSetChanged();
						}else{
							notificationAdapter.repopulateData(notificationData_full);
						}
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					Toast.makeText(getApplicationContext(),"Unable to reach server, please try again", Toast.LENGTH_LONG).show();
				}
				swipeRefreshLayout.setRefreshing(false);
				isLoading = false;
			}
			@Override
			public void onFailure(Call<Pushnotificationresponse> call, Throwable t) {
				System.out.println("fail1");
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				swipeRefreshLayout.setRefreshing(false);
				isLoading = false;
				Toast.makeText(getApplicationContext(), "Unable to reach server, please try later", Toast.LENGTH_LONG).show();
			}
		});
	}
	public void onStart(){
		super.onStart();
		active=true;
	}
	public void onStop(){
		super.onStop();
		active=false;
	}
	/**
	 * Finishes the latest created instance only while it is between onStart and onStop.
	 */
	public static void finishIfActive(){
		if(active){
			pushnotification.finish();
			System.out.println("offers");
		}
	}
	private int dp2px(int dp) {
		// The float result is cast and truncated; for example, 90 dp at density 1.5 gives 135 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, getResources().getDisplayMetrics());
	}
	@Override
	public void onRefresh() {
		if(Utility.isNetworkconn(this)){
			notificationData_full.clear();
			page="1";
			retrofit("1");
		}else{
			swipeRefreshLayout.setRefreshing(false);
			Snackbar snackbar = Snackbar.make(coordinatorLayout, "Please check your internet connection!", Snackbar.LENGTH_SHORT);
			snackbar.show();
		}
	}
}
