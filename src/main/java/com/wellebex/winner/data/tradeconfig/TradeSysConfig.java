/*
 * Reads the trade function XML into a DOM and indexes it. The XML comes from a stored string when
 * one is present, otherwise from a bundled raw resource. loadConfig must run before any lookup: it
 * sets rootElement, then loadMainFunctions stores each tab child and each direct item by name in
 * tradeItems and registers those that have an action, and loadFunctions stores each function
 * element in functionItems. The name-based getters read these two maps, while getTabItems,
 * getItemsInTab, getCaption and getChildItems search the DOM again on every call. readItem turns
 * each element's attributes into a parcelable TradeSysConfigItem.
 */
package com.wellebex.winner.data.tradeconfig;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.cylelor.app.storage.AccountStore;
import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.crypto.StringCipher;
import com.wellebex.winner.application.navigation.PageRegistry;
import com.wellebex.winner.util.StringUtils2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 解析trade_function_config.xml到TradeSysConfigItems,以及获取相关配置
 * 两级结构：第一级为main_function(一级功能),第二级为function(二级功能)
 * 第二级结构：tab/item
 */

public class TradeSysConfig {
    /**
     * Attribute names read from each element. readItem requires name, caption and hint; the others
     * are optional.
     */
    private final String nameKey = "name";
    private final String captionKey = "caption";
    private final String hintKey = "hint";
    private final String enableKey = "enable";
    private final String actionKey = "action";
    private final String datejugKey = "datejug";
    private final String urlKey = "url";
    private final String paramsKey = "params";
    private final String subFunctionNoKey = "subFunctionNo";

    private static final String logTag = TradeSysConfig.class.getSimpleName();

    private Context context;

    /**
     * Root of the parsed document. It is set only when loadConfig has a stream to parse, and stays
     * null otherwise.
     */
    private Element rootElement;

    public TradeSysConfig(Context context) {
        tradeItems = new HashMap<>();
        functionItems = new HashMap<>();
        this.context = context;
    }

    /**
     * 读取键值对信息
     */
    private TradeSysConfigItem readItem(NamedNodeMap attributes) {
        // name, caption and hint must be present, or getNamedItem returns null and a
        // NullPointerException follows. enable turns false only for a value starting with
        // lowercase "f", so "False" leaves it true. datejug turns true only for a value starting
        // with lowercase "t". Absent optional attributes stay null.
        TradeSysConfigItem item = new TradeSysConfigItem();
        String name = attributes.getNamedItem(nameKey).getNodeValue();
        String caption = attributes.getNamedItem(captionKey).getNodeValue();
        String hint = attributes.getNamedItem(hintKey).getNodeValue();
        if (attributes.getNamedItem(enableKey) != null) {
            if (attributes.getNamedItem(enableKey).getNodeValue()
                    .startsWith("f"))
                item.enabled = false;
        }
        if (attributes.getNamedItem(actionKey) != null) {
            item.action = attributes.getNamedItem(actionKey).getNodeValue();
        }
        if (attributes.getNamedItem(datejugKey) != null) {
            if (attributes.getNamedItem(datejugKey).getNodeValue()
                    .startsWith("t"))
                item.dateJug = true;
        }
        if (attributes.getNamedItem(urlKey) != null) {
            item.url = attributes.getNamedItem(urlKey).getNodeValue();
        }
        if (attributes.getNamedItem(paramsKey) != null) {
            item.params = attributes.getNamedItem(paramsKey).getNodeValue();
        }
        if (attributes.getNamedItem(subFunctionNoKey) != null) {
            item.subFunctionNo = attributes.getNamedItem(subFunctionNoKey).getNodeValue();
        }
        item.name = name;
        item.caption = caption;
        item.hint = hint;
        return item;
    }

    /**
     * getElementsByTagName searches the whole subtree, so this collects descendants at any depth,
     * not just direct children. Disabled entries are dropped only when the tag is item. Returns
     * null, not an empty list, for a null or childless parent or when nothing matches.
     */
    private final ArrayList<TradeSysConfigItem> getItemsByTag(Element parentElement, String tag) {
        Element childElement;
        ArrayList<TradeSysConfigItem> childElementList = null;
        if (parentElement != null && parentElement.hasChildNodes()) {
            NodeList childNodeList = parentElement.getElementsByTagName(tag);
            int len = childNodeList.getLength();
            if (len != 0) {
                childElementList = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    Node childNode = childNodeList.item(i);
                    if (!(childNode instanceof Element))
                        continue;
                    childElement = (Element) childNode;
                    NamedNodeMap elementAttributeMap = childElement
                            .getAttributes();
                    TradeSysConfigItem item = readItem(elementAttributeMap);
                    if (tag.equals("item")) {
                        if (item.isEnabled()) childElementList.add(item);
                    } else {
                        childElementList.add(item);
                    }
                }
            }
        }
        return childElementList;
    }

    /**
     * Returns the first descendant with the tag whose name attribute equals targetName, or null. A
     * matching element without a name attribute makes this throw. A null parent gives null, so
     * chained lookups pass a missing level through.
     */
    private final Element findElementByName(Element parentElement, String tag,
                                            String targetName) {
        Element childElement;
        Element retElement = null;
        if (parentElement != null && parentElement.hasChildNodes()) {
            NodeList childNodeList = parentElement.getElementsByTagName(tag);
            int len = childNodeList.getLength();
            if (len != 0) {
                for (int i = 0; i < len; i++) {
                    Node childNode = childNodeList.item(i);
                    if (!(childNode instanceof Element))
                        continue;
                    childElement = (Element) childNode;
                    Node attribute = childElement.getAttributes().getNamedItem(
                            nameKey);
                    String name = attribute.getNodeValue();
                    if (name.equals(targetName)) {
                        retElement = childElement;
                        break;
                    }
                }
            }
        }
        return retElement;
    }

    private void loadFunctions() {
        try {
            // Picks up function elements anywhere in the document. A later element with the same
            // name replaces an earlier one in the map.
            NodeList nodeList = rootElement.getElementsByTagName("function");
            if (nodeList.getLength() > 0) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    if (node instanceof Element) {
                        NamedNodeMap attributeMap = node.getAttributes();
                        // readItem runs twice here: the first result only supplies the key, and
                        // the second is the stored value.
                        functionItems.put(readItem(attributeMap).getName(), readItem(attributeMap));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks main_function, then its direct child elements, then their tab or item children. Each
     * element inside a tab and each direct item is stored by name, so duplicates overwrite earlier
     * entries, and disabled ones are kept, unlike in getItemsByTag. Tab elements themselves are
     * not stored. A null rootElement throws inside the try and is only printed.
     */
    private void loadMainFunctions() {
        try {
            if (rootElement.hasChildNodes()) {
                NodeList nodeList = rootElement
                        .getElementsByTagName("main_function");
                if (nodeList.getLength() > 0) {
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node node = nodeList.item(i);
                        if (!(node instanceof Element))
                            continue;
                        NodeList mainChildNodes = node.getChildNodes();
                        int mainLen = mainChildNodes.getLength();
                        if (mainLen > 0) {
                            for (int j = 0; j < mainLen; j++) {
                                Node mainChildNode = mainChildNodes.item(j);
                                if (!(mainChildNode instanceof Element))
                                    continue;
                                NodeList functionChildNodes = mainChildNode
                                        .getChildNodes();
                                int functionLen = functionChildNodes
                                        .getLength();

                                if (functionLen > 0) {
                                    for (int k = 0; k < functionLen; k++) {
                                        Node functionChildNode = functionChildNodes
                                                .item(k);
                                        if (!(functionChildNode instanceof Element))
                                            continue;
                                        if (functionChildNode.getNodeName()
                                                .equals("tab")) {// 有tab
                                            NodeList tabChildNodes = functionChildNode
                                                    .getChildNodes();
                                            int tabNodeLen = tabChildNodes
                                                    .getLength();
                                            if (tabNodeLen > 0) {
                                                TradeSysConfigItem configItem;
                                                for (int l = 0; l < tabNodeLen; l++) {
                                                    Node tabChildNode = tabChildNodes
                                                            .item(l);
                                                    if (!(tabChildNode instanceof Element))
                                                        continue;
                                                    configItem = readItem(tabChildNode.getAttributes());
                                                    if (configItem.getAction() != null) {
                                                        PageRegistry.getInstance().addConfigItem(configItem);
                                                    }
                                                    tradeItems.put(configItem.getName(), configItem);
                                                }
                                            }
                                        } else if (functionChildNode
                                                .getNodeName()
                                                .equals("item")) {// 直接是item
                                            TradeSysConfigItem configAtom = readItem(functionChildNode
                                                    .getAttributes());

                                            if (configAtom.getAction() != null) {
                                                PageRegistry.getInstance().addConfigItem(configAtom);
                                            }
                                            tradeItems
                                                    .put(configAtom.getName(),
                                                            configAtom);

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回已打开功能的标题，未打开时返回null
     */
    public String getEnabledValue(String name) {
        if (tradeItems.containsKey(name) && tradeItems.get(name).isEnabled())
            return tradeItems.get(name).getCaption();
        else
            return null;
    }

    /**
     * 返回name功能中TabItem们
     */
    public ArrayList<TradeSysConfigItem> getTabItems(String mainName,
                                                     String sideName) {

        // A main or function name that matches nothing yields null, and getItemsByTag then returns
        // null rather than throwing.
        Element mainEle = findElementByName(rootElement, "main_function",
                mainName);
        Element funcEle = findElementByName(mainEle, "function", sideName);
        return getItemsByTag(funcEle, "tab");
    }

    /**
     * 返回mainName中sideName中tabName中的Item们
     */
    public ArrayList<TradeSysConfigItem> getItemsInTab(String mainName,
                                                       String sideName, String tabName) {

        Element mainEle = findElementByName(rootElement, "main_function",
                mainName);
        Element funcEle = findElementByName(mainEle, "function", sideName);
        // Without a tab name, items come from the whole function, including those inside every
        // tab, because the search covers all descendants.
        Element targetEle = funcEle;
        if (tabName != null)
            targetEle = findElementByName(funcEle, "tab", tabName);
        return getItemsByTag(targetEle, "item");
    }

    /**
     * Keyed by item name. Filled by loadMainFunctions and empty until loadConfig has run.
     */
    private HashMap<String, TradeSysConfigItem> tradeItems;

    /**
     * Keyed by function name and read by getFunctionCaption.
     */
    private HashMap<String, TradeSysConfigItem> functionItems;

    public HashMap<String, TradeSysConfigItem> getTradeItems() {
        return tradeItems;
    }

    /**
     * Unlike the other DOM lookups, this dereferences the element it finds, so a main, function or
     * tab name that matches nothing throws a NullPointerException.
     */
    public String getCaption(String mainName, String name, String tabName) {

        Element mainEle = findElementByName(rootElement, "main_function",
                mainName);
        Element funcEle = findElementByName(mainEle, "function", name);
        Element targetEle = funcEle;
        if (tabName != null)
            targetEle = findElementByName(funcEle, "tab", tabName);
        return targetEle.getAttribute(captionKey);
    }

    /**
     * 返回某个功能节点的所有孩子
     */
    public ArrayList<TradeSysConfigItem> getChildItems(String functionNode,
                                                       String nodeType) {
        // Finds every nodeType element anywhere whose name equals functionNode and collects the
        // direct child elements of each, disabled ones included. Each nodeType element must have a
        // name attribute. Returns an empty list, not null, when nothing matches.
        ArrayList<TradeSysConfigItem> retItemList = new ArrayList<>();
        // 得到所有该类型节点的列表
        if (rootElement != null && rootElement.hasChildNodes()) {
            NodeList subNodeList = rootElement.getElementsByTagName(nodeType);
            if (subNodeList.getLength() > 0) {
                for (int i = 0; i < subNodeList.getLength(); i++) {
                    Node node = subNodeList.item(i);
                    if (!(node instanceof Element))
                        continue;
                    NamedNodeMap attributeMap = node.getAttributes();
                    if (attributeMap.getNamedItem("name").getNodeValue()
                            .equals(functionNode)) {
                        NodeList subFunctionNodeList = node.getChildNodes();
                        int subLen = subFunctionNodeList.getLength();
                        if (subLen > 0) {
                            for (int j = 0; j < subLen; j++) {
                                Node subNode = subFunctionNodeList.item(j);
                                if (!(subNode instanceof Element))
                                    continue;
                                TradeSysConfigItem subItem = readItem(subNode
                                        .getAttributes());
                                retItemList.add(subItem);
                            }
                        }
                    }
                }
            }
        }
        return retItemList;
    }

    public void loadConfig() {
        // A non-empty stored config string takes precedence over the bundled resource.
        String configStr = AccountStore.getInstance(context).getString("trade_config_str");
        InputStream is;
        if (StringUtils2.isEmpty(configStr)) {
            is = StringCipher.openRawResource(context, R.raw.trade_function_config);
        } else {
            try {
                is = new ByteArrayInputStream(configStr.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e(logTag, e.getMessage(), e);
                is = null;
            }
        }
        Document document = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        try {
            builder = factory.newDocumentBuilder();
            // With no stream, rootElement keeps any earlier value, and both loaders still run
            // against it.
            if (is != null) {
                document = builder.parse(is);
                rootElement = document.getDocumentElement();
            }

            // Main functions load first, then function captions. Both catch and print their own
            // exceptions, so a failure in one does not stop the other.
            loadMainFunctions();
            loadFunctions();
        } catch (Exception e) {
            Log.e(logTag, e.getMessage(), e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(logTag, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * A name that is not in tradeItems counts as disabled.
     */
    public boolean isItemEnabled(String funcName) {
        return tradeItems.containsKey(funcName)
                && tradeItems.get(funcName).isEnabled();
    }

    public String getTitle(String funcName) {
        return getFunctionCaption(funcName);
    }

    /**
     * Reads functionItems, which come from function elements, not the tab and item entries in
     * tradeItems.
     */
    public String getFunctionCaption(String funcName) {
        return functionItems.containsKey(funcName)
                ? functionItems.get(funcName).getCaption() : null;
    }

    /**
     * 获取所有的一级菜单
     *
     * @return 一级菜单
     */
    public ArrayList<TradeSysConfigItem> getMainFunctions() {
        // Returns null when rootElement is null or has no main_function. Disabled main functions
        // are kept, because only the item tag is filtered.
        return getItemsByTag(rootElement, "main_function");
    }

    // The names the screens call the members above by.

    public String getItemName(String name) {
        return getEnabledValue(name);
    }

    public String getValue(String name) {
        return getEnabledValue(name);
    }

    public String getMenuName(String name) {
        return getEnabledValue(name);
    }

    public String getMenuName(String mainName, String name, String tabName) {
        return getCaption(mainName, name, tabName);
    }

    public HashMap<String, TradeSysConfigItem> getTradeSysConfigMap() {
        return getTradeItems();
    }

    public ArrayList<TradeSysConfigItem> getTradeItems(String mainName, String sideName, String tabName) {
        return getItemsInTab(mainName, sideName, tabName);
    }

    /**
     * Attribute values of one configuration element. It is Parcelable so it can be passed between
     * screens in a Parcel, and its children list starts empty.
     */
    public static class TradeSysConfigItem implements Parcelable {
        private String name;
        private String caption;
        private String hint;
        /**
         * Defaults to true, so an element without an enable attribute counts as enabled.
         */
        private boolean enabled = true;
        private ArrayList<TradeSysConfigItem> children = new ArrayList<>();
        private String action;
        private boolean dateJug;
        private String url;
        private String params;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getAction() {
            return action;
        }

        public boolean isDateJug() {
            return dateJug;
        }

        public String getUrl() {
            return url;
        }

        public String getParams() {
            return params;
        }

        public String getSubFunctionNo() {
            return subFunctionNo;
        }

        private String subFunctionNo;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.caption);
            dest.writeString(this.hint);
            dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
            dest.writeString(this.action);
            dest.writeByte(this.dateJug ? (byte) 1 : (byte) 0);
            dest.writeString(this.url);
            dest.writeString(this.params);
            dest.writeString(this.subFunctionNo);
            dest.writeTypedList(this.children);
        }

        public TradeSysConfigItem() {
        }

        protected TradeSysConfigItem(Parcel in) {
            this.name = in.readString();
            this.caption = in.readString();
            this.hint = in.readString();
            this.enabled = in.readByte() != 0;
            this.action = in.readString();
            this.dateJug = in.readByte() != 0;
            this.url = in.readString();
            this.params = in.readString();
            this.subFunctionNo = in.readString();
            // Children are rebuilt with this class's CREATOR, so nested items are read
            // recursively.
            this.children = in.createTypedArrayList(CREATOR);
        }

        /**
         * Creator that Android's Parcelable contract requires in order to rebuild items and arrays
         * from a Parcel.
         */
        public static final Parcelable.Creator<TradeSysConfigItem> CREATOR = new Parcelable.Creator<TradeSysConfigItem>() {
            @Override
            public TradeSysConfigItem createFromParcel(Parcel source) {
                return new TradeSysConfigItem(source);
            }

            @Override
            public TradeSysConfigItem[] newArray(int size) {
                return new TradeSysConfigItem[size];
            }
        };
    }
}
