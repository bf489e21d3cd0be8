// Small replacement of the AndBase library written for this app: shows the loading dialog and dialogs that
// host a given view (platform DialogFragments), and removes them.
package com.ab.util;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.ab.fragment.AbLoadDialogFragment;
import com.ab.fragment.AbSampleDialogFragment;

public class AbDialogUtil {

	private static final String TAG = "AbDialogUtil";

	public static AbLoadDialogFragment showLoadDialog(Context context, int indeterminateDrawable, String message) {
		AbLoadDialogFragment fragment = new AbLoadDialogFragment();
		fragment.setIndeterminateDrawable(indeterminateDrawable);
		fragment.setMessage(message);
		FragmentManager fm = activity(context).getFragmentManager();
		fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
		fm.executePendingTransactions(); // added at once, so that callers' isAdded() checks see it
		return fragment;
	}

	public static AbLoadDialogFragment showProgressDialog(Context context, int indeterminateDrawable, String message) {
		return showLoadDialog(context, indeterminateDrawable, message);
	}

	/** Shows view in a dialog, with the given property animators for the fragment transitions. */
	public static AbSampleDialogFragment showDialog(View view, int enterAnim, int exitAnim, int popEnterAnim,
			int popExitAnim) {
		AbSampleDialogFragment fragment = new AbSampleDialogFragment();
		fragment.setContentView(view);
		FragmentManager fm = activity(view.getContext()).getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
		ft.add(fragment, TAG).commitAllowingStateLoss();
		fm.executePendingTransactions();
		return fragment;
	}

	/** Removes the dialog shown last by this class in the context's activity. */
	public static void removeDialog(Context context) {
		Fragment fragment = activity(context).getFragmentManager().findFragmentByTag(TAG);
		if (fragment instanceof DialogFragment) {
			((DialogFragment) fragment).dismissAllowingStateLoss();
		}
	}

	private static Activity activity(Context context) {
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return (Activity) context;
	}
}
