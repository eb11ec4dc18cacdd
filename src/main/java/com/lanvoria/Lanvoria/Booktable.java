/*
 * Runs a table-booking form: onCreate builds the time-slot and party-size spinners, wires the
 * listeners and validates input on submit, then the postbooking task sends the booking over HTTP.
 * The opening hours come from static fields on Splash when a network check passes, otherwise from
 * fixed defaults (17:30 to 22:30, every 30 minutes). The date field opens a DatePickerDialog that
 * snaps back to the stored day, which setCurrentDateOnView keeps at today. Submit copies the field
 * text into the s_* fields, and postbooking reads them later from a background thread.
 */
package com.lanvoria.Lanvoria;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.t2s.utils.Utility;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Booktable extends Activity{
	
	/**
	 * Both ends of the range being expanded into slots. They are reused: the first range is parsed
	 * into them, then the optional second range overwrites them.
	 */
	Date dateObj1;
	Date dateObj2;
	/**
	 * Slot spacing in minutes, parsed from Splash.time_interval or set to the default of 30.
	 */
	int interval;
	String validemail;
	Calendar myCalendar ;
	EditText bookdate,lastname,firstname,email,phone,comments;
	String details,time1,time2,time3,time4;
	/**
	 * Zero-based month, as Calendar and DatePicker use. Together with myear and mday it is both
	 * the dialog's starting date and the earliest date it allows.
	 */
	private int mmonth;
	private int myear;
	private int mday;
	
	
	Dialog tb;
	String formattedDate;
	Spinner booktime,people;
	/**
	 * Time-spinner entries. Index 0 is the "Select Time" placeholder, and the slot strings follow
	 * it in order.
	 */
	ArrayList<String> date=new ArrayList<String>();
	static final int DATE_DIALOG_ID = 999;	
	/**
	 * Party-size entries: the "No of People" placeholder at index 0, then "1" to "20".
	 */
	ArrayList<String> no_of_people=new ArrayList<String>();
	String s_date,s_time,s_people,s_first,s_last,s_email,s_phone,s_comments;
	Button submit;
	String post_book;
	ProgressDialog mDialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booktable_tab);
		
		booktime=(Spinner)findViewById(R.id.time_ed);
		people=(Spinner)findViewById(R.id.people_ed);
		firstname=(EditText)findViewById(R.id.firstname_ed);
		lastname=(EditText)findViewById(R.id.lastname_ed);
		email=(EditText)findViewById(R.id.email_ed);
		phone=(EditText)findViewById(R.id.phone_ed);
		bookdate=(EditText)findViewById(R.id.date_ed);
		comments=(EditText)findViewById(R.id.comment_ed);
		submit=(Button)findViewById(R.id.book_table);
		
		// Must run before the first showDialog so the picker opens on today's date.
		setCurrentDateOnView();
		
		//Getting current date
		     Calendar c = Calendar.getInstance();
		     SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		     formattedDate = dateFormat.format(c.getTime());
		
		//getting opening times from Splash, falling back to defaults
		 if (Utility.isNetworkconn(Booktable.this)) 
			{
				 
				try {
					// Splash's opening times are used only when start_time and time_interval are
					// both non-empty. end_time is taken as it is. A non-numeric interval falls
					// into the catch below and uses the defaults.
					if(Splash.start_time!=null && !Splash.start_time.isEmpty() && Splash.time_interval!=null && !Splash.time_interval.isEmpty()) 
					{
						time1=Splash.start_time;
						time2=Splash.end_time;
						interval=Integer.parseInt(Splash.time_interval);
					} else
					{
						time1="17:30";
						time2="22:30";
						interval=30;
					}
				} 
					catch (NumberFormatException e) 
					{
						 time1="17:30";
						 time2="22:30";
						interval=30;
					}
			}
		 else
			{
				time1="17:30";
				time2="22:30";
				interval=30;
			}
		 
		phone.setOnEditorActionListener(new OnEditorActionListener() {

		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		       // The Next key on the phone field hides the keyboard and moves focus to the date
		       // field. performClick then triggers its click listener, so the date picker opens.
		       // The listener returns true for every action, so no action reaches the default
		       // handling.
		       if (actionId == EditorInfo.IME_ACTION_NEXT) {
		    	   getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		    	   InputMethodManager inputMethodManager = (InputMethodManager) Booktable.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
		        	inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
		    	   v.clearFocus();
		         	bookdate.requestFocus();
		        	bookdate.performClick();
		       }
		       return true;
		    }
		});
		//no of people options
		no_of_people.add("No of People");
		// Adds 20 choices, "1" to "20", after the placeholder.
		for(int l =1; l<21; l++){
			no_of_people.add(String.valueOf(l));
		}
		
	
		// Turns the interval into a step in epoch milliseconds. For 30 minutes that is 30 × 60000
		// = 1,800,000. The optional second range below also steps by this value.
		long milliseconds = interval * DateUtils.MINUTE_IN_MILLIS; //Slot interval in milliseconds
		System.out.println("milliseconds: " + milliseconds);

		String format = "dd/MM/yyyy HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(format);

		try {
		    // Parsing the date
		    dateObj1 = sdf.parse(formattedDate+" "+time1);
		    dateObj2 = sdf.parse(formattedDate+" "+time2);
		  

		    // Displaying Time and Date
		    System.out.println("Date Start: " + dateObj1);
		    System.out.println("Date End: " + dateObj2);
		} catch (ParseException e1) {
		    e1.printStackTrace();
		    // a missing or malformed time falls back to the default opening times
		    dateObj1 = sdf.parse(formattedDate+" 17:30", new ParsePosition(0));
		    dateObj2 = sdf.parse(formattedDate+" 22:30", new ParsePosition(0));
		}
		
		 // Build time slots at the configured interval.
        date.add("Select Time");
		// The end time is inclusive. With 17:30 to 22:30 at 30 minutes the loop adds 17:30, 18:00,
		// …, 22:30, which is 11 slots. If the start is after the end, nothing is added.
		for (long dif = dateObj1.getTime(); dif <= dateObj2.getTime(); dif += milliseconds) {
			

		    Date slot = new Date(dif);
		   
		    DateFormat df = new SimpleDateFormat("HH:mm");
		    String reportDate = df.format(slot);
		    date.add(reportDate);
		    System.out.println("Hour Slot --->" + slot +"reportdate"+reportDate);
		}
	if (Utility.isNetworkconn(Booktable.this)) 
			{
		// An optional second sitting is appended after the first one's slots. Nothing is added if
		// start_time_two or the interval is empty, if the times fail to parse, or if the interval
		// is not numeric.
		if(Splash.start_time_two!=null && !Splash.start_time_two.isEmpty() && Splash.time_interval!=null && !Splash.time_interval.isEmpty()) {
		try {
		
				
						time3=Splash.start_time_two;
							time4=Splash.end_time_two;
						interval=Integer.parseInt(Splash.time_interval);
					
					// Parsing the date
					try {
						    dateObj1 = sdf.parse(formattedDate+" "+time3);
						    dateObj2 = sdf.parse(formattedDate+" "+time4);
						   
			for (long diff = dateObj1.getTime(); diff <= dateObj2.getTime(); diff += milliseconds) {
			

		    Date slot = new Date(diff);
		   
		    DateFormat df = new SimpleDateFormat("HH:mm");
		    String reportDate = df.format(slot);
		    date.add(reportDate);
		    System.out.println("Hour Slot --->" + slot +"reportdate"+reportDate);
			}
						} 
					catch (ParseException e1) {
					    e1.printStackTrace();
					}
			
		} 
		catch (NumberFormatException e) 
		{
			
		}

			}
			}
		// spinner for time selection
		ArrayAdapter<String> time = new ArrayAdapter<String>(this,	R.layout.spinner_layout, date) {
			// Enlarges the text of the collapsed spinner. The cast assumes the root view of
			// spinner_layout is a TextView.
			public View getView(int position, View convertView,ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTextSize(18);
				return v;
			}

			// Centres each dropdown row.
			public View getDropDownView(int position, View convertView,ViewGroup parent) {
				View v = super.getDropDownView(position, convertView,parent);				
				((TextView) v).setGravity(Gravity.CENTER);
				return v;
			}
		};
		// The dropdown rows use the platform layout, not spinner_layout.
		time.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		booktime.setAdapter(time);
		
		// spinner for people count selection
		ArrayAdapter<String> people_adapter = new ArrayAdapter<String>(	this, R.layout.spinner_layout, no_of_people) {
			public View getView(int position, View convertView,	ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				((TextView) v).setTextSize(18);
				return v;
			}

			public View getDropDownView(int position, View convertView,ViewGroup parent) {
				View v = super.getDropDownView(position, convertView,parent);
				((TextView) v).setGravity(Gravity.CENTER);
				return v;
			}
		};
		people_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		people.setAdapter(people_adapter);
		
		
		
		// The date field opens the picker when tapped, so the date is meant to come from the
		// dialog rather than from typing.
		bookdate.setOnClickListener(new OnClickListener() {
			
			

			@Override
			public void onClick(View v) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				InputMethodManager inputMethodManager = (InputMethodManager) Booktable.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
				// The deprecated showDialog creates this dialog once through onCreateDialog and
				// reuses it on later taps.
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		
	      
	        
		
		
		
		people.setOnItemSelectedListener(new OnItemSelectedListener() {
			

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				
				// Stores the label, so choosing the placeholder gives "No of People", which the
				// submit check rejects.
				s_people = people.getSelectedItem().toString();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		booktime.setOnItemSelectedListener(new OnItemSelectedListener() 
		{
			

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// As with people, index 0 gives "Select Time", which submit treats as no choice.
				s_time = booktime.getSelectedItem().toString();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		submit.setOnClickListener(new OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				
				
				 s_first = firstname.getText().toString().trim();
				 s_last = lastname.getText().toString().trim();
				 s_email = email.getText().toString().trim();
				 s_phone = phone.getText().toString().trim();
				 s_date = bookdate.getText().toString().trim();
				
				 s_comments = comments.getText().toString().trim();
				
				String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
				
				// The checks run in order and stop at the first failure, which gets a toast and
				// usually focus. The request is sent only after all of them pass.
				if(s_first.equalsIgnoreCase("")){
					firstname.requestFocus();
					Toast.makeText(getApplicationContext(), "Enter First Name", Toast.LENGTH_SHORT).show();
		        	   
				}
				else if(s_last.equalsIgnoreCase("")){
					lastname.requestFocus();
					Toast.makeText(getApplicationContext(), "Enter Last Name", Toast.LENGTH_SHORT).show();
		        	   
				}
				else if(s_email.equalsIgnoreCase("")){
					email.requestFocus();
					Toast.makeText(getApplicationContext(), "Enter E-mail Address", Toast.LENGTH_SHORT).show();
		        	   
				}else if(!(s_email.matches(emailPattern))){
					email.requestFocus();
					Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
					}
				else if(s_phone.equalsIgnoreCase(""))
				{
					phone.requestFocus();
		           Toast.makeText(getApplicationContext(), "Enter Phone Number",Toast.LENGTH_SHORT).show();
		        }
				else if(s_phone.length()!=11)
				{
					phone.requestFocus();
		           Toast.makeText(getApplicationContext(), "Enter Valid Phone number",Toast.LENGTH_SHORT).show();
		        }
				else if(s_date.equalsIgnoreCase("")){
					
					Toast.makeText(getApplicationContext(), "Select Date", Toast.LENGTH_SHORT).show();
		      }
				else if(s_time.equalsIgnoreCase("Select Time")){
					
					Toast.makeText(getApplicationContext(), "Select Time", Toast.LENGTH_SHORT).show();
					
		      } 
				else if(s_people.equalsIgnoreCase("No of People")){
					
					Toast.makeText(getApplicationContext(), "Select No of People", Toast.LENGTH_SHORT).show();
					
					
		      }
				
				else if (Utility.isNetworkconn(Booktable.this)) 
				{
					// Sends the booking in the background using the s_* values just captured.
					new postbooking().execute();
				}
				else
		        {
					Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
					
		        }
				
		
			
		   
				
			}
		});	
		
	}
	
	// store current date as the earliest selectable date
		public void setCurrentDateOnView() {

			// Resets the stored date to today. The picker uses it as both its initial value and
			// its lower limit.
			Calendar c = Calendar.getInstance();
			 myear = c.get(Calendar.YEAR);
			 mmonth = c.get(Calendar.MONTH);
			mday = c.get(Calendar.DAY_OF_MONTH);
		}
	    @Override
	    protected void onPause() {
	        super.onPause();

	        // Leaving the screen clears the form. setSelection(0) puts both spinners back on their
	        // placeholders.
	        firstname.setText("");
	        lastname.setText("");
	        email.setText("");
	        phone.setText("");
	        bookdate.setText("");
	        booktime.setSelection(0);
	        people.setSelection(0);
	        comments.setText("");
	    }
		
		/**
		 * Writes the chosen date into the field as month-day-year with a trailing space, for
		 * example "3-7-2025 ". The 1 is added because Calendar months start at 0. The trailing
		 * space is removed by trim on submit.
		 */
		private DatePickerDialog.OnDateSetListener datePickerListener 	= new DatePickerDialog.OnDateSetListener() 
		{
		// called when a date is set in the dialog
		@Override
		public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) 
		{
			// These fields are set to the picked date only briefly. setCurrentDateOnView below
			// resets them to today, so the lower limit stays today and not the last date picked.
			myear = selectedYear;
			mmonth = selectedMonth;
			mday = selectedDay;
		// set selected date into the date field
			bookdate.setText(new StringBuilder().append(mmonth + 1)
					.append("-").append(mday).append("-").append(myear)
					.append(" "));
			// today stays the earliest selectable date
			setCurrentDateOnView();
				}
		};
		@Override
		protected Dialog onCreateDialog(int id)
		{
			switch (id) 
			{
			case DATE_DIALOG_ID:
		// date picker that refuses dates before the stored date
		
				return new DatePickerDialog(this, datePickerListener,
						myear, mmonth, mday)
				{

					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						
						// Each check compares the new date with the stored one, reading the fields
						// at call time. For example, if today is day 10 and the user scrolls to
						// day 8 of the same month and year, the third check snaps the picker back
						// to day 10.
						if (year < myear)
						    view.updateDate(myear, mmonth, mday);

						  if (monthOfYear < mmonth && year == myear)
						    view.updateDate(myear, mmonth, mday);

						  if (dayOfMonth < mday && year == myear && monthOfYear == mmonth)
						    view.updateDate(myear, mmonth, mday);
						
						}
					};
				}
			// Any other id gets no dialog.
			return null;
		}
		
		
		private class postbooking extends AsyncTask<Void, Void, Void> {
			/**
			 * Set in doInBackground and read in onPostExecute. True when the server answered with
			 * any status other than 200, or when the request threw.
			 */
			boolean failed;

			@Override
			protected void onPreExecute() {
				// A non-cancelable spinner blocks the form until onPostExecute dismisses it.
				mDialog = new ProgressDialog(Booktable.this);
				mDialog.setMessage("Please wait...");
				mDialog.setCancelable(false);
				mDialog.show();

				
			}

			@Override
			protected Void doInBackground(Void... params) {
				HttpClient httpclient = new DefaultHttpClient();

				// Posts to booking_send.php over plain HTTP on the host named by Splash.host_name.
				HttpPost httppost = new HttpPost("http://"
						+ Splash.host_name + "/booking_send.php");
				try {
					// The 2 is only the starting capacity. The list grows to hold all eight
					// fields.
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							2);

					nameValuePairs.add(new BasicNameValuePair("firstname", s_first));
					nameValuePairs.add(new BasicNameValuePair("lastname", s_last));
					nameValuePairs.add(new BasicNameValuePair("email", s_email));
					nameValuePairs.add(new BasicNameValuePair("phone", s_phone));
					nameValuePairs.add(new BasicNameValuePair("date", s_date));
					nameValuePairs.add(new BasicNameValuePair("time", s_time));
					nameValuePairs.add(new BasicNameValuePair("people", s_people));
					nameValuePairs.add(new BasicNameValuePair("comments", s_comments));
					// Sends the fields URL-form-encoded. UrlEncodedFormEntity declares
					// UnsupportedEncodingException, a subclass of IOException, so the catch below
					// also handles it.
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					
					failed = httpclient.execute(httppost).getStatusLine().getStatusCode() != HttpStatus.SC_OK;
					
					

				} catch (ClientProtocolException e) {
					e.printStackTrace();
					failed = true;
				} catch (IOException e) {
					e.printStackTrace();
					failed = true;
				}
				// Runs after either the success path or a caught exception, releasing the client's
				// connections.
				httpclient.getConnectionManager().shutdown();
				
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Runs on the UI thread, so the views can be changed here.
				mDialog.dismiss();
				if (failed) {
					Toast.makeText(getApplicationContext(), "Booking failed, please try again", Toast.LENGTH_LONG).show();
					return;
				}
				
				// After a successful booking the form is reset to blanks and placeholders, and
				// focus returns to the first name field.
				firstname.setText("");
				lastname.setText("");
				email.setText("");
				phone.setText("");
				bookdate.setText("");
				booktime.setSelection(0);
				people.setSelection(0);
				comments.setText("");
				firstname.requestFocus();

		
				
				 // The confirmation reuses the alert_dialog layout and replaces the text of its
				 // txt_nointernet view. It can only be closed with its OK button.
				 tb = new Dialog(Booktable.this);
	  					 tb.requestWindowFeature(Window.FEATURE_NO_TITLE);
	  					 tb.setContentView(R.layout.alert_dialog);
	  					 tb.setCancelable(false);
	  					 tb.show();
	  				Button btn_ok = (Button)tb. findViewById(R.id.btn_ok);
	  				TextView text = (TextView)tb.findViewById(R.id.txt_nointernet);
	  				text.setText("Thank you for your Reservation.");
		         	  btn_ok.setOnClickListener(new OnClickListener() 							{
		         	  				
		         	  				@Override
		         	  				public void onClick(View v) {
		         	  					tb.dismiss();
		         	  				
		         	  				}
		         	  			});
			}

		}
	
	
	
}
