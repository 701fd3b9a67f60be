/* Stand-in for the Eno push SDK (com.eno, not served by any registry): only the members the app calls. The push server cannot be reached here: no connection is made and no message is delivered. */
package com.eno.utils;

import java.util.ArrayList;
import java.util.List;

/** A result set from the server: field descriptors and rows of text cells, read with a cursor. */
public class TCRS {
    /** One field's type, name and description. */
    public static class Field {
        public int fieldType;
        public String fieldName;
        public String FieldDesc;
    }

    private final List<Field> fields = new ArrayList<Field>();
    private final List<String[]> rows = new ArrayList<String[]>();
    private int cursor;

    public int getFields() { return fields.size(); }

    public Field getField(int index) { return fields.get(index); }

    public void moveFirst() { cursor = 0; }

    public void moveNext() { cursor++; }

    public boolean IsEof() { return cursor >= rows.size(); }

    public String toString(int fieldIndex) { return rows.get(cursor)[fieldIndex]; }
}
