/*
 * Shows one full-size photo in a TouchImageView, set up from the arguments uri, width, height,
 * orientation and thread. With thread false, onCreateView decodes the bitmap to fit the given size
 * and rotates it on the calling thread, then hides the spinner. Otherwise it starts a thread
 * running ImageLoadTask. The cancelled flag is set by cancelLoad and by onDestroy, and onDestroy
 * also recycles the bitmap held in currentBitmap.
 */
package com.brasato.memories.timeline;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasato.memories.R;
import com.brasato.memories.utils.ImageUtils;

public class FullImageFragment extends Fragment {

	public TouchImageView photoView;
	public Bitmap currentBitmap;	
	String imageUri;
	ToggleCallback callback;
	View rootView;

	/**
	 * These defaults hold only when no arguments bundle is given; with a bundle, a missing width,
	 * height or orientation key reads as 0.
	 */
	int width = 320;
	int height = 440;
	int orientation = 0;

	boolean cancelled = false;
	int retryCount = 3;

	private boolean loadInBackground = true;
	Handler handler = new ImageLoadHandler(this);

	public final void rotate() {
		Log.d("FULL_IMAGE" , "rotate called");
		photoView.rotateImage();
	}

	public final void setCallback(ToggleCallback c) {
		this.callback = c;
	}

	public final void cancelLoad() {
		this.cancelled = true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getActivity().getResources();
		getView();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Bundle extras = this.getArguments();
		if (extras != null) {
			this.imageUri = extras.getString("uri");
			this.width = extras.getInt("width");
			this.height = extras.getInt("height");
			this.orientation = extras.getInt("orientation");
			// A missing thread key keeps background loading on.
			this.loadInBackground = extras.getBoolean("thread", true);
			Log.d("FULL_IMAGE" , "orientation=" + orientation);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		this.rootView = inflater.inflate(R.layout.timeline_detail_photo, container, false);    
		this.photoView = (TouchImageView) rootView.findViewById(R.id.photo);		
		photoView.setOnTouchListener(new FragmentTouchListener(this));

		Log.d("FULL_IMAGE" , "URI="+this.imageUri);

		if (!this.loadInBackground) {

			System.gc();

			this.currentBitmap = ImageUtils.decodeBitmapToFit(imageUri, width, height);
			// Only a positive orientation triggers transformBitmap; zero or negative keeps the
			// decoded bitmap as it is.
			if (this.orientation > 0) {
				this.currentBitmap = ImageUtils.transformBitmap(this.currentBitmap, this.orientation, 0.5f);
			}
			photoView.setImageBitmap(this.currentBitmap);
			rootView.findViewById(R.id.progress).setVisibility(View.GONE);
		}
		else {
			final Thread imageLoaderThread = new Thread(new ImageLoadTask(this));
			imageLoaderThread.start();
		}

		photoView.setOnClickListener(new FragmentClickListener(this));
		return rootView;
	}

	@Override
	public void onDestroy() {
		Log.d("FULL_IMAGE" , "onDestroy called");
		this.cancelled = true;
		if (this.currentBitmap != null) {
			// Recycling frees the pixel memory at once, and clearing the field keeps later code
			// from using the recycled bitmap.
			this.currentBitmap.recycle();
			this.currentBitmap = null;
		}
		super.onDestroy();
	}


}
