package com.melraro.framework.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;

import com.melraro.framework.ContextResolver;
import com.melraro.framework.intents.LocalBroadcastMessageHelper;
import com.melraro.framework.ui.helpers.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/*
 * Base class for activities. It provides common utility routines
 * such as showing errors, registering and sending local broadcast messages
 * etc...
 */
public class GDCFragmentActivity extends FragmentActivity {

	private Class<?> _upButtonTarget; //set by EnableUpButton method, used to navigate back to a particular activity

    private ViewHelper viewHelper;

	/**
	 * Every receiver registered by RegisterLocalBroadcastMessage, removed in onDestroy.
	 */
	private List<BroadcastReceiver> _broadcastReceivers = new ArrayList<BroadcastReceiver>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Registers the application context rather than this activity with ContextResolver.
		ContextResolver.ensureContext(getApplicationContext());
	}

    @SuppressLint("NewApi")
	protected void EnableUpButton(Class<?> upButtonTarget){
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 ) {
            _upButtonTarget = upButtonTarget;
            this.getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
    
    /**
     * Created on first call and cached. It wraps the root of the view that holds
     * android.R.id.content. Later calls return the same helper until setViewHelper replaces it.
     */
    public ViewHelper getViewHelper(){
    	if(viewHelper == null){
    		viewHelper = new ViewHelper(findViewById(android.R.id.content).getRootView());
    	}
    	return viewHelper;
    }
    
    public void setViewHelper(ViewHelper viewHelper) {
		this.viewHelper = viewHelper;
	}
    
    public void ShowError(final String message){
    	ErrorDialog dialog = new ErrorDialog(this);
    	dialog.Show(message);
    }
    
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean processed= false;
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target in this task to the
		// front and closes the activities above it.
		if (item.getItemId() == android.R.id.home && _upButtonTarget != null) {
        	Intent i = new Intent(this, _upButtonTarget);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	processed = true;
        	startActivity(i);
        }
		
		// Any other item, or the home item with no target set, goes to the superclass.
		if(!processed){
	        return super.onMenuItemSelected(featureId, item);
		}
		return processed;
    }

	/**
	 * Each call adds a new receiver, kept until onDestroy. Registering the same identification
	 * twice makes onBroadcastMessageReceived run twice per message.
	 */
	public void RegisterLocalBroadcastMessage(String messageIdentification) {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter receiverFilter = new IntentFilter(messageIdentification);
		BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(final Context context, final Intent intent) {
				onBroadcastMessageReceived(context, intent);
			}
		};
		
		localBroadcastManager.registerReceiver(broadcastReceiver, receiverFilter);
		_broadcastReceivers.add(broadcastReceiver);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastMessageHelper.UnRegisterLocalBroadcastMessages(_broadcastReceivers);
		super.onDestroy();
	}
	
	/*
	 * This method is intended to be overridden by derived classes
	 */
	public void onBroadcastMessageReceived(Context context, Intent intent) {
	}
	
	public void SendBroadcastMessage(String messageIdentification){
		LocalBroadcastMessageHelper.SendLocalBroadcastMessage(messageIdentification);
	}
	
	public void SendBroadcastMessage(Intent intent){
		LocalBroadcastMessageHelper.SendLocalBroadcastMessage(intent);
	}
}
