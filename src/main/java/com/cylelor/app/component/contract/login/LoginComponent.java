package com.cylelor.app.component.contract.login;

/**
 * Looked up under "LoginComponent" by the adviser shop for the signed-in user; no component
 * registers one, so the shop treats the user as signed out.
 */
public interface LoginComponent {
    boolean isAuthenticated();

    boolean isLoggedIn();

    String getCrmAuth();

    String getMobile();

    String getUserId();
}
