/*
 * Gives the MACS connection type a ConnectionConfig by passing every call except getType on to the
 * manager that ConnectionConfigManager returns for ConnectionType.MACS. The class holds no
 * settings of its own. Each getter and setter looks that manager up again on every call, so a
 * value written through a setter is read back by the matching getter only as far as the manager
 * keeps it. Callers reach the class through getInstance, which returns the object built when the
 * class loads.
 */
package com.wellebex.armo.sdk.common.config;

import com.cylelor.network.configs.ConnectionConfig;
import com.cylelor.network.configs.ConnectionConfigManager;
import com.cylelor.network.configs.ConnectionType;
import com.cylelor.network.connections.ConnectionListener;
import com.cylelor.network.services.Service;
import com.cylelor.network.tasks.connect.NetworkConnectListener;

public class MacsConnectionConfig implements ConnectionConfig {

    /**
     * Created eagerly during class initialisation, so getInstance needs no locking and never
     * returns null.
     */
    private static final MacsConnectionConfig INSTANCE = new MacsConnectionConfig();


    public static MacsConnectionConfig getInstance() {
        return INSTANCE;
    }

    @Override
    public String getCharset() {
        // Every delegating method repeats this lookup instead of caching the manager, so the
        // object that getInstance(ConnectionType.MACS) returns at call time is the one consulted.
        return ConnectionConfigManager.getInstance(ConnectionType.MACS).getCharset();
    }

    /**
     * 客户端终端类型
     */
    @Override
    public String getClientType() {
        return ConnectionConfigManager.getInstance(ConnectionType.MACS).getClientType();
    }

    /**
     * 客户端唯一标识
     */
    @Override
    public String getClientUnique() {
        return ConnectionConfigManager.getInstance(ConnectionType.MACS).getClientUnique();
    }

    @Override
    public String getClientVersion() {
        return ConnectionConfigManager.getInstance(ConnectionType.MACS).getClientVersion();
    }

    @Override
    public NetworkConnectListener getConnectListener(boolean right){
        // The right flag is passed through unchanged, and the same holds for
        // getConnectionListener, getService, getStrategyCode and the two listener setters, so each
        // flag value reaches the manager as given.
        return ConnectionConfigManager.getInstance(ConnectionType.MACS).getConnectListener(right);
    }

    @Override
    public ConnectionListener getConnectionListener(boolean right){
        return ConnectionConfigManager.getInstance(ConnectionType.MACS).getConnectionListener(right);
    }

    @Override
    public String getEncrypt() {
        return ConnectionConfigManager.getInstance(ConnectionType.MACS).getEncrypt();
    }

    @Override
    public byte[] getKeyBytes() {
        return ConnectionConfigManager.getInstance(ConnectionType.MACS).getKeyBytes();
    }

    /**
     * 授权证书
     *
     * @return 证书字节数组
     */
    @Override
    public byte[] getLicenseBytes() {
        return ConnectionConfigManager.getInstance(ConnectionType.MACS).getLicenseBytes();
    }

    /**
     * 日志输出包内容
     */
    @Override
    public boolean getLogPacketJug() {
        return ConnectionConfigManager.getInstance(ConnectionType.MACS).getLogPacketJug();
    }

    /**
     * 获取应用标识码
     */
    @Override
    public String getMarkId() {
        return ConnectionConfigManager.getInstance(ConnectionType.MACS).getMarkId();
    }

    /**
     * 协议类型
     */
    @Override
    public short getProtocolType() {
        return ConnectionConfigManager.getInstance(ConnectionType.MACS).getProtocolType();
    }

    /**
     * ssl连接超时时间
     */
    @Override
    public int getSSLConnTimeout() {
        // The timeout comes back as the manager's int value unchanged; this class applies no unit
        // conversion or default.
        return ConnectionConfigManager.getInstance(ConnectionType.MACS).getSSLConnTimeout();
    }

    /**
     * ssl证书密码
     */
    @Override
    public String getSSLPWD() {
        return ConnectionConfigManager.getInstance(ConnectionType.MACS).getSSLPWD();
    }

    @Override
    public Service getService(boolean right){

        return ConnectionConfigManager.getInstance(ConnectionType.MACS).getService(right);
    }

    @Override
    public int getStrategyCode(boolean right){
        return ConnectionConfigManager.getInstance(ConnectionType.MACS).getStrategyCode(right);
    }

    /**
     * tcp连接超时时间
     */
    @Override
    public int getTcpConnTimeout() {
        return ConnectionConfigManager.getInstance(ConnectionType.MACS).getTcpConnTimeout();
    }

    /**
     * 连接协议类型
     */
    @Override
    public ConnectionType getType() {
        // The only member that does not consult the manager: the type is fixed to MACS here.
        return ConnectionType.MACS;
    }

    /**
     * 数据包中指定字段进行编码
     */
    @Override
    public boolean isOpenCodeFilter() {
        return ConnectionConfigManager.getInstance(ConnectionType.MACS).isOpenCodeFilter();
    }

    @Override
    public void setCharset(String charset) {
        // Setters write straight into the MACS manager object, so, as far as getInstance returns
        // the same object each time, a change here is also seen by code that reads through
        // ConnectionConfigManager directly rather than through this class.
        ConnectionConfigManager.getInstance(ConnectionType.MACS).setCharset(charset);
    }

    @Override
    public void setConnectListener(NetworkConnectListener connectListener,boolean right) {
        ConnectionConfigManager.getInstance(ConnectionType.MACS).setConnectListener(connectListener,right);
    }

    @Override
    public void setConnectionListener(ConnectionListener connectionListener,boolean right) {
        ConnectionConfigManager.getInstance(ConnectionType.MACS).setConnectionListener(connectionListener,right);
    }


    @Override
    public void setEncrypt(String encrypt){
        ConnectionConfigManager.getInstance(ConnectionType.MACS).setEncrypt(encrypt);
    }

    @Override
    public void setLicenseBytes(byte[] licessbyte){
        // The array is handed over as received; null or empty input is not checked here, so its
        // handling rests with the manager.
        ConnectionConfigManager.getInstance(ConnectionType.MACS).setLicenseBytes(licessbyte);
    }

    @Override
    public void setLogPacketJug(boolean logPacketJug) {
        ConnectionConfigManager.getInstance(ConnectionType.MACS).setLogPacketJug(logPacketJug);
    }

    @Override
    public void setMarkId(String markid){
        ConnectionConfigManager.getInstance(ConnectionType.MACS).setMarkId(markid);
    }

    @Override
    public void setOpenCodeFilter(boolean openCodeFilter) {
        ConnectionConfigManager.getInstance(ConnectionType.MACS).setOpenCodeFilter(openCodeFilter);
    }

    @Override
    public void setProtocolType(short protocolType){
        ConnectionConfigManager.getInstance(ConnectionType.MACS).setProtocolType(protocolType);
    }

    @Override
    public void setSSLPWD(String pwd){
        ConnectionConfigManager.getInstance(ConnectionType.MACS).setSSLPWD(pwd);
    }
}
