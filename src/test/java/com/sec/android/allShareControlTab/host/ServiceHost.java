package com.sec.android.allShareControlTab.host;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part that Robolectric does otherwise than Android. Sticky broadcasts: a receiver
 * registered for one gets it posted to the main looper after registering, not inside the call.
 * Broadcasts: each receiver gets its own copy of the intent, as Android unparcels one per
 * delivery, so a receiver that changes the intent it got changes no other receiver's; and a
 * receiver unregistered before a delivery does not get it, as Android drops it then.
 * The app's own services, which Robolectric only records: a start or bind
 * resolves the intent against the manifest's intent filters and, as a message on the main looper,
 * creates the service once (onCreate), then calls onStartCommand with the intent, or onBind and
 * hands its binder to the caller's onServiceConnected; stopService destroys it.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ServiceHost extends ShadowContextImpl {
	private static final Map<ComponentName, Service> sRunning = new HashMap<ComponentName, Service>();
	private static final Map<String, Intent> sSticky = new HashMap<String, Intent>();
	private static int sStartId = 0;
	private static final Map<BroadcastReceiver, BroadcastReceiver> sCopying = new HashMap<BroadcastReceiver, BroadcastReceiver>();
	/** Connections bound to a running service and not unbound: binding one again delivers nothing, as on Android. */
	private static final Map<ServiceConnection, ComponentName> sBound = new HashMap<ServiceConnection, ComponentName>();
	/** The services being created: an onCreate may idle the looper, which must not create one of them again. */
	private static final java.util.Set<ComponentName> sCreating = new java.util.HashSet<ComponentName>();

	@Resetter
	public static synchronized void reset() {
		sRunning.clear();
		sSticky.clear();
		sCopying.clear();
		sBound.clear();
	}

	/** Keeps the intent for receivers registered later, and broadcasts it now. */
	@Implementation
	protected void sendStickyBroadcast(Intent intent) {
		synchronized (ServiceHost.class) {
			sSticky.put(intent.getAction(), intent);
		}
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}

	@Implementation
	protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		return registerReceiver(receiver, filter, 0);
	}

	@Implementation
	protected Intent registerReceiver(final BroadcastReceiver receiver, IntentFilter filter, int flags) {
		super.registerReceiver(receiver == null ? null : copying(receiver), filter, flags);
		for (final Intent sticky : sSticky.values()) {
			if (filter.matchAction(sticky.getAction())) {
				post(new Runnable() {
					@Override
					public void run() {
						receiver.onReceive(RuntimeEnvironment.getApplication(), sticky);
					}
				});
				return sticky;
			}
		}
		return null;
	}

	@Implementation
	protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler scheduler) {
		return super.registerReceiver(copying(receiver), filter, permission, scheduler);
	}

	/** The receiver that hands receiver a copy of each intent; one for each receiver. */
	private static synchronized BroadcastReceiver copying(final BroadcastReceiver receiver) {
		BroadcastReceiver copying = sCopying.get(receiver);
		if (copying == null) {
			copying = new BroadcastReceiver() {
				@Override
				public void onReceive(android.content.Context context, Intent intent) {
					synchronized (ServiceHost.class) {
						if (sCopying.get(receiver) != this) {
							return;
						}
					}
					receiver.onReceive(context, new Intent(intent));
				}
			};
			sCopying.put(receiver, copying);
		}
		return copying;
	}

	@Implementation
	protected void unregisterReceiver(BroadcastReceiver receiver) {
		BroadcastReceiver copying;
		synchronized (ServiceHost.class) {
			copying = sCopying.remove(receiver);
		}
		super.unregisterReceiver(copying != null ? copying : receiver);
	}

	private static ComponentName resolve(Intent intent) {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
		if (info == null) {
			return null;
		}
		ServiceInfo si = info.serviceInfo;
		return new ComponentName(si.packageName, si.name);
	}

	@SuppressWarnings("unchecked")
	private static synchronized Service service(ComponentName name, Intent intent) {
		Service service = sRunning.get(name);
		if (service == null) {
			sCreating.add(name);
			try {
				ServiceController<Service> controller = Robolectric.buildService((Class<Service>) Class.forName(name.getClassName()), intent);
				service = controller.get();
				// Kept before onCreate: create() runs the looper's queued starts and binds, which
				// must find this one.
				sRunning.put(name, service);
				controller.create();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			} finally {
				sCreating.remove(name);
			}
		}
		return service;
	}

	@Implementation
	protected ComponentName startService(final Intent intent) {
		final ComponentName name = resolve(intent);
		if (name != null) {
			post(new Runnable() {
				@Override
				public void run() {
					if (sCreating.contains(name)) {
						new Handler(Looper.getMainLooper()).postDelayed(this, 1);
						return;
					}
					service(name, intent).onStartCommand(intent, 0, ++sStartId);
				}
			});
		}
		return name;
	}

	@Implementation
	protected boolean bindService(final Intent intent, final ServiceConnection conn, int flags) {
		final ComponentName name = resolve(intent);
		if (name == null) {
			return false;
		}
		synchronized (ServiceHost.class) {
			if (name.equals(sBound.put(conn, name))) {
				return true;
			}
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (sCreating.contains(name)) {
					new Handler(Looper.getMainLooper()).postDelayed(this, 1);
					return;
				}
				conn.onServiceConnected(name, service(name, intent).onBind(intent));
			}
		});
		return true;
	}

	private static void post(Runnable work) {
		new Handler(Looper.getMainLooper()).post(work);
	}

	@Implementation
	protected void unbindService(ServiceConnection conn) {
		synchronized (ServiceHost.class) {
			sBound.remove(conn);
		}
	}

	@Implementation
	protected boolean stopService(Intent intent) {
		ComponentName name = resolve(intent);
		Service service;
		synchronized (ServiceHost.class) {
			service = name == null ? null : sRunning.remove(name);
			sBound.values().removeIf(bound -> bound.equals(name));
		}
		if (service != null) {
			service.onDestroy();
		}
		return service != null;
	}
}
