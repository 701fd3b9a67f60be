/*
 * Turns pushed quote and order-list data into one render type D and draws it on an Activity's UI
 * thread. Two inner IPushHandler delegates, one per payload type, register themselves with the
 * Level2TcpAccess singleton. When data arrives, a delegate casts it, wraps it in an ItemPacker and
 * passes it to the matching subclass prepare method. The prepared result is then posted through
 * renderOnUI to onRender. Subclasses supply the push ID and the two prepare methods, and callers
 * choose which delegates are active through subscribe and unsubscribe with a PushType.
 */
package com.cylelor.utilities.level2.push;

import android.app.Activity;

import com.cylelor.utilities.level2.access.Level2TcpAccess;
import com.cylelor.utilities.level2.switchable.Switchable;
import com.cylelor.utilities.level2.push.packers.ItemPacker;
import com.cylelor.utilities.level2.push.packers.OrderListArrCouple;
import com.drateto.core.QuoteItem;

public abstract class Level2PushHandler<D extends Switchable> {
    /**
     * Used only to post rendering onto its UI thread, so it must be non-null before any push
     * arrives.
     */
    private final Activity mActivity;
    /**
     * Registers itself with addPush, so removePush must receive this same instance to undo it.
     */
    private final IPushHandler<D, QuoteItem> mPushQuoteItemDelegate = new IPushHandler<D, QuoteItem>() {
        @Override
        public String getPushID() {
            return Level2PushHandler.this.getPushID();
        }

        @Override
        public boolean isValidPushData(Object obj) {
            return obj instanceof QuoteItem;
        }

        @Override
        public D onPreparePush(ItemPacker<QuoteItem> data) {
            return onPrepareQuoteItemPush(data);
        }

        @Override
        public void push(Object item2) {
            // The cast throws ClassCastException unless the object passed isValidPushData.
            QuoteItem item = (QuoteItem) item2;
            ItemPacker<QuoteItem> packer = new ItemPacker<>();
            packer.setItem(item);
            // Preparation runs on whatever thread calls push; only onRender is moved to the UI
            // thread.
            Level2PushHandler.this.renderOnUI(onPreparePush(packer));
        }

        @Override
        public void subscribe() {
            // A null push ID skips registration, so returning null from getPushID turns
            // subscribing off.
            if (getPushID() != null) {
                Level2TcpAccess.getInstance().addPush(this);
            }
        }

        @Override
        public void unsubscribe() {
            // Runs even when the push ID is null.
            Level2TcpAccess.getInstance().removePush(this);
        }
    };

    /**
     * Mirrors the quote delegate for OrderListArrCouple payloads.
     */
    private final IPushHandler<D, OrderListArrCouple> mPushOrderListDelegate = new IPushHandler<D, OrderListArrCouple>() {
        @Override
        public String getPushID() {
            return Level2PushHandler.this.getPushID();
        }

        @Override
        public boolean isValidPushData(Object obj) {
            return obj instanceof OrderListArrCouple;
        }

        @Override
        public D onPreparePush(ItemPacker<OrderListArrCouple> data) {
            return onPrepareOrderListPush(data);
        }

        @Override
        public void push(Object item2) {
            // The cast throws ClassCastException unless the object passed isValidPushData.
            OrderListArrCouple couple = (OrderListArrCouple) item2;
            ItemPacker<OrderListArrCouple> packer = new ItemPacker<>();
            packer.setItem(couple);
            Level2PushHandler.this.renderOnUI(onPreparePush(packer));
        }

        @Override
        public void subscribe() {
            if (getPushID() != null) {
                Level2TcpAccess.getInstance().addPush(this);
            }
        }

        @Override
        public void unsubscribe() {
            Level2TcpAccess.getInstance().removePush(this);
        }
    };

    public Level2PushHandler(Activity activity) {
        mActivity = activity;
    }

    /**
     * Read by both delegates each time they subscribe.
     */
    public abstract String getPushID();

    public abstract D onPrepareQuoteItemPush(ItemPacker<QuoteItem> data);

    public abstract D onPrepareOrderListPush(ItemPacker<OrderListArrCouple> data);

    /**
     * run on main thread
     *
     * @param data data send to renders
     */
    protected abstract void onRender(D data);

    protected final void renderOnUI(final D renderData) {
        // renderData is final so the anonymous Runnable can capture it until the UI thread runs
        // it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRender(renderData);
            }
        });
    }

    public void subscribe(PushType type) {
        switch (type) {
            case QUOTE:
                mPushQuoteItemDelegate.subscribe();
                break;
            case ORDER_LIST:
                mPushOrderListDelegate.subscribe();
                break;
            case ALL:
                // ALL registers the order-list delegate first, then the quote delegate.
                mPushOrderListDelegate.subscribe();
                mPushQuoteItemDelegate.subscribe();
            default:
                break;
        }
    }

    public void unsubscribe(PushType type) {
        switch (type) {
            case QUOTE:
                mPushQuoteItemDelegate.unsubscribe();
                break;
            case ORDER_LIST:
                mPushOrderListDelegate.unsubscribe();
                break;
            case ALL:
                // ALL removes both delegates in the same order that subscribe added them.
                mPushOrderListDelegate.unsubscribe();
                mPushQuoteItemDelegate.unsubscribe();
            default:
                break;
        }
    }

    public enum PushType {
        QUOTE,
        ORDER_LIST,
        ALL
    }
}
