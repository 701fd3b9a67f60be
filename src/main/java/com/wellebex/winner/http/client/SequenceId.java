/*
 * Numbers each request from a shared static counter that runs from 100 to 499.
 */
package com.wellebex.winner.http.client;

/**
 * 为每个输入输出进行编码
 */
public class SequenceId {

    private static int nextId = 100;
    private int id;
    private int status;

    public SequenceId() {
        id = nextId++;
        // After 499 the counter reaches 500, so the id is reset to 100 and the next id is 101.
        if (id >= 500) {
            id = 100;
            nextId = 101;
        }
    }

    public int getId() {
        return id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

}
