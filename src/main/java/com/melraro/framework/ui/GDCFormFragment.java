package com.melraro.framework.ui;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melraro.framework.intents.LocalBroadcastMessageHelper;
import com.melraro.framework.ui.helpers.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for fragments that edit a view model of type T. The host puts the model in with
 * putFormData and reads it back with getFormData, usually after the fragment has sent a save
 * request (sendSaveRequest) as a local broadcast.
 */
public abstract class GDCFormFragment<T> extends Fragment {

	/**
	 * Action of the save request. Hosts compare it by identity, so it stays a compile-time
	 * constant.
	 */
	public static final String BROADCASTMESSAGE_SAVE_FRAGEMENT_REQUESTED = "com.melraro.framework.ui.GDCFormFragment.SAVE_REQUESTED";

	/**
	 * Extra of the save request holding the sending fragment's class name.
	 */
	public static final String KEY_FORMFRAGMENT_NAME = "com.melraro.framework.ui.GDCFormFragment.FORM_NAME";

	/**
	 * 0 when the no-arg constructor was used; subclasses then override onDetermineLayout.
	 */
	private int _layoutResId = 0;

	/**
	 * Helper over the view of the latest onCreateView. It is kept after the view is destroyed, so
	 * getFormData still works when a save request arrives after onPause.
	 */
	private ViewHelper _viewHelper = null;

	/**
	 * Every receiver registered by RegisterLocalBroadcastMessage, so UnRegisterBroadcastMessages
	 * can remove them all.
	 */
	private List<BroadcastReceiver> _broadcastReceivers = new ArrayList<BroadcastReceiver>();

	public GDCFormFragment() {
		super();
	}

	public GDCFormFragment(int layoutResId) {
		super();
		_layoutResId = layoutResId;
	}

	/**
	 * The layout inflated by onCreateView. Returns the constructor's layout id.
	 */
	public int onDetermineLayout(ViewGroup container, Bundle savedInstanceState) {
		return _layoutResId;
	}

	/**
	 * Called from onCreateView once the layout is inflated; getViewHelper already returns
	 * viewHelper here.
	 */
	public abstract void fillView(ViewHelper viewHelper, ViewGroup container, Bundle savedInstanceState);

	/**
	 * May be called before the fragment is attached, so it must not need the view or the
	 * activity.
	 */
	public abstract void putFormData(T viewmodel);

	public abstract T getFormData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layout = onDetermineLayout(container, savedInstanceState);
		View root = inflater.inflate(layout, container, false);

		_viewHelper = new ViewHelper(root);
		fillView(_viewHelper, container, savedInstanceState);

		return root;
	}

	/**
	 * Receivers registered by this fragment are removed when it leaves its activity.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		UnRegisterBroadcastMessages();
	}

	/**
	 * Null until the first onCreateView.
	 */
	public ViewHelper getViewHelper() {
		return _viewHelper;
	}

	/**
	 * Asks the host to save: broadcasts BROADCASTMESSAGE_SAVE_FRAGEMENT_REQUESTED with this
	 * fragment's class name in KEY_FORMFRAGMENT_NAME.
	 */
	public void sendSaveRequest() {
		Intent intent = new Intent(BROADCASTMESSAGE_SAVE_FRAGEMENT_REQUESTED);
		// The very String returned by getName, so receivers can compare it by identity.
		intent.putExtra(KEY_FORMFRAGMENT_NAME, getClass().getName());

		SendBroadcastMessage(intent);
	}

	/**
	 * Each call adds a new receiver and keeps it until UnRegisterBroadcastMessages or onDetach.
	 * Call it while attached.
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

	public void SendBroadcastMessage(Intent intent) {
		LocalBroadcastMessageHelper.SendLocalBroadcastMessage(intent);
	}
}
