/*
 * Routes the activity's lifecycle, menu, key and activity-result callbacks through an inner
 * dispatcher to every registered PluginListener. Callbacks that return a boolean ask the listeners
 * in the order they were added. The first result that is non-null and not pass-through decides the
 * answer; if no listener decides, the call falls back to the Activity default. Callbacks that
 * return nothing reach every listener in turn. A listener only gets the callbacks that fire after
 * it is added; HybridView adds itself from its constructor.
 */
package com.wellebex.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class HybridActivity extends Activity {

    /**
     * Built together with the instance, so views constructed before onCreate can already register
     * through addPlugin.
     */
    private PluginDispatcher dispatcher = new PluginDispatcher();

    public HybridActivity() {
        super();
    }

    /**
     * Null plugins are dropped. Duplicates are not checked, so a listener added twice receives
     * every callback twice.
     */
    public void addPlugin(PluginListener plugin) {
        this.dispatcher.addPlugin(plugin);
    }

    private class PluginDispatcher {

        /**
         * List order is dispatch order, and it decides which listener's answer wins for boolean
         * callbacks.
         */
        private List<PluginListener> plugins = new ArrayList<PluginListener>(1);

        public void addPlugin(PluginListener plugin) {
            if (plugin != null) {
                this.plugins.add(plugin);
            }
        }

        /**
         * Example: listener A returns RESULT_TRUE_PASS and B returns RESULT_FALSE_HANDLED. A is
         * skipped, false is returned from B, and Activity.onKeyDown never runs. A null result is
         * skipped the same way as a pass-through result.
         */
        public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
            for (PluginListener plugin : this.plugins) {
                PluginResult<Boolean> result = plugin.onKeyDown2(keyCode, event);
                if (result != null && !result.isPassThrough()) {
                    return result.getValue();
                }
            }
            // HybridActivity.super reaches the Activity implementation. Calling onKeyDown on this
            // instance instead would re-enter the dispatcher and recurse.
            return HybridActivity.super.onKeyDown(keyCode, event);
        }

        /**
         * Same first-deciding-listener rule as dispatchKeyDown; the Activity default runs only
         * when every listener passes.
         */
        public boolean dispatchCreateOptionsMenu(Menu menu) {
            for (PluginListener plugin : this.plugins) {
                PluginResult<Boolean> result = plugin.onCreateOptionsMenu(menu);
                if (result != null && !result.isPassThrough()) {
                    return result.getValue();
                }
            }
            return HybridActivity.super.onCreateOptionsMenu(menu);
        }

        public boolean dispatchPrepareOptionsMenu(Menu menu) {
            for (PluginListener plugin : this.plugins) {
                PluginResult<Boolean> result = plugin.onPrepareOptionsMenu(menu);
                if (result != null && !result.isPassThrough()) {
                    return result.getValue();
                }
            }
            return HybridActivity.super.onPrepareOptionsMenu(menu);
        }

        /**
         * A listener returning a handled result here also keeps Activity.onOptionsItemSelected
         * from running.
         */
        public boolean dispatchOptionsItemSelected(MenuItem item) {
            for (PluginListener plugin : this.plugins) {
                PluginResult<Boolean> result = plugin.onOptionsItemSelected(item);
                if (result != null && !result.isPassThrough()) {
                    return result.getValue();
                }
            }
            return HybridActivity.super.onOptionsItemSelected(item);
        }

        /**
         * No short-circuit: every listener is told, whatever the others do.
         */
        public void dispatchDestroy() {
            for (PluginListener plugin : plugins) {
                plugin.onDestroy2();
            }
        }

        public void dispatchActivityResult(int requestCode, int resultCode, Intent intent) {
            for (PluginListener plugin : plugins) {
                plugin.onActivityResult(requestCode, resultCode, intent);
            }
        }

        public void dispatchNewIntent(Intent intent) {
            for (PluginListener plugin : plugins) {
                plugin.onNewIntent(intent);
            }
        }

        public void dispatchConfigurationChanged(Configuration newConfig) {
            for (PluginListener plugin : plugins) {
                plugin.onConfigurationChanged(newConfig);
            }
        }

        public void dispatchCreate(Bundle savedInstanceState) {
            for (PluginListener plugin : plugins) {
                plugin.onCreate2(savedInstanceState);
            }

        }

        public void dispatchResume() {
            for (PluginListener plugin : plugins) {
                plugin.onResume();
            }
        }

        public void dispatchPause() {
            for (PluginListener plugin : plugins) {
                plugin.onPause();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The framework handling runs first, then the listeners.
        super.onActivityResult(requestCode, resultCode, intent);
        dispatcher.dispatchActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dispatcher.dispatchConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before the listeners so they see a created activity.
        super.onCreate(savedInstanceState);
        dispatcher.dispatchCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return dispatcher.dispatchCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Listeners run before super.onDestroy, the reverse of the other callbacks, so they still
        // act on a live activity.
        dispatcher.dispatchDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The dispatcher already falls back to the default, so no extra super call is made here.
        return dispatcher.dispatchKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dispatcher.dispatchNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return dispatcher.dispatchOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatcher.dispatchPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return dispatcher.dispatchPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatcher.dispatchResume();
    }
}
