/*
 * Builds list-style and single-button alert dialogs. An instance keeps a configured builder so the
 * dialog can be shown later, and each Show call creates a dialog from that same builder. The
 * static messageBox calls build and show in one step.
 */
package com.melraro.framework.ui.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogHelper
{
	private AlertDialog.Builder _builder;
	
	/**
	 * setItems turns each label into a list row, and the listener's which argument is the tapped
	 * row's index.
	 */
	public  AlertDialogHelper(Context ctx, String title, String[] buttonLabels, DialogInterface.OnClickListener listener){
		
		_builder = new AlertDialog.Builder(ctx);
		_builder.setTitle(title);
		_builder.setItems(buttonLabels, listener);
	}
	
    public AlertDialog Show(){
        return this._builder.show();
    }
    
    public static void messageBox(Context context, String title, String msg, String buttonLabel){
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // With a null listener, tapping the single button only dismisses the dialog. A button,
        // unlike a list item, still shows beside a message.
        builder.setPositiveButton(buttonLabel, null);

        // A null or empty message is skipped, so the dialog shows only its title and button.
        if(msg!=null && msg.length()>0){
            builder.setMessage(msg);
        }

        builder.show();

    }

    public static void messageBox(Context context, String title, String msg, String[] buttonLabels, DialogInterface.OnClickListener listener){
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // Each label becomes a tappable row, and tapping one passes its index to listener and
        // closes the dialog.
        builder.setItems(buttonLabels, listener);

        builder.show();

    }
}
