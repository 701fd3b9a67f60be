/* Stand-in for Apache Cordova (renamed here to org.apache.cordova.cylelor; the served framework 10.x needs androidx AppCompat, which Maven Central does not serve): only the members the app calls. */
package org.apache.cordova.cylelor;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/** A server's request for a client certificate. */
public interface ICordovaClientCertRequest {
    void cancel();

    String getHost();

    String[] getKeyTypes();

    int getPort();

    Principal[] getPrincipals();

    void ignore();

    void proceed(PrivateKey privateKey, X509Certificate[] chain);
}
