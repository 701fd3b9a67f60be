package com.cylelor.network.connections;

import com.cylelor.network.events.AbstractEventFactory;
import com.cylelor.network.events.Event;
import com.cylelor.network.services.Service;
import com.cylelor.network.services.ServiceAddress;
import com.cylelor.network.sessions.SessionData;
import com.cylelor.network.tasks.connect.DelaySocketKiller;
import com.cylelor.network.tasks.connect.Result;
import com.cylelor.network.tasks.connect.Task;

import java.net.Socket;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Connects to every address of a service at once and reports each result. PARALLEL_MODE_WITH_ALL
 * runs in the background and reports all; PARALLEL_MODE_WITH_FASTEST waits for the first success,
 * reports it and closes the other sockets.
 */
public class NetworkSpeeder {

    public interface NetworkSpeederListener {
        void onSpeed(Result result);
    }

    public enum SpeederMode {
        PARALLEL_MODE_WITH_FASTEST,
        PARALLEL_MODE_WITH_ALL
    }

    public static class NetworkSpeederBuildException extends Exception {
        public NetworkSpeederBuildException(String parameterName) {
            super(MessageFormat.format(
                    "Exception while building NetworkSpeeder, with missing parameter {0} which is a necessary one.",
                    parameterName));
        }
    }

    public static class Builder {
        private NetworkSpeederListener listener;
        private SpeederMode mode;
        private Service service;
        private Long hash;
        private boolean ssl = false;
        private int tcpTimeout = 5000;
        private int hbInterval = 30000;
        private AbstractEventFactory<? extends Event, ? extends SessionData> factory;
        private boolean keepSocket = false;

        public Builder hash(long value) {
            hash = value;
            return this;
        }

        public Builder listener(NetworkSpeederListener value) {
            listener = value;
            return this;
        }

        public Builder service(Service value) {
            service = value;
            return this;
        }

        public Builder SSL(boolean value) {
            ssl = value;
            return this;
        }

        public Builder TcpTimeout(int milliseconds) {
            tcpTimeout = milliseconds;
            return this;
        }

        public Builder HB(int interval) {
            hbInterval = interval;
            return this;
        }

        public Builder mode(SpeederMode value) {
            mode = value;
            return this;
        }

        public Builder factory(AbstractEventFactory<? extends Event, ? extends SessionData> value) {
            factory = value;
            return this;
        }

        /**
         * The socket of a successful result stays open (for a channel built from it).
         */
        public Builder keepSocket() {
            keepSocket = true;
            return this;
        }

        public NetworkSpeeder build() throws NetworkSpeederBuildException {
            if (listener == null) throw new NetworkSpeederBuildException("NetworkSpeederListener");
            if (mode == null) throw new NetworkSpeederBuildException("SpeederMode");
            if (service == null) throw new NetworkSpeederBuildException("Service");
            if (factory == null) throw new NetworkSpeederBuildException("EventFactory");
            if (hash == null || hash == 0) throw new NetworkSpeederBuildException("SpeederHash");
            return new NetworkSpeeder(this);
        }
    }

    /**
     * Kills the socket of one task on time out, or at once when another address won.
     */
    private static class SpeedKiller implements DelaySocketKiller {
        private KillSocketCountDown countDown;

        @Override
        public synchronized void killInMS(Socket socket, long time) {
            countDown = new KillSocketCountDown(socket, time);
            Connection.mChecker.addWaitingEvent(countDown);
        }

        @Override
        public synchronized long dismiss() {
            return countDown == null ? -1 : countDown.dismiss();
        }

        synchronized void killNow() {
            if (countDown != null) {
                countDown.dealOverTime();
            }
        }
    }

    private final Builder builder;

    private NetworkSpeeder(Builder builder) {
        this.builder = builder;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void runSpeeding() {
        List<ServiceAddress> addresses = builder.service.getAddressList();
        if (addresses.isEmpty()) {
            return;
        }
        ExecutorService executor = Executors.newFixedThreadPool(addresses.size());
        CompletionService<Result> completion = new ExecutorCompletionService<>(executor);
        List<Future<Result>> futures = new ArrayList<>();
        List<SpeedKiller> killers = new ArrayList<>();
        try {
            for (ServiceAddress address : addresses) {
                SpeedKiller killer = new SpeedKiller();
                killers.add(killer);
                futures.add(completion.submit(new Task(address, builder.hash, builder.factory, builder.keepSocket,
                        builder.ssl, builder.hbInterval, true, null, builder.tcpTimeout, killer)));
            }
            for (int i = 0; i < addresses.size(); i++) {
                Result result;
                try {
                    result = completion.poll(builder.tcpTimeout * 2L, TimeUnit.MILLISECONDS).get();
                } catch (Exception e) {
                    break;
                }
                builder.listener.onSpeed(result);
                if (builder.mode == SpeederMode.PARALLEL_MODE_WITH_FASTEST && result.type == Result.FinishType.SUCCESS) {
                    for (int k = 0; k < killers.size(); k++) {
                        if (!addresses.get(k).equals(result.address)) {
                            killers.get(k).killNow();
                        }
                    }
                    return;
                }
            }
        } finally {
            for (Future<Result> future : futures) {
                future.cancel(true);
            }
            executor.shutdown();
        }
    }

    public void speeding() {
        if (builder.mode == SpeederMode.PARALLEL_MODE_WITH_ALL) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    runSpeeding();
                }
            }, "network-speeder");
            thread.setDaemon(true);
            thread.start();
        } else {
            runSpeeding();
        }
    }
}
