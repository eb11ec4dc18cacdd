/*
 * Shows a venue's contact page: its name, address, a tappable phone number, seven days of opening
 * hours and an embedded map. onCreate copies all of these from static fields on Splash into the
 * views, parses the stored coordinates and reads the googlemap.html asset through readTxt.
 * onResume then puts the coordinates in place of the "lati" and "longi" tokens in that HTML and
 * loads it into the WebView, or calls openDialog when there is no network. A ProgressDialog covers
 * the map until the page finishes, and onPause dismisses it.
 */
package com.lanvoria.Lanvoria;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.t2s.api.ApiConnection;
import com.t2s.model.EventDetails;
import com.t2s.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ContactActivity extends Activity {
    TextView txt_tuestart,txt_wedstart,txt_thustart,txt_fristart,txt_satstart,txt_sunstart,txt_monstart,txt_phone;
    WebView webView;
    /**
     * Raw HTML of the map template, read once in onCreate. Each onResume substitutes into this
     * unchanged copy, so the tokens are present every time.
     */
    String old;
    ApiConnection apiconnection;
    EventDetails event;
    ArrayList<EventDetails> arr;
    HomeActivity con;
    /**
     * Parsed from Splash.lat and Splash.longi in onCreate. If either string fails to parse, both
     * fall back to 0, so 0,0 is what gets substituted into the map.
     */
    double latit, longi;
    ProgressDialog mDialog;
    String getChangeLocation, getScond;
    TextView txt_avenue, txt_address, txt_addressone;
    /**
     * These empty lists are replaced by Splash's lists in onCreate. The hours code reads elements
     * 0 and 1 of each list as the two ends of that day's range.
     */
    ArrayList<String> mon_ar = new ArrayList<String>();
    ArrayList<String> tue_ar = new ArrayList<String>();
    ArrayList<String> wed_ar = new ArrayList<String>();
    ArrayList<String> thu_ar = new ArrayList<String>();
    ArrayList<String> fri_ar = new ArrayList<String>();
    ArrayList<String> sat_ar = new ArrayList<String>();
    ArrayList<String> sun_ar = new ArrayList<String>();

    String response,mon, tue, wed, thu, fri, sat, sun;
    String[] mon_st,tue_st,wed_st,thu_st,fri_st,sat_st,sun_st;
    ImageView map_trans;
    ScrollView scrollview_contact;
    RelativeLayout top_bar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_tab);
        webView = (WebView) findViewById(R.id.map);
        old = readTxt(getApplicationContext());
        txt_avenue = (TextView) findViewById(R.id.txt_avenue);
        txt_monstart = (TextView) findViewById(R.id.txt_monstart);
        txt_tuestart = (TextView) findViewById(R.id.txt_tuestart);
        txt_wedstart = (TextView) findViewById(R.id.txt_wedstart);
        txt_thustart = (TextView) findViewById(R.id.txt_thustart);
        txt_fristart = (TextView) findViewById(R.id.txt_fristart);
        txt_satstart = (TextView) findViewById(R.id.txt_satstart);
        txt_sunstart = (TextView) findViewById(R.id.txt_sunstart);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_addressone = (TextView) findViewById(R.id.txt_addressone);
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        scrollview_contact=(ScrollView)findViewById(R.id.scrollview_contact);
        map_trans=(ImageView)findViewById(R.id.mapimag);

        scrollview_contact.requestDisallowInterceptTouchEvent(true);
        // setOverScrollMode exists only from API 9, hence the version guard. OVER_SCROLL_NEVER
        // removes the edge effect when the page reaches its ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            scrollview_contact.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Both branches fill the same views from Splash. The only difference is that the offline
        // branch joins address_three and the postal code with "," instead of ", ".
        if (Utility.isNetworkconn(this)) {
            try{
                // A parse failure in either value resets both coordinates to 0 and shows a toast,
                // even when the latitude had already parsed.
                latit= Double.parseDouble(Splash.lat);
                longi= Double.parseDouble(Splash.longi);

            }catch (NumberFormatException ex){
                latit=0;
                longi=0;
                Toast.makeText(getApplicationContext(),"Location is Unavailable Now",Toast.LENGTH_LONG).show();
            }
            System.out.println("LAT:"+latit+"LONG:"+longi);
            txt_avenue.setText(Splash.title);
            txt_address.setText(Splash.address_one + " " + Splash.address_two);
            txt_addressone.setText(Splash.address_three + ", " + Splash.postal_code);
            txt_phone.setText(Splash.phone);
            txt_phone.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            // These assign Splash's list references rather than copies, so this activity reads
            // whatever Splash holds at this moment.
            mon_ar = Splash.mon_ar;
            tue_ar = Splash.tue_ar;
            wed_ar = Splash.wed_ar;
            thu_ar = Splash.thu_ar;
            fri_ar = Splash.fri_ar;
            sat_ar = Splash.sat_ar;
            sun_ar = Splash.sun_ar;
        } else {
            try{
                latit= Double.parseDouble(Splash.lat);
                longi= Double.parseDouble(Splash.longi);

            }catch (NumberFormatException ex){
                latit=0;
                longi=0;
                Toast.makeText(getApplicationContext(),"Location is Unavailable Now",Toast.LENGTH_LONG).show();
            }
            System.out.println("LAT:"+latit+"LONG:"+longi);
            txt_avenue.setText(Splash.title);
            txt_address.setText(Splash.address_one + " " + Splash.address_two);
            txt_addressone.setText(Splash.address_three + "," + Splash.postal_code);
            txt_phone.setText(Splash.phone);
            txt_phone.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            mon_ar = Splash.mon_ar;
            tue_ar = Splash.tue_ar;
            wed_ar = Splash.wed_ar;
            thu_ar = Splash.thu_ar;
            fri_ar = Splash.fri_ar;
            sat_ar = Splash.sat_ar;
            sun_ar = Splash.sun_ar;
        }

        txt_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in. It places no call
                // and needs no call permission. Devices without telephony get a toast instead.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    try {
                        String phonenumber=txt_phone.getText().toString();
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        System.out.println("phonenumber:"+phonenumber);
                        // The text in the view is used as-is; for example, "123 456" becomes the
                        // URI "tel:123 456".
                        callIntent.setData(Uri.parse("tel:" + phonenumber));
                        startActivity(callIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ContactActivity.this, "Device Doesn't support to make call", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Each day shows its list's first two entries joined by "-"; for example,
        // ["10:00","22:00"] gives "10:00-22:00". All seven days share one try, so a day whose list
        // has fewer than two entries throws. That day and every later one then keep their layout
        // text.
        try {
            txt_monstart.setText(mon_ar.get(0) + "-" + mon_ar.get(1));
            txt_tuestart.setText(tue_ar.get(0) + "-" + tue_ar.get(1));
            txt_wedstart.setText(wed_ar.get(0) + "-" + wed_ar.get(1));
            txt_thustart.setText(thu_ar.get(0) + "-" + thu_ar.get(1));
            txt_fristart.setText(fri_ar.get(0) + "-" + fri_ar.get(1));
            txt_satstart.setText(sat_ar.get(0) + "-" + sat_ar.get(1));
            txt_sunstart.setText(sun_ar.get(0) + "-" + sun_ar.get(1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On DOWN and MOVE the ScrollView is told not to intercept, and false is returned so this
        // listener does not consume the gesture. On UP, interception is turned back on and the
        // event is consumed, which hands scrolling back to the page.
        map_trans.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        scrollview_contact.requestDisallowInterceptTouchEvent(true);
                        return false;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        scrollview_contact.requestDisallowInterceptTouchEvent(false);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        scrollview_contact.requestDisallowInterceptTouchEvent(true);
                        return false;

                    default:
                        return true;
                }
            }
        });
    }

    /**
     * Called from onResume when there is no network. Back and outside touches cannot cancel it, so
     * the OK button is the only way to close it.
     */
    private void openDialog() {
        final Dialog dialog = new Dialog(ContactActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        dialog.show();
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Copies the asset into memory one byte at a time and decodes it with the platform default
     * charset. An IOException during reading is printed, and whatever was read up to that point is
     * returned.
     */
    public String readTxt(Context ctx) {
        InputStream inputStream = null;
        try {
            inputStream = ctx.getAssets().open("googlemap.html");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int size = 0;
        try {
            size = inputStream.read();
            while (size != -1) {
                byteArrayOutputStream.write(size);
                size = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Utility.isNetworkconn(this)) {
            // A new dialog is made on every resume; onPause dismisses it if the page has not
            // finished by then.
            mDialog = new ProgressDialog(ContactActivity.this);
            mDialog.setMessage("Please wait...");
            mDialog.setCancelable(false);
            mDialog.show();

            // Replaces every "lati" and then every "longi" in the template with the numbers, as
            // formatted by Double's toString. For example, latit 51.5 turns "lati" into "51.5",
            // and a fallback 0 appears as "0.0".
            String getChangeLocation = old.replace("lati", "" + latit);
            String getScond = getChangeLocation.replace("longi", "" + longi);
            String url = "http://www.google.com/maps?q=" + latit + "," + longi;
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadDataWithBaseURL(null, getScond, "text/html", "utf-8", null);
            // The client is attached after the load call. Its onPageFinished dismisses the dialog
            // created in this same call.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    mDialog.dismiss();
                }
            });
        } else {
            openDialog();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // mDialog stays null until the first online resume. After that it may refer to a dialog
        // that is already dismissed, and dismissing a dialog that is not showing does nothing.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
