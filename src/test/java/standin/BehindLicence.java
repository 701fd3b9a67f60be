/* Test helper, not a stand-in: lets a test or try begin behind the licence checks of the older SDK stack (TradeRequestSender -> MacsNetManager -> NetworkService), which stay in force in every run of the program. Only a test's own call of begin() changes anything; nothing in src/main or stubs/ calls it, no key is made, and the stand-in gateway still refuses the licence authentication (function 32). */
package standin;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.wellebex.armo.sdk.common.net.NetworkService;
import com.wellebex.armo.sdk.impl.net.NetChannel;
import com.wellebex.armo.sdk.impl.net.SslChannel;
import com.wellebex.armo.sdk.interfaces.net.NetworkStatusListener;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.network.MacsNetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * begin(): from then on the older stack's quote and trade connections get a plain connection to the
 * stand-in gateway that starts where the SSL handshake (the client key key.dat) and the licence
 * authentication (function 32) have ended; everything after those steps runs as the app wrote it.
 * end(): the checks are in force again and the older stack's connections are closed, so no later
 * test runs on one opened here. The shadows below are registered for every test in
 * robolectric.properties and pass the real steps through while no test has begun.
 */
public final class BehindLicence {

    private static volatile boolean behind;

    private BehindLicence() {
    }

    public static void begin() {
        // each test has a new Application while the older stack's connections, queue and site
        // lists are static: a connection an earlier test left is closed, and the runtime settings
        // are made here, on the test's thread, as a fresh process makes them on its first send,
        // not on the connection's thread when it connects
        MacsNetManager.stopAllConnection();
        WinnerApplication.getInstance().getRuntimeConfig();
        behind = true;
    }

    public static void end() {
        behind = false;
        MacsNetManager.stopAllConnection();
    }

    /** The licence step of NetworkService's connections: behind it, the connection goes on as after an accepted authentication. */
    @Implements(NetworkService.class)
    public static class LicenceStep {

        @RealObject
        private NetworkService real;

        @Implementation
        public boolean doLogin(NetChannel.RecvRunnable recRun) {
            if (!behind) {
                return reflector(NetworkServiceSteps.class, real).doLogin(recRun);
            }
            real.setNetworkAvaliable();
            NetworkStatusListener listener = reflector(NetworkServiceSteps.class, real).getStatusListener();
            if (listener != null) {
                listener.onAuthenticate(0);
            }
            return true;
        }
    }

    /** The SSL step of the trade connection: behind it, a plain socket to the same address and SSL port. */
    @Implements(SslChannel.class)
    public static class SslStep {

        @RealObject
        private SslChannel real;

        @Implementation
        protected boolean connect() {
            if (!behind) {
                return reflector(SslChannelSteps.class, real).connect();
            }
            // connected on its own thread while this one polls every 50 ms, as the channel's own
            // connect does, so the connection comes up no sooner than the SSL one would
            final Socket socket = new Socket();
            final AtomicBoolean finished = new AtomicBoolean();
            final AtomicBoolean connected = new AtomicBoolean();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        socket.setSoTimeout(10000);
                        socket.connect(new InetSocketAddress(real.getAddr().getIp(), real.getAddr().getSslPort()), 10000);
                        socket.setTcpNoDelay(true);
                        connected.set(true);
                    } catch (IOException e) {
                        // not connected
                    }
                    finished.set(true);
                }
            }).start();
            for (int i = 0; i < 100 && !finished.get(); i++) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return false;
                }
            }
            if (!connected.get()) {
                return false;
            }
            reflector(ChannelFields.class, real).setSocket(socket);
            return true;
        }
    }

    @ForType(NetworkService.class)
    interface NetworkServiceSteps {
        @Direct
        boolean doLogin(NetChannel.RecvRunnable recRun);

        @Accessor("mNetWorkStatusListener")
        NetworkStatusListener getStatusListener();
    }

    @ForType(SslChannel.class)
    interface SslChannelSteps {
        @Direct
        boolean connect();
    }

    @ForType(NetChannel.class)
    interface ChannelFields {
        @Accessor("mSocket")
        void setSocket(Socket socket);
    }
}
