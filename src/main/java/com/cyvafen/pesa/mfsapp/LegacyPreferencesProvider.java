package com.cyvafen.pesa.mfsapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The shared preferences the legacy app kept its encrypted entities in.
 */
public final class LegacyPreferencesProvider {

	private LegacyPreferencesProvider() {
	}

	@SuppressWarnings("deprecation")
	public static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
