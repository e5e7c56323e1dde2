/*
 * Reads values from the legacy SharedPreferences and decrypts them with a key derived from a
 * device identifier. The singleton builds the key lazily on first use. It takes the settings ID
 * (falling back to the telephony ID), then the Wi-Fi MAC address, then a digit string built from
 * Build fields. It turns that ID into a name-based UUID and passes the UUID's text to
 * EncryptionUtil.generateKey. Load decrypts one entry, LoadAll maps numbered slots through Load
 * and Gson, and asyncLoadAll runs LoadAll off the UI thread and reports to a TaskAllResult.
 */
package com.cyvafen.pesa.mfsapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.UUID;

import javax.crypto.SecretKey;

@Deprecated
public class EncryptedStorge {
	/**
	 * Process-wide singleton: get ignores its context argument once the instance exists, so the
	 * first caller's Context serves every later call.
	 */
	private static EncryptedStorge instance;
	private Context context;
	/**
	 * Derived key, computed once by getSecretKey and reused for every decryption.
	 */
	private SecretKey secretKey;
	
	public static EncryptedStorge get(Context context) {
		if (instance == null) {
			instance = new EncryptedStorge(context);
		}
		return instance;
	}
	
	private EncryptedStorge(Context context) {
		this.context = context;
	}
	
	private Context getContext() {
		return this.context;
	}
	
	private SecretKey getSecretKey() {
		// The key depends only on the device ID string, so the ID chain must yield the same string
		// on each run for stored values to decrypt again.
		if (secretKey == null){
			byte[] salt = new byte[0];
			String deviceId = getDeviceIdBySettings();
			// Each fallback runs only when the previous source returned null.
			if(deviceId == null) deviceId = getDeviceIdByMac();
			if(deviceId == null) deviceId = getDeviceIdByBuildValues();
			
			// A name-based UUID (an MD5 hash of the ID bytes in the platform charset) turns any ID
			// into a fixed 36-character passphrase.
			UUID uuid = UUID.nameUUIDFromBytes(deviceId.getBytes());
	        secretKey = EncryptionUtil.get().generateKey(uuid.toString().toCharArray(), salt);
		}
		return secretKey;
	}
	
	@SuppressLint("HardwareIds")
    private String getDeviceIdByTelephony() {
        final Context context = getContext();
        final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getDeviceId();
    }
    
    @SuppressLint("HardwareIds")
    private String getDeviceIdBySettings() {
		final Context context = getContext();
        final String android_id = Secure.getString(context.getContentResolver(),Secure.ANDROID_ID);
        // A null settings ID, or that one fixed value, is replaced by the telephony ID. That ID
        // may itself be null, which then leads to the MAC fallback in getSecretKey.
        if(android_id == null || android_id.equals("9774d56d682e549c")){
            return getDeviceIdByTelephony();
        }
        return android_id;
    }
    
    @SuppressLint("HardwareIds")
    private String getDeviceIdByMac() {
		final Context context = getContext();
        final WifiManager wmanager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // MAC address from the current Wi-Fi connection info, used only when the settings and
        // telephony sources gave null.
        return wmanager.getConnectionInfo().getMacAddress();
    }
    
    private String getDeviceIdByBuildValues() {
    	// Last resort: "35" followed by 13 digits, each the length of a Build field modulo 10; a
    	// BOARD of length 12, for example, contributes 2. Because the left operand is a String,
    	// each + appends a digit rather than adding.
    	return "35" +
				Build.BOARD.length()%10 + Build.BRAND.length()%10 + Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10
				+ Build.DISPLAY.length()%10 + Build.HOST.length()%10 + Build.ID.length()%10 + Build.MANUFACTURER.length()%10
				+ Build.MODEL.length()%10 + Build.PRODUCT.length()%10 + Build.TAGS.length()%10 + Build.TYPE.length()%10
				+ Build.USER.length()%10 ;
    }
	
	/**
	 * Loads and decrypts the entity with the given ID
	 * 
	 */
	@SuppressWarnings("deprecation")
	public String Load(String id, String defaultValue) {
		LegacyLogger.debug(String.format("About to load and decrypt a value stored under ID %s...", id));
		SharedPreferences preferences = LegacyPreferencesProvider.getPreferences(getContext());
		// A missing entry gives null, which skips decryption and returns defaultValue.
		String encryptedValue = preferences.getString(id, null);
		if (encryptedValue != null) {
			// decrypt appends the plaintext to this builder and reports its status through the
			// return code.
			StringBuilder sb = new StringBuilder();
			EncryptionUtil.ErrorCode result = EncryptionUtil.get().decrypt(getSecretKey(), encryptedValue, sb);
			// Only SUCCESS returns the decrypted text; the error codes log and fall through to
			// defaultValue.
			switch(result){
			case SUCCESS:
				LegacyLogger.debug("Successfully decrypted entity with id " + id);
				String data =  sb.toString();
				return data;
			case NO_SUCH_ALGORTIHM:
				LegacyLogger.error("Error, no such Algorithm while decrypting id:"+id);
				break;
			case ERROR:
				LegacyLogger.error("Error decrypting id:"+id);
				break;
			}
		}else{
			LegacyLogger.error(String.format("Error, failed to decrypt an entity under ID %s - null returned", id));
		}
		return defaultValue;
	}
	
	/**
	 * Callback for asyncLoadAll; onPostExecute calls one of its methods on the UI thread.
	 */
	public interface TaskAllResult{
		void onSuccess(ArrayList<? extends Encryptable> list);
		void onFail();
	}
	
	
	private class LoadAllTask extends AsyncTask<Void, Void, ArrayList<? extends Encryptable>>{
		private final String id;
		private final Class<? extends Encryptable> objClass;
		private final TaskAllResult listener;
		
		public LoadAllTask(String id, Class<? extends Encryptable> objClass, TaskAllResult listener) {
			super();
			// Construction is refused off the UI thread, so asyncLoadAll must be called from the
			// UI thread.
			if(!Utils.isUIThread()) throw new RuntimeException("You can't call this task from outside the UI Thread!");
			this.id = id;
			this.objClass = objClass;
			this.listener = listener;
		}

		@Override
		protected ArrayList<? extends Encryptable> doInBackground(Void... arg0) {
			return LoadAll(id, objClass);
		}
		
		@Override
		protected void onPostExecute(ArrayList<? extends Encryptable> result) {
			// An empty list still counts as success.
			if(result != null){
				this.listener.onSuccess(result);
			}else{
				this.listener.onFail();
			}
		}
	}
	
	public void asyncLoadAll(String id, Class<? extends Encryptable> objClass, TaskAllResult listener){
		LoadAllTask task = new LoadAllTask(id, objClass, listener);
		// The shared thread pool lets several loads run in parallel instead of queuing on the
		// serial default executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Loads all encrypted json objects from SharedPreferences under the given Base ID, then decrypts and translates their values to entity objects and returns a list of them
	 * @param id should be the base ID without a number extension, e.g. 'object_0' should be 'object_'
	 * @param objClass the entity type the decrypted json is mapped to
	 */
	@SuppressWarnings("deprecation")
	public <T extends Encryptable> ArrayList<? extends Encryptable> LoadAll(String id, Class<T> objClass){
		LegacyLogger.debug(String.format("Began loading all entities of type '%s'", objClass.getSimpleName()));
		ArrayList<T> ret = new ArrayList<T>();
		Gson gson = new Gson();
		SharedPreferences preferences = LegacyPreferencesProvider.getPreferences(getContext());
		
		// Slots are read from id + 0 upward, and the scan stops at the first missing number. With
		// keys item_0, item_1 and item_3, only the first two are read.
		int slotNo = 0;
		String slotId = id + slotNo;
		while (preferences.contains(slotId)) {
			String data = Load(slotId, null);
			// Entries that fail to decrypt are skipped but do not end the scan.
			if(data != null){
				Encryptable encryptedObj = gson.fromJson(data, objClass);
				ret.add((T) encryptedObj);
			}
			
			slotId = id + (++slotNo);
		}
		LegacyLogger.debug(String.format("Returning all loaded entities of type '%s' - %s entities found", objClass.getSimpleName(), ret.size()));
		return ret;
	}

	public enum ErrorCode{
		SUCCESS, ERROR, NO_SUCH_ALGORTIHMW
	}
}
