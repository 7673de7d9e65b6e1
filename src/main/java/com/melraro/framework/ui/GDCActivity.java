package com.melraro.framework.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.View;

import com.melraro.framework.ContextResolver;
import com.melraro.framework.GDCApplication;
import com.melraro.framework.intents.LocalBroadcastMessageHelper;
import com.melraro.framework.ui.helpers.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/*
 * Base class for activities built on android.app.Activity (action bar tabs, android.app.Fragment).
 * It provides dependency injection, options and context menus, tabs, local broadcast messages and
 * a shared preferences file per activity class.
 */
public class GDCActivity extends Activity {

	/**
	 * Key of the entity id in the file named by getSharedPreferencesName.
	 */
	private static final String KEY_ENTITY_ID = "entity_id";

	private ViewHelper viewHelper;

	/**
	 * 0 means no menu was set.
	 */
	private int _optionsMenuResId = 0;
	private int _contextMenuResId = 0;
	private int _contextMenuViewResId = 0;

	/**
	 * Every receiver registered by RegisterLocalBroadcastMessage, so UnRegisterBroadcastMessages
	 * can remove them all.
	 */
	private List<BroadcastReceiver> _broadcastReceivers = new ArrayList<BroadcastReceiver>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the application context rather than this activity with ContextResolver.
		ContextResolver.ensureContext(getApplicationContext());

		// Subclasses can use their @Inject fields right after super.onCreate.
		if (getApplication() instanceof GDCApplication) {
			((GDCApplication) getApplication()).inject(this);
		}
	}

	/**
	 * Inflates the menu given to setOptionsMenu, if any. Subclasses may call super and then add
	 * their own items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		if (_optionsMenuResId != 0) {
			getMenuInflater().inflate(_optionsMenuResId, menu);
		}
		return true;
	}

	/**
	 * Inflates the menu given to setContextMenu, only for the view registered there.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		if (_contextMenuResId != 0 && v.getId() == _contextMenuViewResId) {
			getMenuInflater().inflate(_contextMenuResId, menu);
		}
	}

	/**
	 * The menu is inflated in onCreateOptionsMenu; the options menu is rebuilt to show it.
	 */
	public void setOptionsMenu(int menuResId) {
		_optionsMenuResId = menuResId;
		invalidateOptionsMenu();
	}

	/**
	 * Call after setContentView: the view with viewResId is registered for the context menu.
	 */
	public void setContextMenu(int menuResId, int viewResId) {
		registerForContextMenu(findViewById(viewResId));
		_contextMenuResId = menuResId;
		_contextMenuViewResId = viewResId;
	}

	/**
	 * Created on first call and cached. It wraps the root of the view that holds
	 * android.R.id.content.
	 */
	public ViewHelper getViewHelper() {
		if (viewHelper == null) {
			viewHelper = new ViewHelper(findViewById(android.R.id.content).getRootView());
		}
		return viewHelper;
	}

	/**
	 * Each call adds a new receiver and keeps it until UnRegisterBroadcastMessages. Registering
	 * the same identification twice makes onBroadcastMessageReceived run twice per message.
	 */
	public void RegisterLocalBroadcastMessage(String messageIdentification) {
		BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				onBroadcastMessageReceived(context, intent);
			}
		};

		LocalBroadcastMessageHelper.RegisterLocalBroadcastMessage(messageIdentification, broadcastReceiver);
		_broadcastReceivers.add(broadcastReceiver);
	}

	/**
	 * Unregisters every receiver added by RegisterLocalBroadcastMessage. Does nothing when there
	 * are none.
	 */
	public void UnRegisterBroadcastMessages() {
		LocalBroadcastMessageHelper.UnRegisterLocalBroadcastMessages(_broadcastReceivers);
	}

	/*
	 * This method is intended to be overridden by derived classes
	 */
	public void onBroadcastMessageReceived(Context context, Intent intent) {
	}

	public void SendBroadcastMessage(String messageIdentification) {
		LocalBroadcastMessageHelper.SendLocalBroadcastMessage(messageIdentification);
	}

	public void SendBroadcastMessage(Intent intent) {
		LocalBroadcastMessageHelper.SendLocalBroadcastMessage(intent);
	}

	/**
	 * One preferences file per activity class.
	 */
	public String getSharedPreferencesName() {
		return getClass().getName();
	}

	public void putEntityIdToSharedPreferences(long entityId) {
		getSharedPreferences(getSharedPreferencesName(), MODE_PRIVATE).edit()
				.putLong(KEY_ENTITY_ID, entityId)
				.commit();
	}

	/**
	 * Returns -1 when no entity id is stored.
	 */
	public long getEntityIdFromSharedPreferences() {
		return getSharedPreferences(getSharedPreferencesName(), MODE_PRIVATE)
				.getLong(KEY_ENTITY_ID, -1);
	}

	/**
	 * Removes only the entity id; other keys in the file stay.
	 */
	public void clearEntityIdFromSharedPreferences() {
		SharedPreferences.Editor editor = getSharedPreferences(getSharedPreferencesName(), MODE_PRIVATE).edit();
		editor.remove(KEY_ENTITY_ID);
		editor.commit();
	}

	/**
	 * Returns -1 when there is no intent or it has no such long extra.
	 */
	public long getIdFromIntent(String key) {
		Intent intent = getIntent();
		return (intent == null) ? -1 : intent.getLongExtra(key, -1);
	}

	/**
	 * The name of the GDCFormFragment class that sent the save request, as sent, so it can be
	 * compared with Class.getName() by identity.
	 */
	public String getFormNameFromSaveRequestIntent(Intent intent) {
		return intent.getStringExtra(GDCFormFragment.KEY_FORMFRAGMENT_NAME);
	}

	/**
	 * Adds a tab that shows this exact fragment instance in android.R.id.content.
	 */
	public void createTab(ActionBar actionBar, String title, Fragment fragment) {
		ActionBar.Tab tab = actionBar.newTab();
		tab.setText(title);
		tab.setTabListener(new FragmentTabListener(fragment));
		actionBar.addTab(tab);
	}

	/**
	 * Works only in the transaction the action bar hands it, which the action bar commits.
	 */
	public static class FragmentTabListener implements ActionBar.TabListener {

		private final Fragment _fragment;

		/**
		 * Set once the fragment has been added; later selections attach it.
		 */
		private boolean _added = false;

		public FragmentTabListener(Fragment fragment) {
			_fragment = fragment;
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			if (!_added) {
				ft.add(android.R.id.content, _fragment);
				_added = true;
			} else {
				// Attaching a fragment that is not detached leaves it as it is.
				ft.attach(_fragment);
			}
		}

		/**
		 * Detaching destroys the fragment's view, so its onPause runs and can send its save
		 * request.
		 */
		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			ft.detach(_fragment);
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			onTabSelected(tab, ft);
		}
	}
}
