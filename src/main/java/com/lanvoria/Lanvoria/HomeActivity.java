/*
 * Shows the home text in a transparent WebView under a parallax header. The HTML is built from
 * Splash.content wrapped in a justified paragraph; a single-space value stands for "no content"
 * and gets a placeholder. JavaScript is enabled and an interface named "Android" is exposed, so
 * the loaded page can call moveToNextScreen to open the order screen.
 */
package com.lanvoria.Lanvoria;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.t2s.Parallex.ParallaxScrollView;

public class HomeActivity extends Activity {
	RelativeLayout mContainer;
	WebView home_content;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_tab);
		mContainer = (RelativeLayout) findViewById(R.id.container);
		// Cleared so the scroll view is not added twice; inflate with attach true returns the
		// container itself, so the lookups below search inside it.
		mContainer.removeAllViews();
		View v = getLayoutInflater().inflate(R.layout.include_scrollview, mContainer, true);
		ParallaxScrollView mScrollView = (ParallaxScrollView) v.findViewById(R.id.view);
		home_content=(WebView)v.findViewById(R.id.news);
		home_content.getSettings().setDefaultFontSize(22);
		home_content.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		home_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Alpha 00 makes the WebView background fully transparent, so the layout behind it shows
		// through.
		home_content.setBackgroundColor(Color.parseColor("#00ffffff"));
		// The header is inflated without attaching (false), because the scroll view places it
		// itself through setParallaxView.
		mScrollView.setParallaxView(getLayoutInflater().inflate(R.layout.view_header, mScrollView, false));
		home_content.getSettings().setJavaScriptEnabled(true);
		home_content.addJavascriptInterface(new WebAppInterface(this), "Android");
		// A content value of exactly one space is treated as empty and replaced by a placeholder
		// message.
		if(Splash.content.equalsIgnoreCase(" ")){
			String text = "<html><body><p align=\"justify\">"+ "No Information Available" +"</p> </body></html>";
			home_content.loadData(text, "text/html", "utf-8");
		}
		else{
			String text = "<html><body><p align=\"justify\">"+ Splash.content +"</p> </body></html>";
			home_content.loadData(text, "text/html", "utf-8");
		}
	}
	public class WebAppInterface {
		Context mContext;
		WebAppInterface(Context c) {
			mContext = c;
		}
		@JavascriptInterface
		public void moveToNextScreen() {
			Intent i  = new Intent(HomeActivity.this, MainActivity.class);
			i.putExtra("to", "Order");
			startActivity(i);
		}
	}
}
