/*
 * Wraps one token string, set once in the constructor and read-only afterwards.
 */
package com.jalvirex.mobile.account.open.event;

public class TokenPayload {
  private String token;

  public TokenPayload(String token) {
    this.token = token;
  }

  public String getToken() {
    return token;
  }
}
