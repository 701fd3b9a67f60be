/*
 * The gateway's message contract: routing and function ids, session and login data, system
 * parameters, cancellation, and turning the message into bytes and back.
 */
package com.wellebex.armo.core.api.message.request;

import com.wellebex.armo.core.api.message.dataset.DatasetList;
import com.wellebex.armo.sdk.api.data.DataSource;

import java.io.UnsupportedEncodingException;

/**
 * A key/value message of the gateway: numbered fields written as {@code key=value\0}, its body
 * (field 8), and the system parameters it carries.
 */
public interface Message {

	int getSeatNo();

	void setSessionNo(int sessionNo);

	int getSessionNo();

	void setDataSource(DataSource dataSource);

	DataSource getDataSource();

	void putInt(String key, int value);

	void setLast(boolean isLast);

	/**
	 * Reads from the start offset on. Both decode and encode declare UnsupportedEncodingException,
	 * which Java raises for a charset name it does not support; setCharset takes such a name.
	 */
	void decode(byte[] message, int start) throws UnsupportedEncodingException;

	byte[] encode() throws UnsupportedEncodingException;

	int getFunctionId();

	void setFunctionId(int functionId);

	/**
	 * Token and login id are set together and read back on their own through getTokenId and
	 * getLoginId.
	 */
	void setLoginInfo(String token, String loginId);

	String getLoginId();

	String getTokenId();

	void setSource(int source);

	int getSource();

	void setActionProcess(String action, String process);

	boolean cancel();

	boolean isCancelled();

	void lock();

	void setType(int type);

	int getType();

	void putSystemParam(String key, String value);

	int getProtocolNo();

	void setTimeout(int timeout);

	byte[] getBody();

	void setSrcNodeCode(String srcNodeCode);

	int getTag46();

	void setVtk(String vtk);

	String getVtk();

	void setCharset(String charset);

	String getMarkId();

	DatasetList getRecordSet();
}
