/*
 * Callbacks that HybridActivity forwards to its listeners. For the boolean ones, a null or
 * pass-through PluginResult lets the next listener or the Activity default decide. The void ones
 * reach every registered listener.
 */
package com.wellebex.hybrid;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

public interface PluginListener {

	public PluginResult<Boolean> onKeyDown2(int keyCode, KeyEvent event);

	public PluginResult<Boolean> onCreateOptionsMenu(Menu menu);

	public PluginResult<Boolean> onPrepareOptionsMenu(Menu menu);

	public PluginResult<Boolean> onOptionsItemSelected(MenuItem item);

	public void onDestroy2();

	public void onActivityResult(int requestCode, int resultCode, Intent intent);

	public void onNewIntent(Intent intent);

	public void onConfigurationChanged(Configuration newConfig);

	public void onCreate2(Bundle savedInstanceState);

	public void onResume();

	public void onPause();
}
