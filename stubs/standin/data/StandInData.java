/* Stand-in servers' data: the folder stubs/data and the tables read from it, shared by every stand-in server of one start, so that what one server changes (an order, a transfer, a bought product) shows in the others' later answers. */
package standin.data;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** The data of one start: each table is read once from stubs/data/NAME.csv and then held in memory. */
public class StandInData {

    private final File folder;

    private final Map<String, Table> tables = new HashMap<>();

    public StandInData(File folder) {
        this.folder = folder;
    }

    /** The folder's default place: stubs/data under the checkout (the build's working folder). */
    public static File defaultFolder() {
        return new File(System.getProperty("standin.data", "stubs/data"));
    }

    /** The table of stubs/data/NAME.csv, e.g. table("market/securities"). */
    public synchronized Table table(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = Table.load(new File(folder, name + ".csv"));
            tables.put(name, table);
        }
        return table;
    }

    /** A plain file under stubs/data (pictures, pages, JSON), e.g. file("http/ad.png"). */
    public File file(String name) {
        return new File(folder, name);
    }
}
