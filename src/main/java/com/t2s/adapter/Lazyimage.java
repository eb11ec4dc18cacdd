/*
 * Pager adapter that creates a plain ImageView for each URL in the list and starts its own
 * AsyncTask per page to download and decode the image. The page is shown at once and filled when
 * the task finishes. Views are added to and removed from the container directly, and the view
 * itself is the page key.
 */
package com.t2s.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * One page an image URL; each image is downloaded off the main thread.
 */
public class Lazyimage extends PagerAdapter {
	Context context;
	/**
	 * The page count follows this list's size, so the list must not change while the pager uses it
	 * without notifyDataSetChanged.
	 */
	ArrayList<String> urls;

	public Lazyimage(Context context, ArrayList<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(image);
		// Every call starts a new download, so a page scrolled back into view is fetched again.
		new LoadImage(image).execute(urls.get(position));
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private static class LoadImage extends AsyncTask<String, Void, Bitmap> {
		ImageView image;

		LoadImage(ImageView image) {
			this.image = image;
		}

		@Override
		protected Bitmap doInBackground(String... url) {
			try {
				// Reads url[0] only; one task loads one image.
				InputStream in = new URL(url[0]).openStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
				// A failed download yields null, which onPostExecute passes to setImageBitmap and
				// so leaves the page empty.
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Runs on the main thread and sets the bitmap even if the page was already removed
			// from the pager.
			image.setImageBitmap(bitmap);
		}
	}
}
