/*
 * Holds a response body, which is null on failure, with the request's SequenceId. getSequenceId
 * returns that id's status, or 0 when there is no id.
 */
package com.wellebex.winner.http.client;

public class Response2 {

    private byte[] body;
    private SequenceId sequence;

    public Response2(SequenceId sequence, byte[] bytes) {
        this.sequence = sequence;
        this.body = bytes;
    }

    public int getSequenceId() {
        return sequence != null ? sequence.getStatus() : 0;
    }

    public byte[] getBody() {
        return body;
    }


}
