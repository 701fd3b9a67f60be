/*
 * Finds views tagged for skinning and applies a skin to them. A tag of the form
 * fzskin:component:part or fzskin:command is read from the dedicated skin tag key, or else from
 * the plain view tag. listSkinViews walks a view tree depth-first and collects one SkinView per
 * tagged view, honouring the ignore commands. applySkin lets skin-aware views style themselves and
 * otherwise applies the attribute set for the component and part pair.
 */
package com.cylelor.utilities.skin;

import android.view.View;
import android.view.ViewGroup;

import com.cylelor.utilities.R;

import java.util.HashSet;
import java.util.Set;

public class SkinView {
    private SkinUIComponent component;
    private SkinUIPart part;
    private String processCommand;
    private View view;

    private SkinView(String compName, String partName, View view) {
        this.component = SkinUIComponent.fromName(compName);
        this.part = SkinUIPart.fromName(partName);
        this.view = view;
    }

    private SkinView(String processCommand, View view) {
        this.processCommand = processCommand;
        this.view = view;
    }

    /**
     * Views implementing ISkinAware receive the whole skin; for all other views the stored
     * component and part select an attribute set, and either may be null if its name did not
     * match.
     */
    void applySkin(Skin skin) {
        if(view instanceof ISkinAware) {
            ((ISkinAware) view).applySkin(skin);
        } else {
            SkinAttrSet attrSet = skin.getAttrSet(component, part);
            attrSet.applyToView(view);
        }
    }

    public static SkinView skinViewFromView(View v) {
        Object tag = v.getTag(R.id.fzskin_tag_id);
        // When the skin key is empty the plain tag is used and then copied to the skin key, so
        // later calls find it there even if the plain tag is changed.
        Boolean moveTag = false;
        if(tag == null) {
            tag = v.getTag();
            moveTag = true;
        }

        SkinView ret = null;
        if(tag instanceof String) {
            String tagStr = (String)tag;
            if(tagStr.startsWith("fzskin:")) {
                // Splitting "fzskin:list:body" gives three elements, component list and part body;
                // "fzskin:ignore" gives two, a processing command; any other count yields null.
                String[] tagElements = tagStr.split(":");
                if(tagElements.length == 3) {
                    ret = new SkinView(tagElements[1], tagElements[2], v);
                } else if(tagElements.length == 2){
                    // special process view
                    ret = new SkinView(tagElements[1], v);
                }
            }
        }

        if(moveTag) {
            v.setTag(R.id.fzskin_tag_id, tag);
        }

        return ret;
    }

    public static Set<SkinView> listSkinViews(View root) {
        Set<SkinView> views = new HashSet<SkinView>();
        processView(root, views);
        return views;
    }

    private static void listSubSkinViews(ViewGroup group, Set<SkinView> views) {
        for(int i=0; i<group.getChildCount(); i++) {
            View subView = group.getChildAt(i);
            processView(subView, views);
        }
    }

    private static void processView(View v, Set<SkinView> views) {
        SkinView skinView = SkinView.skinViewFromView(v);

        // A tagged view with no command is added; "ignore-children" adds the view but skips its
        // subtree; "ignore" drops both; any other command keeps the defaults of adding it and
        // descending if it is a group.
        Boolean add = skinView != null;
        Boolean processSub = v instanceof ViewGroup;

        if(skinView != null) {
            if(skinView.processCommand != null) {
                switch(skinView.processCommand) {
                    case "ignore-children":
                        add = true;
                        processSub = false;
                        break;
                    case "ignore":
                        add = false;
                        processSub = false;
                        break;
                }
            } else {
                add = true;
            }
        }

        if(add) {
            views.add(skinView);
        }

        if(processSub) {
            listSubSkinViews((ViewGroup) v, views);
        }
    }
}
