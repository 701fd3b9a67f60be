/*
 * Answers an HTTP authentication request, either with a username and password or by cancelling.
 */
package org.apache.cordova.cylelor;

public interface ICordovaHttpAuthHandler {

    void proceed(String username, String password);

    void cancel();

}
