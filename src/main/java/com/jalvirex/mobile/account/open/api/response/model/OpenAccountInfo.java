/*
 * Mutable holder for a single string, idFront, with value equality, a matching hash and a text
 * form.
 */
package com.jalvirex.mobile.account.open.api.response.model;

public class OpenAccountInfo {
    private String idFront;

    protected boolean canEqual(Object other) {
        return other instanceof OpenAccountInfo;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof OpenAccountInfo)) return false;
        OpenAccountInfo that = (OpenAccountInfo) o;
        // Checked on the other object so that a subclass can opt out of equality with this type.
        if (!that.canEqual(this)) return false;
        String this$idFront = this.getIdFront();
        String other$idFront = that.getIdFront();
        return this$idFront == null ? other$idFront == null : this$idFront.equals(other$idFront);
    }

    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        String $idFront = this.getIdFront();
        // There is only one field, so a null idFront hashes to 1*59+43=102, and any two null
        // instances collide and compare equal.
        result = result * PRIME + ($idFront == null ? 43 : $idFront.hashCode());
        return result;
    }

    public String getIdFront() {
        return this.idFront;
    }

    public void setIdFront(String idFront) {
        this.idFront = idFront;
    }

    public String toString() {
        return "OpenAccountInfo(idFront=" + this.getIdFront() + ")";
    }
}
