package com.cylelor.network.configs;

import com.cylelor.network.connections.ConnectionListener;
import com.cylelor.network.services.Service;
import com.cylelor.network.tasks.connect.NetworkConnectListener;

/**
 * Settings of one kind of connection. Methods taking "right" (or SSL) have one value for the trade
 * connection (true) and one for the quote connection (false).
 */
public interface ConnectionConfig {

    String getCharset();

    String getClientType();

    String getClientUnique();

    String getClientVersion();

    NetworkConnectListener getConnectListener(boolean right);

    ConnectionListener getConnectionListener(boolean right);

    String getEncrypt();

    byte[] getKeyBytes();

    byte[] getLicenseBytes();

    boolean getLogPacketJug();

    String getMarkId();

    short getProtocolType();

    int getSSLConnTimeout();

    String getSSLPWD();

    Service getService(boolean right);

    int getStrategyCode(boolean right);

    int getTcpConnTimeout();

    ConnectionType getType();

    boolean isOpenCodeFilter();

    void setCharset(String charset);

    void setConnectListener(NetworkConnectListener connectListener, boolean right);

    void setConnectionListener(ConnectionListener connectionListener, boolean right);

    void setEncrypt(String encrypt);

    void setLicenseBytes(byte[] licenseBytes);

    void setLogPacketJug(boolean logPacketJug);

    void setMarkId(String markId);

    void setOpenCodeFilter(boolean openCodeFilter);

    void setProtocolType(short protocolType);

    void setSSLPWD(String pwd);
}
