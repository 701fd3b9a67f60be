/*
 * Tracks which quote listeners want which security codes, turns that into push subscriptions per
 * market category, and routes incoming pushes back to the listeners. registerListener and
 * unregisterListener only queue work on a one-thread executor. That work updates two maps (code to
 * listeners, and listener to codes) and the per-market code lists under a shared lock. When the
 * set of distinct codes changes, it schedules a delayed refresh on a HandlerThread, which
 * registers or clears each category. Pushes arrive through pushCallback and are decoded and
 * delivered on the same executor. A connection receiver is registered while listeners exist.
 */
package com.wellebex.winner.push;

import android.os.Handler;
import android.os.HandlerThread;

import com.cylelor.common.macs.ConnectionStatusReceiver;
import com.cylelor.common.macs.ConnectionTracker;
import com.cylelor.common.macs.StatusView;
import com.cylelor.common.macs.SubscriptionManager.Category2;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.api.listener.MessageListener;
import com.wellebex.armo.sdk.common.report.FiveLevelQuote;
import com.wellebex.armo.sdk.common.report.MainPushData;
import com.wellebex.armo.sdk.common.report.MainPushListReply;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.StringUtils2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 行情注册管理类，负责pc接口订阅。
 */
public class QuotePushManager
{
    /**
	 * 监听者采取按证券代码维护列表的方式
	 */
	private static final ConcurrentHashMap<SecurityCode, LinkedList<QuoteListener>> listenersByCode = new ConcurrentHashMap<SecurityCode, LinkedList<QuoteListener>>();
	/**
	 * 监听者对应的证券代码列表，为了注销监听者方便，增加了这个数据结构
	 */
	private static final ConcurrentHashMap<QuoteListener, List<SecurityCode>> codesByListener = new ConcurrentHashMap<QuoteListener, List<SecurityCode>>();

	/**
	 * A single worker with a 20-slot queue serializes registration changes and push decoding. When
	 * the queue is full, CallerRunsPolicy runs the task on the submitting thread instead of
	 * dropping it, so tasks keep their submission order only while the queue has room.
	 */
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 2,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(20),
			new ThreadPoolExecutor.CallerRunsPolicy());

	/**
	 * Delay before a scheduled refresh runs; a later change within this window replaces the
	 * pending refresh, so a burst of registrations produces one subscription call.
	 */
	private static int refreshDelayMs = 2000;

    /**
     * Guards the listener maps, the per-market lists and the subscribed flags across the executor
     * thread, the handler thread and push delivery.
     */
    private final static Object lock = new Object();


	/** 
	 * @param codes
	 * @return codes的deep copy
	 */
	private static List<SecurityCode> copyCodeInfos(List<SecurityCode> codes)
	{
		// Copies each non-null code into a new SecurityCode built from its code and type, so the
		// stored state does not share element objects with the listener's own list. Null entries
		// are dropped, and null or empty input gives an empty list.
		List<SecurityCode> copied = new ArrayList<SecurityCode>();
		if (codes == null || codes.size() == 0)
		{
			return copied;
		}

		for (SecurityCode code : codes)
		{
			if (code != null)
			{
				copied.add(new SecurityCode(code.getCode(), code.getCodeType()));
			}
		}
		return copied;
	}

	public static void shutdown()
	{
		// With CallerRunsPolicy, tasks submitted after shutdown are discarded rather than run, so
		// later register and unregister calls have no effect.
		executor.shutdown();
	}

	/**
	 * Reads the map directly, so a registration still waiting in the executor queue is not visible
	 * here yet.
	 */
	public static synchronized boolean hasListener(QuoteListener listener)
	{
        synchronized (lock)
        {
            return codesByListener.containsKey(listener) ? true : false;
        }
	}

    /**
     * 对不同市场分别维护需要订阅的行情的证券代码列表
     */
    private static final Category2[] marketTypes = { Category2.NORMAL, Category2.HK, Category2.BOND };
    /**
     * Pre-filled with an empty list for each of the three categories, so addCodeToMarket and
     * removeCodeFromMarket can call get without a null check.
     */
    private static final ConcurrentHashMap<Category2, List<SecurityCode>> codesByMarket = new ConcurrentHashMap<Category2, List<SecurityCode>>()
    {
        {
            for (Category2 type : marketTypes)
            {
                put(type, new ArrayList<SecurityCode>());
            }
        }
    };
    /**
     * Records which categories were registered at the last refresh, so a category is cleared only
     * when it was subscribed and has since lost all its codes.
     */
    private static final ConcurrentHashMap<Category2, Boolean> subscribedFlags = new ConcurrentHashMap<Category2, Boolean>()
    {
        {
            for (Category2 type : marketTypes)
            {
                put(type, false);
            }
        }
    };

    /**
     * The code type is checked before the code text, so a type of 8451 always gives HK. Otherwise
     * a code that passes StringUtils2.checkSecurity and starts with "1318" gives BOND, and
     * everything else is NORMAL.
     */
    private static Category2 getMarketType(SecurityCode code)
    {
        // 港股代码类型
        if (8451 == code.getCodeType())
        {
            return Category2.HK;
        }
        else if (StringUtils2.checkSecurity(code) && code.getCode().startsWith("1318"))
        {
            return Category2.BOND;
        }
        return Category2.NORMAL;
    }

    private static void addCodeToMarket(SecurityCode code)
    {
        if (code == null)
        {
            return;
        }
        // Called only when a code gets its first listener, so each market list holds a code once
        // as long as the two maps stay in step.
        codesByMarket.get(getMarketType(code)).add(code);
    }

    private static void removeCodeFromMarket(SecurityCode code)
    {
        if (code == null)
        {
            return;
        }
        codesByMarket.get(getMarketType(code)).remove(code);
    }

    /**
	 * <pre>
	 * 注册监听者，调用即可修改对应的监听者列表。
	 * 同时对不同的市场进行订阅：
	 * 1）订阅分沪深市场、港股市场、债券市场；
	 * 2）订阅需要带上证券所属市场信息
	 * </pre>
	 * @param listener
	 *            需要看行情的监听者
	 */
	public static void subscribe(QuoteListener listener) {
		registerListener(listener);
	}

	/**
	 * Returns as soon as the task is queued; the maps change later on the executor thread, so
	 * callers cannot rely on the registration being in place on return.
	 */
	public static synchronized void registerListener(final QuoteListener listener)
	{
		executor.execute(new Runnable() {
			@Override
			public void run() {
                synchronized (lock)
                {
					// The count is taken before updateSubscription stores the listener, so the
					// connection receiver is registered only once the first listener is stored.
					boolean wasEmpty = codesByListener.size() <= 0;
					boolean changed = updateSubscription(listener);
					if (wasEmpty && codesByListener.size() > 0)
					{
						ConnectionTracker.QUOTE.registerReceiver(quoteListener);
					}
					
				    // A refresh is scheduled only when some code gained its first listener or lost
				    // its last one; adding a listener to a code that is already watched leaves the
				    // server-side subscription unchanged.
				    if (changed)
                    {
                        scheduleRefresh();
                    }
                }
			}
		});
	}

	/**
	 * 加入一个provider对应的订阅（如果还尚未订阅）
	 * @param code
	 *            需要订阅的证券代码
	 * @param listener
	 *            需要进行注册的监听者
	 * @return 是否发生了订阅更改
	 */
	private static boolean addListenerForCode(SecurityCode code,
			QuoteListener listener)
	{
		if (code == null)
		{
			return false;
		}

		// A code that already has listeners returns false, because its subscription already
		// exists. A listener whose code list holds the same code twice is appended twice.
		LinkedList<QuoteListener> listeners = listenersByCode.get(code);
		if (listeners != null)
		{
			listeners.add(listener);
            return false;
		} else
		{
			listeners = new LinkedList<QuoteListener>();
			listeners.add(listener);
			listenersByCode.put(code, listeners);
			addCodeToMarket(code);
            return true;
		}
	}

	/**
	 * 注销listener对code的监听
	 * 
	 * @return 当单code不再被别的provider监听时，需要删除订阅
	 */
	private static boolean removeListenerForCode(SecurityCode code,
			QuoteListener listener)
	{
		LinkedList<QuoteListener> listeners = listenersByCode.get(code);
		if (listeners != null)
		{
			// With a single remaining listener, the code's entry and its market listing are
			// removed, and true tells the caller that the subscription must shrink. With more
			// listeners, only this listener is taken out and false is returned.
			if (listeners.size() == 1)
			{
				listenersByCode.remove(code);
				removeCodeFromMarket(code);
				return true;
			} else
			{
				listeners.remove(listener);
			}
		}
		return false;
	}

	/**
	 * 更新订阅信息，订阅发生更改时返回true
	 */
	private static boolean updateSubscription(QuoteListener listener)
	{
		// Compares the codes stored for the listener with what getCodeInfos returns now, using
		// SecurityCode equality. Example: with old codes [A, B] and new codes [B, C], A is missing
		// from the new list so the listener is removed from it; B is in both and is dropped from
		// the new list; the second loop then adds the listener only for C. The result is true if
		// any code gained its first listener or lost its last one.
		boolean changed = false;
		List<SecurityCode> oldcodes = codesByListener.get(listener);
        List<SecurityCode> newcodes = copyCodeInfos(listener.getCodeInfos());
        int i = 0;
		// A listener with no stored codes and an empty new list is never put into codesByListener,
		// so registerListener sees no first listener and schedules nothing.
		if (oldcodes == null || oldcodes.size() == 0)
		{
			if (newcodes.size() > 0)
			{
				codesByListener.put(listener, newcodes);
                for (i = 0; i < newcodes.size(); ++i)
				{
					if (addListenerForCode(newcodes.get(i), listener))
					{
						if (!changed)
						{
							changed = true;
						}
					}
				}
			}
        } else
        {
            for (i = 0; i < oldcodes.size(); ++i)
            {
                SecurityCode code = oldcodes.get(i);
                if (!newcodes.contains(code))
                {
                    if (removeListenerForCode(code, listener) && !changed)
                    {
                        changed = true;
                    }
                }
                else
                {
                    newcodes.remove(code);
                }
            }
            for (i = 0; i < newcodes.size(); ++i)
			{
				if (addListenerForCode(newcodes.get(i), listener))
				{
					if (!changed)
					{
						changed = true;
					}
				}
			}
			// 始终保存监听者当前的证券代码列表，保证与监听者列表一致
			codesByListener.put(listener, copyCodeInfos(listener.getCodeInfos()));
		}
        return changed;
	}

    private static Handler handler = null;
	/**
	 * Starts one dedicated looper thread when the class loads, so refresh work never runs on the
	 * caller's thread.
	 */
	static
	{
		HandlerThread thread = new HandlerThread("autopush");
		thread.start();
		handler = new Handler(thread.getLooper());
	}
	private static Runnable refreshTask = null;
	private static void scheduleRefresh()
	{
		// Cancelling the previous task before posting a new one means only the last call within
		// refreshDelayMs runs. The task reads the maps under the lock when it runs, not when it is
		// scheduled.
		handler.removeCallbacks(refreshTask);
		refreshTask = new Runnable() {
			@Override
			public void run() {
                synchronized (lock)
                {
					// 如果当前没有证券则取消全部订阅
                    if (listenersByCode.keySet().size() == 0)
					{
                        // With no codes left at all, every flag is reset and the ALL category is
                        // cleared in a single call.
                        for (Category2 type : marketTypes)
                        {
                            subscribedFlags.put(type, false);
                        }
                        WinnerApplication.getInstance().getTradeMacs().clearCategory(Category2.ALL);
					}
					else
					{
                        for (Category2 type : marketTypes)
                        {
                            // Each category with codes is registered again with its full current
                            // list, joined by MarketCodes.joinCodes, even if it was already
                            // subscribed. A category that has emptied since the last refresh is
                            // cleared once and its flag is reset.
                            if (codesByMarket.get(type).size() > 0)
                            {
                                subscribedFlags.put(type, true);
                                WinnerApplication.getInstance().getTradeMacs().registerSitesByCategory(
                                        pushCallback,
                                        com.wellebex.armo.market.MarketCodes.joinCodes(codesByMarket.get(type)),
                                        type);
                            }
                            else if (subscribedFlags.get(type))
                            {
                                subscribedFlags.put(type, false);
                                WinnerApplication.getInstance().getTradeMacs().clearCategory(type);
                            }
                        }
                    }
                }
			}
		};
		handler.postDelayed(refreshTask, refreshDelayMs);
	}

	/**
	 * 监听注销，可用于无需看行情的时候注销监听者。
	 * 
	 * @param listener
	 *            需要注销行情的监听者
	 */
	public static synchronized void unregisterListener(final QuoteListener listener)
	{
		// Queued behind earlier tasks, so a registration submitted before this call has been
		// applied by the time it runs, unless a full queue made either call run on its caller's
		// thread. A listener missing from codesByListener is ignored.
		executor.execute(new Runnable() {
			@Override
			public void run() {
                synchronized (lock)
                {
                    if (codesByListener.containsKey(listener))
                    {
                        List<SecurityCode> codes = codesByListener.get(listener);
                        boolean levelChanged = false;
                        if (codes != null && codes.size() != 0)
                        {
                            for (SecurityCode code : codes)
                            {
                                if (code == null)
									continue;
                                boolean subChanged = removeListenerForCode(code, listener);
                                if (subChanged && !levelChanged)
                                {
                                    levelChanged = true;
                                }
                            }
                        }
                        // The listener is removed even when none of its codes changed the
                        // subscription.
                        codesByListener.remove(listener);
                        if (levelChanged)
                        {
                            scheduleRefresh();
                        }

                        // Once the last listener is gone, the connection receiver is dropped,
                        // mirroring its registration in registerListener.
                        if (codesByListener.size() <= 0) {
                            ConnectionTracker.QUOTE.unregisterReceiver(quoteListener);
                        }

                    }
                }
			}
		});
	}

	/**
	 * <pre>
	 * 行情推送处理线程，把推送数据分发给对应的监听者。
	 * </pre>
	 */
    static class PushTask implements Runnable
    {
        ResponseMessage message;

        public PushTask(ResponseMessage message)
        {
            this.message = message;
        }

        @Override
        public void run()
        {
            MainPushData data = null;
            int funcId = message.getFunctionId();
            synchronized (lock)
            {
                // The function id selects the decoder for the payload; any id other than 101, 205
                // or 107 leaves data null, and the message is ignored.
                if (funcId == 101)
                {
                    data = new MainPushData(message.getPayload());
                }
                else if (funcId == 205)
                {
                    data = new FiveLevelQuote(message.getPayload());
                }
                else if (funcId == 107)
                {
                    data = new MainPushListReply(message.getPayload());
                }

                if (data != null && data.getPacket() != null)
                {
                    // 需要包裹起来的都是单推送 组合推送不用包裹只需要遍历所有监听者
                    if (data.getRecordCount() == 1)
                    {
                        // For a single record, reset followed by next moves to that record so its
                        // security can be read. Listeners are looked up with a fresh SecurityCode
                        // built from code and type, the same way the map keys are stored.
                        data.reset();
                        data.next();
                        final SecurityCode info = data.getCurrentSecurity();
                        if (info != null)
                        {
                            // 取出监听这个code的所有监听者，并且通知
                            List<QuoteListener> listeners = listenersByCode.get(new SecurityCode(info.getCode(), info.getCodeType()));
                            if (listeners != null)
                            {
                                // Listeners run on the executor thread while the lock is held, so
                                // a slow listener delays registration changes and refreshes.
                                for (QuoteListener l : listeners)
                                {
                                    l.onQuotePush(data);
                                }
                            }
                        }
                    }
                    // 否则所有订阅者都必须处理所有的推送 某个不处理的则应该自他自己的地方去掉对应监听者所有的code保证不收到多余推送。
                    else
                    {
                        // Multi-record pushes go to every registered listener, and each one must
                        // pick out its own codes.
                        for (QuoteListener obj : codesByListener.keySet())
                        {
                            obj.onQuotePush(data);
                        }
                    }
                }
            }
        }
    }

	/**
	 * <pre>
	 * pc接口的行情推送回调
	 * </pre>
	 */
	private static MessageListener pushCallback = new MessageListener()
	{
		@Override
		public void onMessage(ResponseMessage message)
		{
            // Pushes that arrive after shutdown are dropped here instead of being handed to the
            // executor.
            if (!QuotePushManager.executor.isShutdown())
            {
                QuotePushManager.executor.execute(new PushTask(message));

            }
		}
	};

	/**
	 * <pre>
	 * 断连自动续订
	 * </pre>
	 */
	private static final ConnectionStatusReceiver quoteListener = new ConnectionStatusReceiver()
	{

		@Override
		public StatusView getCallback()
		{
			return null;
		}

        @Override
        public void onSuccessful()
        {
            // After a reconnect the refresh passes through the executor and then the delayed
            // handler, so every category that still has codes is registered again.
            executor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    scheduleRefresh();
                }
            });
        }
    };
}
