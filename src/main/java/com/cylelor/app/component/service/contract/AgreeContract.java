package com.cylelor.app.component.service.contract;

/**
 * Registered by ShopComponent under "AgreeContract": the user agreed to the adviser shop's risk
 * terms, so the waiting screen moves on.
 */
public interface AgreeContract {
    void onAgree();
}
