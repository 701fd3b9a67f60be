/*
 * Builds two function maps for the app type named in a bundled XML resource: an ordered map of
 * desktop functions (id to FunctionEntry) and a map of added functions (id to name). reload
 * applies three layers in order. parseConfig reads the defaults and sets appType, loadFromDatabase
 * applies enabled or deleted rows from AccountStore, and loadDesktopFromPreference may then
 * replace the desktop list from a cached string. Static per-type id sets decide which functions
 * are offered. The lookup methods at the end are thin views over the two maps.
 */
package com.wellebex.winner.data.function;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.cylelor.app.storage.AccountStore;
import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.crypto.StringCipher;
import com.wellebex.winner.account.PermissionList;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.util.StringUtils2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FunctionConfig {

    private static final String logTag = FunctionConfig.class.getSimpleName();
    /**
     * Filled once by the static block and shared by every instance; getMenuIds hands out these
     * same sets. Ids that are added twice, such as "1-16" and "1-18", are stored only once.
     */
    private static final Set<String> stockMenuIds = new HashSet<String>();
    private static final Set<String> futureMenuIds = new HashSet<String>();

    static {
        // 股票/交易类型可选的功能
        stockMenuIds.add("1-13");
        stockMenuIds.add("1-14");
        stockMenuIds.add("1-15");
        stockMenuIds.add("1-16");
        stockMenuIds.add("1-17");
        stockMenuIds.add("1-21-10");
        stockMenuIds.add("1-18");

        stockMenuIds.add("1-21-4-19");
        stockMenuIds.add("1-21-5");
        stockMenuIds.add("1-21-4-24");
        stockMenuIds.add("1-21-4-25");
        stockMenuIds.add("1-21-5-12");
        stockMenuIds.add("1-21-5-13");
        stockMenuIds.add("1-21-7");
        stockMenuIds.add("1-21-8");
        stockMenuIds.add("1-21-9");

        stockMenuIds.add("1-21-4-27");
        stockMenuIds.add("1-21-11");

        stockMenuIds.add("1-25");
        stockMenuIds.add("1-93");
        stockMenuIds.add("1-24");
        stockMenuIds.add("1-21-17");
        stockMenuIds.add("1-23");
        stockMenuIds.add("1-16");
        stockMenuIds.add("1-27");
        stockMenuIds.add("1-18");
        stockMenuIds.add("1-21-13");

        // 期货类型可选的功能
        futureMenuIds.add("2-11");
        futureMenuIds.add("1-21-20");
        futureMenuIds.add("1-34");
        futureMenuIds.add("1-33");
    }

    private Context context;
    /**
     * Declared as HashMap but built as LinkedHashMap, so iteration follows insertion order: XML
     * order first, with database additions appended at the end. parseConfig swaps in a new map,
     * while loadDesktopFromPreference clears this one in place. A reference held from
     * getDesktopFunctions therefore goes stale after parseConfig but still sees the clear.
     */
    private HashMap<String, FunctionEntry> desktopFunctions = new LinkedHashMap<String, FunctionEntry>();
    private HashMap<String, String> addedFunctions = new HashMap<String, String>();
    /**
     * Null until parseConfig reads the type attribute. isStockType, isFutureType and isTradeType
     * need it to be set.
     */
    private String appType;
    private Map<String, PermissionList> loadedItems = new HashMap<String, PermissionList>();

    public FunctionConfig(Context context) {
        this.context = context;
    }

    /**
     * Only "stock" and "trade" map to the stock set, and only "future" maps to the future set. Any
     * other value, including "stock_future" or null, gives an immutable empty set, and then no id
     * is visible.
     */
    public Set<String> getMenuIds() {
        if (appType != null && !"".equals(appType)) {
            if (appType.equals("stock") || appType.equals("trade")) {
                return stockMenuIds;
            }
            else if (appType.equals("future")) {
                return futureMenuIds;
            }
        }
        return Collections.<String>emptySet();
    }

    public boolean isAdded(String id) {
        return addedFunctions.containsKey(id);
    }

    /**
     * The order matters. The XML must load first so the database rows can rename or remove its
     * entries. The preference string is read inside loadFromDatabase and comes last, so for the
     * desktop it overrides both.
     */
    public void reload() {
        parseConfig();
        loadFromDatabase();
    }

    /**
     * 是否可见的功能。
     * 1 非空
     * 2 在待选列表总
     * 3 不在已添加列表中
     */
    public boolean isVisibleFunction(String id) {
        // Example: with appType "stock", "1-25" stays visible until it appears in addedFunctions.
        // With appType "future" it is never visible.
        return (id != null && !"".equals(id)
                && getMenuIds().contains(id) && !addedFunctions
                .containsKey(id));
    }

    /**
     * Reads the type attribute of the first <apptype> element, then finds the first element whose
     * tag equals that value. It scans only that element's direct children for <desktop> and
     * <function-added>. Every early return keeps whatever maps and appType were already held.
     */
    public void parseConfig() {
        InputStream inputStream = StringCipher.openRawResource(context,
                R.raw.requirementscfg);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            if (inputStream != null) {
                Document doc = builder.parse(inputStream);
                Element rootElement = doc.getDocumentElement();
                if (!rootElement.hasChildNodes()) {
                    return;
                }

                NodeList typeNodes = rootElement
                        .getElementsByTagName("apptype");
                if (typeNodes == null || typeNodes.getLength() < 1) {
                    return;
                }

                Node typeNode = typeNodes.item(0);
                if (typeNode == null) {
                    return;
                }

                // appType is set before the checks below, so it keeps this value even when the
                // matching section is missing. If the type attribute is absent, getNamedItem
                // returns null and this line throws; the catch below handles it and appType is
                // left unchanged.
                appType = typeNode.getAttributes().getNamedItem("type")
                        .getNodeValue();
                if (appType == null || appType.trim().length() <= 0) {
                    return;
                }

                NodeList appTypeNodes = rootElement
                        .getElementsByTagName(appType);
                if (appTypeNodes == null || appTypeNodes.getLength() < 1) {
                    return;
                }

                Node appTypeNode = appTypeNodes.item(0);
                if (appTypeNode == null || !appTypeNode.hasChildNodes()) {
                    return;
                }

                NodeList childrenNodes = appTypeNode.getChildNodes();
                for (int i = 0; i < childrenNodes.getLength(); i++) {
                    Node child = childrenNodes.item(i);
                    String tag = child.getNodeName();
                    if (child instanceof Element) {
                        if (tag.equals("desktop")) {
                            // 解析<desktop>标签
                            if (child.hasChildNodes()) {
                                NodeList functionNodes = child
                                        .getChildNodes();

                                // A new map is made only when <desktop> has children, so an empty
                                // <desktop> leaves the earlier entries in place.
                                desktopFunctions = new LinkedHashMap<String, FunctionEntry>();
                                for (int j = 0; j < functionNodes.getLength(); j++) {
                                    Node desktopFunc = functionNodes.item(j);
                                    if (!(desktopFunc instanceof Element)) {
                                        continue;
                                    }

                                    NamedNodeMap namedNodeMap = desktopFunc
                                            .getAttributes();
                                    // A child without an id or name attribute throws
                                    // NullPointerException. That ends the whole parse in the catch
                                    // below, with the map filled up to that child.
                                    String id = namedNodeMap.getNamedItem("id")
                                            .getNodeValue();

                                    FunctionEntry entry = new FunctionEntry();
                                    entry.setName(namedNodeMap.getNamedItem(
                                            "name").getNodeValue());
                                    desktopFunctions.put(id, entry);
                                }
                            }
                        }
                        else if (tag.equals("function-added")) {
                            // 解析<function-added>标签
                            if (child.hasChildNodes()) {
                                NodeList functionNodes = child
                                        .getChildNodes();

                                // The same replacement rule as for <desktop> applies here: an
                                // empty <function-added> keeps the earlier map.
                                addedFunctions = new HashMap<String, String>();
                                for (int j = 0; j < functionNodes.getLength(); j++) {
                                    Node addedFunc = functionNodes.item(j);
                                    if (!(addedFunc instanceof Element)) {
                                        continue;
                                    }

                                    NamedNodeMap namedNodeMap = addedFunc
                                            .getAttributes();
                                    String id = namedNodeMap.getNamedItem("id")
                                            .getNodeValue();
                                    String name = namedNodeMap.getNamedItem(
                                            "name").getNodeValue();

                                    addedFunctions.put(id, name);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parse and I/O errors are logged, not thrown, so reload still goes on to the database
            // step.
            Log.e(logTag, e.getMessage(), e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(logTag, e.getMessage(), e);
                }
            }
        }
    }

    public HashMap<String, FunctionEntry> getDesktopFunctions() {
        return desktopFunctions;
    }

    public HashMap<String, String> getAddedFunctions() {
        return addedFunctions;
    }

    public String getAppType() {
        return appType;
    }

    /**
     * Throws NullPointerException if appType is still null. "stock_future" counts as both stock
     * and future, and "trade" counts as stock.
     */
    public boolean isStockType() {
        return appType.equals("stock") || appType.equals("stock_future")
                || appType.equals("trade");
    }

    public boolean isFutureType() {
        return appType.equals("future") || appType.equals("stock_future");
    }

    public boolean isTradeType() {
        return appType.equals("trade");
    }

    /**
     * Uses these columns: 0 is the id, 2 the name, 3 the kind ("d" for desktop, "a" for added) and
     * 5 the enabled flag as text. An enabled row adds or renames an entry. A disabled row deletes
     * that id from the matching map. Rows of any other kind change nothing.
     */
    public void loadFromDatabase() {
        Cursor cursor = AccountStore.getInstance(context)
                .queryFunction(null, 3);

        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                do {
                    String funcId = cursor.getString(0);

                    // Inside a do-while, continue jumps to the moveToNext condition, so the
                    // "version" row is skipped without ending the loop.
                    if (funcId.equals("version")) {
                        continue;
                    }

                    String type = cursor.getString(3);
                    // Boolean.parseBoolean gives true only for "true" in any letter case. null or
                    // any other text counts as disabled, so the row removes the id.
                    Boolean enabled = Boolean.parseBoolean(cursor
                            .getString(5));
                    if (enabled) {
                        String funcName = cursor.getString(2);

                        if (type.equals("d")) {
                            FunctionEntry desktopFunctionEntry;

                            // Renaming the existing entry keeps the same object, so anyone holding
                            // it sees the new name. A put on an existing key keeps its place in
                            // insertion order.
                            if (desktopFunctions.containsKey(funcId)) {
                                desktopFunctionEntry = desktopFunctions
                                        .get(funcId);
                            }
                            else {
                                desktopFunctionEntry = new FunctionEntry();
                            }

                            desktopFunctionEntry.setName(funcName);
                            desktopFunctions.put(funcId,
                                    desktopFunctionEntry);

                        }
                        else if (type.equals("a")) {
                            addedFunctions.put(funcId, funcName);
                        }
                    }
                    else { // 删除
                        if (type.equals("d")) {
                            desktopFunctions.remove(funcId);
                        }
                        else if (type.equals("a")) {
                            addedFunctions.remove(funcId);
                        }
                    }
                } while (cursor.moveToNext());
            }

            // The cursor is closed before the preference step, which runs only when the query
            // returned a cursor.
            cursor.close();

            // 加载主页菜单
            loadDesktopFromPreference();
        }
    }

    /**
     * 加载主页菜单
     */
    public void loadDesktopFromPreference() {
        // Example: "1-13:Buy, 1-14:Sell" clears the map and puts "1-13" and then "1-14", with
        // names trimmed. Pieces without a colon are skipped, and "a:b:c" takes "b" as the name. A
        // non-empty string with no valid piece, such as "abc", still clears the map and adds
        // nothing.
        String function = WinnerApplication.getInstance()
                .getDataCache().get("desktop_function");

        if (!StringUtils2.isEmpty(function)) {

            // 格式: id:name,id:name,...
            String[] desktopFunc = function.split(",");
            // split drops trailing empty strings, so a value made only of commas gives length 0
            // and leaves the map untouched.
            if (desktopFunc.length > 0) {
                desktopFunctions.clear();
                for (int i = 0; i < desktopFunc.length; i++) {

                    String[] code_name = desktopFunc[i].split(":");
                    if (code_name.length < 2) {
                        continue;
                    }

                    FunctionEntry desktopFunctionEntry = new FunctionEntry();

                    desktopFunctionEntry.setName(code_name[1].trim());
                    desktopFunctions.put(code_name[0].trim(),
                            desktopFunctionEntry);
                }

            }
        }
    }

    public static class FunctionEntry {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    // The names the screens call the members above by.

    /** An enabled function is one listed as added. */
    public boolean hasFunction(String id) {
        // isFunctionEnabled and isEnabled both delegate here, so all three give the same answer.
        return addedFunctions != null && addedFunctions.containsKey(id);
    }

    public boolean isFunctionEnabled(String id) {
        return hasFunction(id);
    }

    public boolean isEnabled(String id) {
        return hasFunction(id);
    }

    public String findFunction(String id) {
        return addedFunctions == null ? null : addedFunctions.get(id);
    }

    /** The id of the added function of this name, or null. */
    public String getFunctionName(String name) {
        // This is a linear scan over a HashMap: if two ids share a name, which one is returned is
        // unspecified. The name must not be null, because equals is called on it.
        if (addedFunctions != null) {
            for (Map.Entry<String, String> entry : addedFunctions.entrySet()) {
                if (name.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /** A function of this version's optional list that is not added. */
    public boolean isBlocked(String id) {
        return isVisibleFunction(id);
    }

    /**
     * Returns the same live map as getDesktopFunctions, so changes made by callers change this
     * config.
     */
    public HashMap<String, FunctionEntry> getFunctionMap() {
        return desktopFunctions;
    }

    public void refresh() {
        reload();
    }

}
