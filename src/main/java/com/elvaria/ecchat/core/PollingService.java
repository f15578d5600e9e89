/*
 * Runs a contacts update on a background thread each time the service is started, and broadcasts
 * an intent when the update reports completion; a failure is only logged.
 */
package com.elvaria.ecchat.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.ecchat.kits.UpdateContacts;
import com.elvaria.ecchat.realizable.OnUpdateContactsListener;

/**
 * 通信录服务
 */
public class PollingService extends Service {

	public static final String ACTION = "com.elvaria.angelassistant.plugins.ecchat.core.PollingService";
	public static final String TAG = "PollingService";

	private UpdateContacts updateContacts = null;

	/**
	 * Its callbacks may run on the update's thread, so it goes through the application context
	 * instead of touching UI.
	 */
	private OnUpdateContactsListener listener = new OnUpdateContactsListener() {
		@Override
		public void onUpdateComplete() {
			AppContext.appContext.sendBroadcast(new Intent("com.elvaria.witcuredoctor.UpdateContacts"));
			Log.i("chatting", "Sent Update Contacts Broadcast!");
		}

		@Override
		public void onUpdateFailure() {
			Log.i("chatting", "Update Contacts Failure!");
		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Each start spawns another thread, so repeated starts queue repeated updates.
		new PollingThread().start();
		Log.i("chatting", "Update Contacts Server Has started!");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("chatting", "Update Contacts Server Has Distroyed!");
	}

	class PollingThread extends Thread {
		public PollingThread() {

		}

		@Override
		public void run() {
			// The class lock runs the updates one at a time and creates the shared UpdateContacts
			// only on the first run.
			synchronized (UpdateContacts.class) {
				if (null == updateContacts) {
					updateContacts = new UpdateContacts(
							AppContext.appContext, listener);
				}
				updateContacts.onStartUpdateContacts();
			}
		}
	}

}
