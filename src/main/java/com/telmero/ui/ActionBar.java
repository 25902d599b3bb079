package com.telmero.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmero.R;
import com.telmero.sound.SoundPlayer;

/**
 * Header bar with an icon, a title, an action view and a row of item buttons. Item clicks are
 * routed back through the ViewBinder stored in each item view's tag.
 */
public class ActionBar extends RelativeLayout implements View.OnClickListener{
	ViewBinder actionItem;
	int actionItemIndex;
	private RelativeLayout headerLayout;
	private ImageButton navButton;
	private ImageView icon;
	private View actionView;
	private TextView titleView;
	LinearLayout itemsLayout;
	ProgressBar progressBar;
	
	private Context context;
	private LayoutInflater inflater;
	private boolean receiverRegistered = false;
	private BroadcastReceiver receiver = new ActionBarReceiver(this);
	
	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This is inflated without a parent, so the root's layout_ attributes in the XML are
		// ignored. It is then added as this bar's only direct child.
		RelativeLayout inflationView = (RelativeLayout) inflater.inflate(R.layout.actionbar_base, null);
		this.addView(inflationView);
		icon = (ImageView) inflationView.findViewById(R.id.action_bar_icon);
		icon.setVisibility(View.GONE);
		headerLayout = (RelativeLayout) inflationView.findViewById(R.id.action_bar_header_layout);
		navButton = (ImageButton) inflationView.findViewById(R.id.action_bar_nav_button);
		actionView = inflationView.findViewById(R.id.action_bar_action_view);
		titleView = (TextView) inflationView.findViewById(R.id.action_bar_title);
		itemsLayout = (LinearLayout)inflationView.findViewById(R.id.action_bar_item_layout);
		// The progress bar is created here but not added to any view. Inflating against
		// itemsLayout with attachToRoot false gives it that row's layout params, so it can be
		// inserted there later.
		progressBar = (ProgressBar) inflater.inflate(R.layout.action_bar_progress_bar, itemsLayout, false);
	}
	
	private View createItemView(ViewBinder item, float width){
		// Inflating against itemsLayout gives the view layout params, so getLayoutParams() below
		// is non-null. The float width is truncated, so 48.7 becomes 48.
		View itemView = inflater.inflate(R.layout.action_bar_item, itemsLayout, false);
		itemView.getLayoutParams().width = (int) width;
		ImageButton button = (ImageButton)itemView.findViewById(R.id.action_bar_item_button);
		button.setImageResource(item.getViewId());
		// onClick finds the binder through this tag. Any other tag type makes the click do
		// nothing.
		itemView.setTag(item);
		itemView.setOnClickListener(this);
		
		return itemView;
	}
	
	public final void showActionView(){
		actionView.setVisibility(View.VISIBLE);
	}
	
	public final void setTitle(int resource) {
		titleView.setText(resource);
	}
	
	public final void setActionClickListener(View.OnClickListener listener) {
		titleView.setOnClickListener(listener);
		icon.setOnClickListener(listener);		
	}
	
	public final void addItemFirst(ViewBinder item, float width){
		itemsLayout.addView(createItemView(item, width), 0);
	}
	
	public final void addItem(ViewBinder item, int index){
		// The item and its slot are kept, so the progress bar can take that slot and give it back.
		actionItem = item;
		actionItemIndex = index;
		// The width comes from the item_width dimension, not from the caller.
		float size = getResources().getDimension(R.dimen.item_width);
		itemsLayout.addView(createItemView(item, size), index);
	}
	
	public final void setTitle(CharSequence text){
		titleView.setText(text);
	}
	
	/**
	 * Removes all views from the action bar's item layout.
	 * <br><br><b>Side Effects:</b><br>None
	 */
	public final void clearItems(){
		itemsLayout.removeAllViews();
	}
	
	/** 
	 * Toggles the progress bar visibility.
	 * <br><br><b>Side Effects:</b><br>None
	 * @param state View.VISIBLE, View.GONE, etc
	 */
	public final void setProgressVisibility(int state){
		progressBar.setVisibility(state);
	}
	
	/**
	 * Removes the view at position index from the action bar's item layout.
	 * <br><br><b>Side Effects:</b><br>None
	 * @param index
	 */
	public final void removeItem(int index){
		itemsLayout.removeViewAt(index);
	}
	
	/**
	 * Returns the view at position index on the item bar.
	 * <br><br><b>Side Effects:</b><br>None
	 * @param index
	 * @return the actionbar item view
	 */
	public final View getItemView(int index){
		return itemsLayout.getChildAt(index);
	}

	/**
	 * Passes along clicks to the item view's binder.
	 * 
	 * <br><br><b>Side Effects:</b><br>None
	 * @param v
	 */
	public void onClick(View v) {
	    Object tag = v.getTag();
	    if(tag instanceof ViewBinder){
	    	ViewBinder viewBinder = (ViewBinder) tag;
	    	viewBinder.bindView(v);
	    	SoundPlayer sp = SoundPlayer.getInstance();
	    	Integer soundId = SoundPlayer.getSoundId("buttonClick");
	    	// The binder has already run by this point. The click sound plays only when an id is
	    	// registered under "buttonClick".
	    	if(soundId != null){
	    		sp.play("buttonClick");
	    	}
	    }		
	}
	
	protected void onAttachedToWindow(){
		super.onAttachedToWindow();
		//register the ActionBarReceiver; from Android 13 on it is marked as taking only the app's
		//own broadcasts
		IntentFilter filter = new IntentFilter("com.brasato.telmero.INTENT_ACTION_BAR");
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
		receiverRegistered = true;
	}

	protected void onDetachedFromWindow(){
		Log.d("ACTIONBAR", "onDetachedFromWindow");
		
        //unregister the ActionBarReceiver
        if(receiverRegistered && receiver != null){
            try{
                // If the receiver is not registered, unregisterReceiver throws
                // IllegalArgumentException. It is swallowed so that super.onDetachedFromWindow()
                // still runs.
                context.unregisterReceiver(receiver);
            } catch(IllegalArgumentException ex){  }
        }		
		super.onDetachedFromWindow();
	}
}
