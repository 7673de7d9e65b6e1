/*
 * Wraps the support library's LocalBroadcastManager so callers can register a receiver for one
 * action, unregister a batch of receivers, and send in-process broadcasts. Each method fetches the
 * manager for the context that ContextResolver returns. Each convenience send builds an Intent for
 * the action, optionally adds one named extra of type Long, Integer, String or Date, and passes it
 * to the Intent overload that actually sends.
 */
package com.melraro.framework.intents;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.melraro.framework.ContextResolver;
import com.melraro.framework.ContextResolverException;

import java.util.Date;
import java.util.List;

public final class LocalBroadcastMessageHelper {
    /**
     * The filter matches only this exact action string, so the receiver gets only broadcasts sent
     * with that action.
     */
    public static void RegisterLocalBroadcastMessage(String action, BroadcastReceiver receiver){
        LocalBroadcastManager manager = null;
        try {
            manager = LocalBroadcastManager.getInstance(ContextResolver.getContext());

        } catch (ContextResolverException e) {
            e.printStackTrace();
        }

        IntentFilter intentFilter = new IntentFilter(action);
        manager.registerReceiver(
                receiver,
                intentFilter);
    }

    /**
     * Unregisters every receiver in the list and empties it. Does nothing when it is empty.
     */
    public static void UnRegisterLocalBroadcastMessages(List<BroadcastReceiver> receivers){
        // Returning early also skips the context lookup when there is nothing to unregister.
        if (receivers.isEmpty()) {
            return;
        }

        LocalBroadcastManager manager = null;
        try {
            manager = LocalBroadcastManager.getInstance(ContextResolver.getContext());

        } catch (ContextResolverException e) {
            e.printStackTrace();
        }

        for (BroadcastReceiver receiver : receivers) {
            manager.unregisterReceiver(receiver);
        }
        // The caller's own list is emptied, so passing it again does nothing until new receivers
        // are added to it.
        receivers.clear();
    }



    public static void SendLocalBroadcastMessage(String action){
        Intent intent = new Intent(action);

        SendLocalBroadcastMessage(intent);
    }

    public static void SendLocalBroadcastMessage(String action,
                                          String extraName, Long extraData){
        Intent intent = new Intent(action);
        // A boxed Long matches the Serializable overload of putExtra before unboxing is
        // considered, so the value is stored as a Long object.
        intent.putExtra(extraName, extraData);

        SendLocalBroadcastMessage(intent);
    }

    public static void SendLocalBroadcastMessage(String action,
                                          String extraName, Integer extraData){
        Intent intent = new Intent(action);
        intent.putExtra(extraName, extraData);

        SendLocalBroadcastMessage(intent);
    }

    public static void SendLocalBroadcastMessage(String action,
                                          String extraName, String extraData){
        Intent intent = new Intent(action);
        intent.putExtra(extraName, extraData);

        SendLocalBroadcastMessage(intent);
    }

    public static void SendLocalBroadcastMessage(String action,
                                          String extraName,Date extraData){
        Intent intent = new Intent(action);
        // Date is Serializable and not Parcelable, so this binds to the Serializable overload;
        // receivers read it back with getSerializableExtra.
        intent.putExtra(extraName, extraData);

        SendLocalBroadcastMessage(intent);
    }

    /**
     * All the other send overloads end here; the broadcast reaches only receivers registered
     * through LocalBroadcastManager in this process.
     */
    public static void SendLocalBroadcastMessage(Intent intent) {
        LocalBroadcastManager manager = null;
        try {
            manager = LocalBroadcastManager.getInstance(ContextResolver.getContext());

        } catch (ContextResolverException e) {
            e.printStackTrace();
        }

        manager.sendBroadcast(intent);
    }
}
