/*
 * Shows and hides one app-wide loading dialog through static methods. Every show overload returns
 * without doing anything when the activity's window is null, the activity is finishing, or
 * isRequested says a dialog is already up, so repeated calls do not stack dialogs. Each overload
 * builds the dialog through getProgressDialog, attaches listeners, shows it and only then sets
 * isRequested. dismiss clears the flag and closes the held dialog, so callers pair show with
 * dismiss.
 */
package com.velrarex.cutguide.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrarex.cutguide.R;

public class ProgressDialogView {
	/**
	 * Holds the most recently built dialog. dismiss closes it and may clear the reference.
	 */
	public static Dialog progress;
	/**
	 * Guard against a second dialog. It is true from a successful show until dismiss runs or, in
	 * the first two overloads, until the dialog is cancelled.
	 */
	private static boolean isRequested = false;
	
	public static DialogInterface.OnKeyListener dialogKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Returning true consumes only the menu and search keys. Every other key, including
			// back, falls through to the dialog's default handling, so back can still cancel a
			// cancelable dialog.
			if (keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_SEARCH) {
				return false;
			} else {
				return true;
			}
		}
	};

	public static void show(final Activity activity) {
		if (activity.getWindow() == null || isRequested){
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        try {
			progress = getProgressDialog(activity, null, true);
			progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling closes the dialog without going through dismiss, so the flag is
					// reset here to let the next show proceed.
					isRequested = false;
				}
			});
			progress.setOnKeyListener(dialogKeyListener);
			progress.show();
            isRequested = true;
		} catch (Exception e) {
			isRequested = false;
			return;
		}
	}

	public static void show(final Activity activity, String msg) {
		if (activity == null || activity.getWindow() == null || isRequested){
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

		try {
			progress = getProgressDialog(activity, msg, true);
			progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					isRequested = false;
				}
			});
			progress.setOnKeyListener(dialogKeyListener);
			progress.show();
            isRequested = true;
		} catch (Exception e) {
			isRequested = false;
			return;
		}
	}

	public static void show(final Activity activity, DialogInterface.OnCancelListener listener, boolean isCancelable){
		if(activity.getWindow() == null || isRequested){
            return;
        }
		
		if (activity.isFinishing()) {
            return;
        }
        try {
        	progress = getProgressDialog(activity, null, true);
        	// The caller's cancel listener takes the place of the flag reset used by the first two
        	// overloads.
        	progress.setOnCancelListener(listener);
        	progress.setCancelable(isCancelable);
        	progress.setOnKeyListener(dialogKeyListener);
        	progress.show();
            isRequested = true;
        } catch (Exception e) {
            isRequested = false;
            return;
        }
	}

	public static void show(final Activity activity, String msg,final DialogInterface.OnCancelListener listener, boolean isCancelable){
		if(activity.getWindow() == null || isRequested){
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

		try {
        	progress = getProgressDialog(activity, msg, false);
        	progress.setOnCancelListener(listener);
        	progress.setCancelable(isCancelable);
        	progress.setOnKeyListener(dialogKeyListener);
        	progress.show();
            isRequested = true;
			Window win = progress.getWindow();
			win.setBackgroundDrawableResource(0);
        } catch (Exception e) {
            isRequested = false;
            return;
        }
	}


	/**
	 * The caller's key listener replaces dialogKeyListener, and the dialog cannot be cancelled, so
	 * it closes only through dismiss.
	 */
	public static void show(final Activity activity, DialogInterface.OnKeyListener listener){
		if (activity.getWindow() == null || isRequested){
            return;
        }
		
		if (activity.isFinishing()) {
            return;
        }
        try {
        	progress = getProgressDialog(activity, null, true);
        	progress.setOnKeyListener(listener);
        	progress.setCancelable(false);
        	progress.show();
            isRequested = true;
        } catch (Exception e) {
            isRequested = false;
            return;
        }
	}
	
	private static Dialog getProgressDialog(final Activity activity, final String msg, boolean isTransparentBg) {
		LayoutInflater inflater = activity.getLayoutInflater();
		
		View view = inflater.inflate(R.layout.dialog_progress, null);
		
		final Dialog dialog = new Dialog(activity);
		//取消标题
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		// A dimAmount of 0 together with FLAG_DIM_BEHIND keeps the dim flag set but dims nothing,
		// so the screen behind looks unchanged.
		params.dimAmount = 0.0f;
		params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		win.setAttributes(params);

		if(isTransparentBg) {
			//设置loading框背景为透明
			win.setBackgroundDrawableResource(android.R.color.transparent);
		}
        // Null and empty messages are treated alike: the message row keeps the layout's own
        // visibility unless msg has text.
        if (!TextUtils.isEmpty(msg)) {
            TextView message = view.findViewById(R.id.text_progress_message);
            message.setText(msg);
            message.setVisibility(View.VISIBLE);
        }
        dialog.setContentView(view);
        return dialog;
	}

	public static void dismiss() {
	    // Cleared before the checks, so the flag resets even when no dialog is held or when
	    // closing it throws.
	    isRequested = false;
	    
		try {
			if (progress != null) {
				// progress is set to null only when the dialog was showing. A dialog that was
				// already hidden stays referenced until the next show replaces it.
				if (progress.isShowing()) {
					progress.dismiss();
					progress = null;
				}
			}
		} catch (Exception e) {
			return;
		}
	}
}
