/* Stand-in servers' data: one plain CSV file under stubs/data (a header line, then one line per row; fields may be quoted with "), held in memory for the run. What a request changes is changed here and shows in later answers; the file itself is never written. */
package standin.data;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The rows of one data file, each a map from column to value in the file's column order. */
public class Table {

    private final List<String> columns = new ArrayList<>();

    private final List<Map<String, String>> rows = new ArrayList<>();

    public static Table load(File file) {
        Table table = new Table();
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data file missing: " + file, e);
        }
        for (String line : lines) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            List<String> fields = split(line);
            if (table.columns.isEmpty()) {
                table.columns.addAll(fields);
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < table.columns.size(); i++) {
                row.put(table.columns.get(i), i < fields.size() ? fields.get(i) : "");
            }
            table.rows.add(row);
        }
        return table;
    }

    private static List<String> split(String line) {
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                if (quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else {
                    quoted = !quoted;
                }
            } else if (c == ',' && !quoted) {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        fields.add(field.toString());
        return fields;
    }

    public List<String> columns() {
        return Collections.unmodifiableList(columns);
    }

    /** The rows themselves (not a copy): callers that change them synchronize on the table. */
    public List<Map<String, String>> rows() {
        return rows;
    }

    /** The rows whose column holds the value. */
    public synchronized List<Map<String, String>> where(String column, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (value.equals(row.get(column))) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first row whose column holds the value, null if none. */
    public synchronized Map<String, String> first(String column, String value) {
        List<Map<String, String>> found = where(column, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a row (columns it lacks stay empty) and answers it. */
    public synchronized Map<String, String> add(Map<String, String> values) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String column : columns) {
            row.put(column, "");
        }
        row.putAll(values);
        rows.add(row);
        return row;
    }

    /** Rows start..start+count of the list, as a list pages it. */
    public static <T> List<T> page(List<T> list, int start, int count) {
        int from = Math.max(0, Math.min(start, list.size()));
        int to = count <= 0 ? list.size() : Math.min(list.size(), from + count);
        return new ArrayList<>(list.subList(from, to));
    }

    /** The rows sorted by a column, as numbers where both values are numbers. */
    public static List<Map<String, String>> sorted(List<Map<String, String>> list, final String column, boolean descending) {
        List<Map<String, String>> copy = new ArrayList<>(list);
        Comparator<Map<String, String>> order = new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                String x = a.get(column) == null ? "" : a.get(column);
                String y = b.get(column) == null ? "" : b.get(column);
                try {
                    return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
                } catch (NumberFormatException e) {
                    return x.compareTo(y);
                }
            }
        };
        Collections.sort(copy, descending ? Collections.reverseOrder(order) : order);
        return copy;
    }
}
