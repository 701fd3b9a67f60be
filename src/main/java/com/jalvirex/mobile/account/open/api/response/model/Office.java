/*
 * Mutable office record with an id, a name and a default flag, plus value equality and a matching
 * hash.
 */
package com.jalvirex.mobile.account.open.api.response.model;

public class Office {
    private int id;
    private String name;
    private boolean isDefault;

    /**
     * Overriding this in a subclass lets it refuse equality with plain Office instances, because
     * equals checks it on the other object.
     */
    protected boolean canEqual(Object other) {
        return other instanceof Office;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Office)) return false;
        Office office = (Office) o;
        if (!office.canEqual(this)) return false;
        if (this.getId() != office.getId()) return false;
        String this$name = this.getName();
        String other$name = office.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name))
            return false;
        // The flag is compared last, only after id and name already match.
        return this.isDefault() == office.isDefault();
    }

    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getId();
        String $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        // Booleans add 79 for true and 97 for false. For id 0, a null name and not default the
        // result is 59, then 59*59+43=3524, then 3524*59+97=208013.
        result = result * PRIME + (this.isDefault() ? 79 : 97);
        return result;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String toString() {
        return "Office(id=" + this.getId() + ", name=" + this.getName() + ", isDefault=" + this.isDefault() + ")";
    }
}
