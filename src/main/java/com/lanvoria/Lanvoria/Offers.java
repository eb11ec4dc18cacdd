/*
 * Lists offers from lists already loaded into static fields of Splash; titles, descriptions and
 * terms go to the adapter. Like the other tabs, it keeps a static self reference and an active
 * flag so other screens can close it while it is started.
 */
package com.lanvoria.Lanvoria;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.t2s.adapter.CustomAdapter;

import java.util.ArrayList;

public class Offers extends Activity{
	ListView offer_lv;
	CustomAdapter offeradap;
	ArrayList<String> of_title=new ArrayList<String>(),of_desc=new ArrayList<String>(),of_bg=new ArrayList<String>(),of_fg=new ArrayList<String>();
	ArrayList<String> of_terms=new ArrayList<String>();
	static Offers offers;
	static boolean active = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offerslist);
		offers = this;
		offer_lv=(ListView)findViewById(R.id.offer_list);
		// Assignment shares the same list objects held by Splash, so later changes there show up
		// here.
		of_title = Splash.of_title;
		of_desc = Splash.of_desc;
		of_terms=Splash.of_terms;
		of_bg=Splash.of_bg;
		of_fg=Splash.of_fg;
		offeradap=new CustomAdapter(Offers.this,of_title,of_desc,of_terms);
		offer_lv.setAdapter(offeradap);
	}
	public void onStart(){
		super.onStart();
		active = true;
	}
	public void onStop(){
		super.onStop();
		active =false;
	}
	/**
	 * Finishes the latest created instance only between onStart and onStop; otherwise nothing
	 * happens.
	 */
	public static void finishIfActive(){
		if(active){
			offers.finish();
			System.out.println("offers");

		}
	}
}
