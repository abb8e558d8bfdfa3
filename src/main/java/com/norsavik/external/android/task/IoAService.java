package com.norsavik.external.android.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.norsavik.base.core.task.TaskService;

/**
 * The TaskService of an Android process. Listeners may be added before startAService.
 */
public class IoAService extends TaskService {
	/** kept current from the screen on/off broadcasts */
	public boolean isScreenOn = true;
	private Context context;
	/**
	 * Registered in startAService and unregistered in stopAService, so it lives only between the
	 * two.
	 */
	private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the two filtered actions arrive here: SCREEN_ON gives true and SCREEN_OFF gives
			// false.
			isScreenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
		}
	};

	public IoAService() {
		this(null);
	}

	/**
	 * @param name the worker threads' name, null for "IoAService"
	 */
	public IoAService(String name) {
		super(name == null ? "IoAService" : name);
	}

	public void startAService(Context context) {
		this.context = context;
		// The broadcasts report only changes, so the starting state is read once from
		// PowerManager.
		isScreenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(screenReceiver, filter);
	}

	public void stopAService() {
		// Needs the context kept by startAService, so call this only after startAService.
		context.unregisterReceiver(screenReceiver);
		stop();
	}
}
