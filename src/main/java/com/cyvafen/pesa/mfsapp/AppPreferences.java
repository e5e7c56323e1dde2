package com.cyvafen.pesa.mfsapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The registration values the legacy app kept in its preferences (LegacyPreferencesProvider),
 * read once when this app takes over from it.
 */
public final class AppPreferences {

	private final SharedPreferences preferences;

	public AppPreferences(Context context) {
		preferences = LegacyPreferencesProvider.getPreferences(context);
	}

	public boolean getRegisteredDevice(boolean defaultValue) {
		return preferences.getBoolean("REGISTERED_DEVICE", defaultValue);
	}

	public String getMSISDN(String defaultValue) {
		return preferences.getString("MSISDN", defaultValue);
	}

	public String getHeMSISDN(String defaultValue) {
		return preferences.getString("HE_MSISDN", defaultValue);
	}

	public String getGUID(String defaultValue) {
		return preferences.getString("VALIDATED_GUID", defaultValue);
	}

	public String getLanguage(String defaultValue) {
		return preferences.getString("language", defaultValue);
	}
}
