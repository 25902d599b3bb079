/*
 * A LinearLayout that inflates group_category_item into itself, records the layout id used for
 * category titles and initializes the shared SoundPlayer with its context. Both constructors do
 * the same three steps.
 */
package com.telmero.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.telmero.R;
import com.telmero.sound.SoundPlayer;

import java.util.LinkedList;
import java.util.List;

public class CategoryGroupLayout extends LinearLayout {
	private List items = new LinkedList();
	private long groupId = -1;
	private boolean grouped = false;
	private boolean collapsible = true;
	private boolean selectable = false;
	/**
	 * Field initializers run right after the superclass constructor and before the constructor
	 * body, so this getInstance() call happens before SoundPlayer.initialize below.
	 */
	private SoundPlayer manager = SoundPlayer.getInstance();
	private int titleResId;

	public CategoryGroupLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.group_category_item, this);
		// This holds a layout resource id, not a string id.
		this.titleResId = R.layout.category_title_textview;
		SoundPlayer.initialize(this.getContext());
	}

	public CategoryGroupLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.group_category_item, this);
		this.titleResId = R.layout.category_title_textview;
		SoundPlayer.initialize(this.getContext());
	}
}
