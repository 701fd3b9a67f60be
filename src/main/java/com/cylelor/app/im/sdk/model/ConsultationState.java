/*
 * Lists the lifecycle states of a consultation; NONE is the default.
 */
package com.cylelor.app.im.sdk.model;

public enum ConsultationState {
    NONE, SUCCESS, FINISH, FAILURE, STARTING, PREPARE
}
