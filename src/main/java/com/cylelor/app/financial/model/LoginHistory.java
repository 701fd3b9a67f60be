/*
 * Holds a list of UserInfo2 entries, with Lombok-generated accessors.
 */
package com.cylelor.app.financial.model;

import com.cylelor.app.financial.account.UserInfo2;

import java.util.ArrayList;

@lombok.Data
public class LoginHistory {
    private ArrayList<UserInfo2> users;
}
