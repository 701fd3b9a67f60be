/*
 * Turns connection-state broadcasts into progress updates on a StatusView. Each intent action
 * names a ConnectionState, and the subclass supplies the view through getCallback(). The state
 * then chooses a step number, a dismissal or an error display. Each instance takes a sequential id
 * from a shared static counter, which ConnectionTracker uses to register a receiver only once.
 */
package com.cylelor.common.macs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class ConnectionStatusReceiver extends BroadcastReceiver {
	private static final String tag = ConnectionStatusReceiver.class.getSimpleName();
	
	private static int instanceCount = 0;
	private final int instanceId = instanceCount++;
	
	public abstract StatusView getCallback();
	
	public int getInstanceId() { return instanceId; }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// valueOf throws for an action that names no constant, and for a null action; the
			// catch below logs it and drops the broadcast.
			ConnectionState state = ConnectionState.valueOf(intent.getAction());
			StatusView view = getCallback();
			// With no view, only Successful has any effect, so onSuccessful still fires when
			// nothing is shown.
			if(view == null) {
				if(ConnectionState.Successful == state)
					onSuccessful();
				return;
			}
			switch(state) {
			// Step numbers follow the order of this switch, from 0 for Broken to 10 for LoginFail;
			// for example, an AuthPosted broadcast shows step 5.
			case Broken: view.showConnecting(0); break;
			case Connecting: view.showConnecting(1); break;
			case SocketCreated: view.showConnecting(2); break;
			case SocketConnected: view.showConnecting(3); break;
			case ShakeHandSucceed: view.showConnecting(4); break;
			case AuthPosted: view.showConnecting(5); break;
			case AuthSucceed: view.showConnecting(6); break;
			case VerifyTokenPosted: view.showConnecting(7); break;
			case LoginPosted: view.showConnecting(8); break;
			case LoginSuccess: view.showConnecting(9); break;
			case LoginFail: view.showConnecting(10); break;
			case Successful:
				view.dismiss();
				onSuccessful();
				break;
			case Failed:
				view.showError(); break;
			default: break;
			}
		} catch (Exception e) {
			Log.e(tag, e.getMessage() == null ? "" : e.getMessage(), e);
		}
	}
	
	public void onIdle() {}
	public void onSuccessful() {}
	
}
