/*
 * A success flag, spelled sucess, and a message; AnnouncementResponse builds on it.
 */
package com.drateto.core.response;

public class RegisterResponse extends Response {
    public boolean sucess;
    public String message;
}
