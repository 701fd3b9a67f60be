/*
 * Helpers for a tree of SelectionOption nodes linked through getNextOptions. selectOptionById
 * marks the matching node and each ancestor on its path as selected. collectSelectedOptions walks
 * only the selected branches and copies each node's id and name into a flat list, in depth-first
 * order.
 */
package com.cylelor.app.kh.selection;

import android.text.TextUtils;

import com.cylelor.app.kh.widget.model.SelectionOption;

import java.util.List;

public class SelectionOptionUtils {

    public static SelectionOption getLastOption(List<SelectionOption> options) {
        if (options == null || options.isEmpty()) {
            return null;
        }
        // Returns the last top-level entry, not a leaf of the tree.
        return options.get(options.size() - 1);
    }

    public static SelectionOption selectOptionById(List<SelectionOption> options, String optionId) {
        if (options == null || options.isEmpty() || TextUtils.isEmpty(optionId)) {
            return null;
        }
        for (SelectionOption option : options) {
            if (option == null) {
                continue;
            }
            if (optionId.equals(option.getId())) {
                option.setSelected(true);
                return option;
            }
            // On a match deeper down, this node is marked too and returned, so the caller gets the
            // top-level ancestor. Example: for the chain A→B→C, searching "C" marks C, B and A and
            // returns A. Earlier selections are not cleared.
            SelectionOption selected = selectOptionById(option.getNextOptions(), optionId);
            if (selected != null) {
                option.setSelected(true);
                return option;
            }
        }
        return null;
    }

    public static void collectSelectedOptions(List<SelectionOption> options, List<SelectionOption> selectedOptions) {
        if (options == null || options.isEmpty() || selectedOptions == null) {
            return;
        }

        for (SelectionOption option : options) {
            if (option == null) {
                continue;
            }
            if (option.isSelected()) {
                SelectionOption selectedOption = new SelectionOption();
                selectedOption.setId(option.getId());
                selectedOption.setName(option.getName());
                selectedOptions.add(selectedOption);
                // Children of unselected nodes are skipped. The copies carry only id and name.
                collectSelectedOptions(option.getNextOptions(), selectedOptions);
            }
        }
    }
}
