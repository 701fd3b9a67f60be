/*
 * Result holder with three constructors that each fill a different subset of fields. A field a
 * constructor leaves out stays null, or false for success.
 */
package com.jalvirex.mobile.account.open.event;

public class OperationResult {

  private String errorMsg;
  private String message;
  private boolean success;

  public OperationResult() {
  }

  public OperationResult(String errorMsg) {
    this.errorMsg = errorMsg;
  }

 /**
  * This constructor leaves errorMsg null. The errorMsg-only constructor, in turn, leaves success
  * false and message null.
  */
 public OperationResult(boolean success, String message){

        this.message = message;
        this.success = success;
    }

    public String getErrorMsg() {
    return errorMsg;
  }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
    return success;
  }
}
