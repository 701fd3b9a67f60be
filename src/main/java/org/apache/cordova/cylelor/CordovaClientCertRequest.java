/*
 * Adapts Android WebView's ClientCertRequest to ICordovaClientCertRequest by forwarding every
 * call, unchanged, to the wrapped request.
 */
package org.apache.cordova.cylelor;

import android.webkit.ClientCertRequest;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class CordovaClientCertRequest implements ICordovaClientCertRequest {

    /**
     * Set once in the constructor; a null argument makes every later call throw
     * NullPointerException.
     */
    private final ClientCertRequest request;

    public CordovaClientCertRequest(ClientCertRequest request) {
        this.request = request;
    }

    @Override
    public void cancel() {
        request.cancel();
    }

    @Override
    public String getHost() {
        return request.getHost();
    }

    @Override
    public String[] getKeyTypes() {
        return request.getKeyTypes();
    }

    @Override
    public int getPort() {
        return request.getPort();
    }

    @Override
    public Principal[] getPrincipals() {
        return request.getPrincipals();
    }

    @Override
    public void ignore() {
        request.ignore();
    }

    @Override
    public void proceed(PrivateKey privateKey, X509Certificate[] chain) {
        // Hands the chosen private key and certificate chain to WebView so it can answer the
        // server's client certificate request.
        request.proceed(privateKey, chain);
    }
}
