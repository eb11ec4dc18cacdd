/*
 * Shows push notifications from a list of PushNotificationModel, one row per entry, with title,
 * message and a reformatted timestamp. Rows are recycled through a holder kept in each view's tag.
 * repopulateData swaps in a new list and tells the list view to rebind.
 */
package com.t2s.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvoria.Lanvoria.R;
import com.t2s.model.PushNotificationModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Notification_adapter extends BaseAdapter {
	Context context;
	ArrayList<PushNotificationModel> mPushNotificationData;

	public Notification_adapter(Context context,
			ArrayList<PushNotificationModel> pushNotificationData) {
		super();
		this.context = context;
		mPushNotificationData = pushNotificationData;
	}

	public class ListHolder {

		TextView notificationTitle;
		TextView notificationMsg;
		TextView notificationStatus;

	}

	@Override
	public int getCount() {
		return mPushNotificationData.size();

	}

	@Override
	public Object getItem(int position) {
		return mPushNotificationData.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ListHolder holder;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			// A null convertView gets a new row and holder, and the holder is tagged on so
			// recycled rows reach it directly.
			convertView = inflater.inflate(R.layout.notification_inflate, null);
			holder = new ListHolder();
			holder.notificationTitle = (TextView) convertView
					.findViewById(R.id.notificationTitle);
			holder.notificationMsg = (TextView) convertView
					.findViewById(R.id.notificationMessage);
			// The holder field called notificationStatus is bound to the notificationTime view, so
			// it shows the formatted date.
			holder.notificationStatus = (TextView) convertView
					.findViewById(R.id.notificationTime);
			convertView.setTag(holder);

		} else {
			holder = (ListHolder) convertView.getTag();

		}

		if (mPushNotificationData.size() > 0) {
			holder.notificationTitle.setText(mPushNotificationData
					.get(position).getPushNotificationTitle());
			holder.notificationMsg.setText(mPushNotificationData
					.get(position).getPushNotificationMessage());
			// The raw date string is rewritten by parseDateFormat before it is shown.
			holder.notificationStatus.setText(parseDateFormat(mPushNotificationData.get(position).getPushNotificationDate()));
		}

		return convertView;

	}
	
	
	/**
	 * Parses text in yyyy-MM-dd HH:mm:ss and writes it as dd-MMM-yy HH:mm, so the year drops to
	 * two digits, the seconds are lost and the month shows as a short name in the device's default
	 * locale.
	 */
	private String parseDateFormat(String toParse) {
		String TIME_SERVER = "yyyy-MM-dd HH:mm:ss";
		String Time_change_format = "dd-MMM-yy HH:mm";
		
		SimpleDateFormat formatFrom = new SimpleDateFormat(TIME_SERVER);
		SimpleDateFormat formatTo = new SimpleDateFormat(Time_change_format);
		
		String timeStampStr = null;
		// When the text does not match the input pattern, the trace is printed and the method
		// returns null.
		try {
			Date date = formatFrom.parse(toParse);
			timeStampStr = formatTo.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return timeStampStr;
	}
	
	
	/**
	 * Replaces the list reference, not its contents. notifyDataSetChanged makes the list view read
	 * getCount again and rebind the rows it can see.
	 */
	public  void repopulateData(ArrayList<PushNotificationModel> pushNotificationData){
		mPushNotificationData = pushNotificationData;
		notifyDataSetChanged();
	}

}
