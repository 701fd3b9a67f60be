/*
 * Keeps the messages tab's category list in step with the server and with broadcasts. The
 * constructor builds the list view (BasePage calls initViews) and then registers one receiver for
 * three actions; the static helpers let other code send those actions. An unread-count broadcast
 * edits the matching categories in place. The other two actions, and each onPause, call
 * loadCategories, which asks the server for the current client's categories, replaces the shared
 * list, stores each category in MessageDatabase and redraws. onDestroy unregisters the receiver.
 */
package com.cylelor.app.message.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cylelor.app.http.message.CategoriesRequest;
import com.cylelor.app.im.db.MessageDatabase;
import com.cylelor.app.im.db.table.Category;
import com.cylelor.app.im.sdk.ActionSdk;
import com.cylelor.app.message.activity.MessageActivity;
import com.cylelor.app.message.typeitem.MessageTypeViewHolder;
import com.cylelor.app.message.util.CategoryUtils;
import com.cylelor.app.ui.widget.HolderAdapter;
import com.cylelor.app.ui.widget.ViewHolder;
import com.cylelor.utilities.repo.handler.StandardResponseHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.base.BasePage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The messages tab: the message categories of the current client with their last message and
 * unread marker. Pushed messages and sign-in changes reach it by broadcast; a tap opens the
 * category's messages.
 */
public class MessageView extends BasePage {

    private static final String TAG = MessageView.class.getSimpleName();
    /**
     * Action of the unread-count broadcast, the only one of the receiver's three actions handled
     * without a server request.
     */
    public static final String ACTION_UNREAD_COUNT = "com.cylelor.app.MessageView.UnreadCount";

    /** Set in initViews, which BasePage's constructor runs before this class's field initializers. */
    private List<Category> categories;
    /**
     * Has no initializer, for the same reason as categories: an initializer would run after the
     * super constructor and replace the adapter that initViews built.
     */
    private HolderAdapter<Category> adapter;
    /**
     * Registered in bindListeners and unregistered in onDestroy, so it must stay the same object
     * between those two calls.
     */
    private BroadcastReceiver receiver;

    public MessageView(Context context, String title, Bundle args) {
        super(context, title, args);
        // Registers the receiver right after super has built the views, so it relies on context
        // already being set by the super constructor.
        bindListeners();
    }

    /**
     * A message arrived by push: the tab reloads and shows it in its category.
     */
    public static void showMessage(Context context, String categoryId, String msgId, String content) {
        // Sent to every receiver registered for this action; this page's receiver answers it by
        // reloading the whole category list from the server.
        Intent intent = new Intent(ActionSdk.ACTION_MESSAGE_VIEW_NEW_MSG);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("msgId", msgId);
        intent.putExtra("content", content);
        context.sendBroadcast(intent);
    }

    /**
     * A category changed (read, signed in or out): the tab reloads.
     */
    public static void updateCategory(Context context, String categoryId) {
        Intent intent = new Intent(ActionSdk.ACTION_MESSAGE_VIEW_REFRESH);
        intent.putExtra("categoryId", categoryId);
        context.sendBroadcast(intent);
    }

    public static void sendUnreadCountBroadcast(Context context, String categoryId, int unreadCount) {
        // Unlike the two actions above, this one changes counts locally: each listed category
        // whose id equals categoryId gets unreadCount, so a null categoryId updates nothing.
        Intent intent = new Intent(ACTION_UNREAD_COUNT);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("unreadCount", unreadCount);
        context.sendBroadcast(intent);
    }

    @Override
    protected void initViews() {
        categories = new ArrayList<>();
        // The adapter is handed the categories list; the receiver and loadCategories change that
        // same list and then call notifyDataSetChanged.
        adapter = new HolderAdapter<Category>(categories) {
            @Override
            protected ViewHolder<HolderAdapter<Category>, Category> createHolder(ViewGroup group, int viewType) {
                return new MessageTypeViewHolder(group, this, viewType);
            }
        };
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added, so the click position indexes categories directly.
                openCategory(categories.get(position));
            }
        });
        rootView = new FrameLayout(context);
        rootView.addView(listView);
    }

    @Override
    protected void bindListeners() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // For example, an unread-count broadcast for category "a" with count 3 sets 3 on
                // every category "a" and redraws the list; the other two actions reload from the
                // server.
                if (ACTION_UNREAD_COUNT.equals(intent.getAction())) {
                    String categoryId = intent.getStringExtra("categoryId");
                    for (Category category : categories) {
                        if (category.getCategoryId() != null && category.getCategoryId().equals(categoryId)) {
                            // A missing extra reads as 0, which sets the count to 0.
                            category.setUnreadCount(intent.getIntExtra("unreadCount", 0));
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    loadCategories();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionSdk.ACTION_MESSAGE_VIEW_NEW_MSG);
        filter.addAction(ActionSdk.ACTION_MESSAGE_VIEW_REFRESH);
        filter.addAction(ACTION_UNREAD_COUNT);
        // Registered on context rather than on a view, so it keeps receiving broadcasts until
        // onDestroy unregisters it.
        context.registerReceiver(receiver, filter);
    }

    /**
     * PageManager calls onPause on the page it shows (and HsMainActivity.onResume on the current
     * one), so the categories load each time the tab comes into view.
     */
    @Override
    public void onPause() {
        super.onPause();
        loadCategories();
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so
        // onDestroy must run only once per page.
        context.unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void openCategory(Category category) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("categoryId", category.getCategoryId());
        // Read at tap time, so the id is that of the account signed in now, or "" when nobody is
        // signed in.
        intent.putExtra("clientId", CategoryUtils.getCurrentClientId());
        intent.putExtra("categoryName", category.getName());
        intent.putExtra("categoryIcon", category.getIcon());
        context.startActivity(intent);
    }

    private void loadCategories() {
        // The request carries the current client id, which is "" when nobody is signed in.
        RequestTask task = RequestManager.with(context).createTask(new CategoriesRequest(CategoryUtils.getCurrentClientId()));
        new HttpRequest.RequestBuilder().setType(RequestType.HTTP)
                .setHandler(new StandardResponseHandler<ArrayList<Category>>() {
                    @Override
                    public Type getTypeClass2() {
                        // Gson needs the full generic type, which erasure drops from a plain
                        // class; the anonymous TypeToken subclass keeps
                        // StandardHttpResponse<ArrayList<Category>>.
                        return new TypeToken<StandardHttpResponse<ArrayList<Category>>>() {
                        }.getType();
                    }

                    @Override
                    public void success(ArrayList<Category> list) {
                        // Clearing first means a null list empties the tab instead of leaving the
                        // old categories shown.
                        categories.clear();
                        if (list != null) {
                            categories.addAll(list);
                            for (Category category : list) {
                                MessageDatabase.getInstance().updateCategory(category);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // On failure the list is left as it was, so the tab keeps showing its last
                        // categories.
                        Log.w(TAG, "categories not loaded", e);
                    }
                })
                .setTask(task)
                .execute();
    }
}
