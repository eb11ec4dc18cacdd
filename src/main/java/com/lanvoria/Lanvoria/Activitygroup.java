package com.lanvoria.Lanvoria;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The Extras tab: a stack of screens started inside this group, Extras at the bottom. A screen that
 * finishes is taken off and the one under it shows again.
 */
public class Activitygroup extends ActivityGroup {
	/**
	 * Ids of the started screens, bottom first; the last one is the screen showing.
	 */
	ArrayList<String> ids = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		push("Extras", new Intent(this, Extras.class));
	}

	public void push(String id, Intent intent) {
		// Removing first keeps each id once, so pushing an id already in the stack moves it to the
		// top.
		ids.remove(id);
		ids.add(id);
		setContentView(getLocalActivityManager().startActivity(id, intent).getDecorView());
	}

	@Override
	public void finishFromChild(Activity child) {
		// With only Extras left, finishing it closes the whole group.
		if (ids.size() < 2) {
			finish();
			return;
		}
		LocalActivityManager manager = getLocalActivityManager();
		manager.destroyActivity(ids.remove(ids.size() - 1), true);
		String id = ids.get(ids.size() - 1);
		// Starting the uncovered id again with its own intent shows that screen again.
		setContentView(manager.startActivity(id, manager.getActivity(id).getIntent()).getDecorView());
	}
}
