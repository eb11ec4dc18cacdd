/*
 * Backs a list of offers with three parallel string lists that share one index: position n uses
 * the nth title, description and terms. The list view asks getCount for the row count and then
 * calls getView for each visible row. getView reuses recycled rows through a tag-stored holder,
 * fills the three text fields and starts an endless fade on the title.
 */
package com.t2s.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvoria.Lanvoria.R;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {

	/**
	 * Indexed in step with of_desc and of_terms, and only this list sets the row count, so the
	 * other two need at least as many entries or getView throws.
	 */
	ArrayList<String> of_title;
	ArrayList<String> of_desc;
	ArrayList<String> of_terms;
	Context context;

	public CustomAdapter(Context context, ArrayList<String> title,
			ArrayList<String> desc, ArrayList<String> terms) {
		super();
		this.context = context;
		this.of_terms = terms;
		this.of_desc = desc;
		this.of_title = title;
	}

	/**
	 * Kept as the row's tag so that a recycled row skips the three findViewById lookups.
	 */
	public class ListHolder {
		TextView offertitle;
		TextView offerdesc;
		TextView offerterm;
	}

	@Override
	public int getCount() {
		return of_title.size();
	}

	@Override
	public Object getItem(int position) {
		return of_title.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListHolder holder;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			// Only a null convertView builds a new row; any other row arrives already tagged with
			// its holder.
			convertView = inflater.inflate(R.layout.offers, null);
			holder = new ListHolder();
			holder.offertitle = (TextView) convertView
					.findViewById(R.id.offer_title);
			holder.offerdesc = (TextView) convertView
					.findViewById(R.id.offer_desc);
			holder.offerterm = (TextView) convertView
					.findViewById(R.id.offer_terms);
			convertView.setTag(holder);
		} else {
			holder = (ListHolder) convertView.getTag();

		}
		// A new animation on every bind replaces any fade still running on a recycled title, so
		// the title fades from invisible to opaque over 500 ms after a 20 ms delay.
		Animation blink = new AlphaAnimation(0.0f, 1.0f);
		blink.setDuration(500);
		blink.setStartOffset(20);
		blink.setRepeatMode(Animation.REVERSE); // fade back out on each repeat
		blink.setRepeatCount(Animation.INFINITE); // repeat animation infinitely
		holder.offertitle.startAnimation(blink);
		holder.offertitle.setText(of_title.get(position));
		holder.offerdesc.setText(of_desc.get(position));
		// The terms get a leading asterisk, so "Min order 10" shows as "*Min order 10".
		holder.offerterm.setText("*" + of_terms.get(position));

		return convertView;
	}

}
