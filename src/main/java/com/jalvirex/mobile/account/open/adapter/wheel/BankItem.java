package com.jalvirex.mobile.account.open.adapter.wheel;

import java.util.List;

/**
 * One row of a list picker (bank, open mode, province, city, branch, profession): an id and the
 * name shown, with the event type and red packet of a bank, the optional info of a branch (its
 * default flag) and the rows of a second column.
 */
public class BankItem {
    private int id;
    private String name;
    private int type;
    private String redPacket;
    private Object optionalInfo;
    private List<BankItem> children;

    public BankItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public BankItem(int id, String name, int type, String redPacket) {
        this(id, name);
        this.type = type;
        this.redPacket = redPacket;
    }

    public BankItem(int id, String name, Object optionalInfo) {
        this(id, name);
        this.optionalInfo = optionalInfo;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getRedPacket() {
        return redPacket;
    }

    public Object getOptionalInfo() {
        return optionalInfo;
    }

    public List<BankItem> getChildren() {
        return children;
    }
}
