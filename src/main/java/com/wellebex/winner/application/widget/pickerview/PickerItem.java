package com.wellebex.winner.application.widget.pickerview;

/**
 * An entry of an {@link OptionsPicker}: the picker shows its label.
 */
public interface PickerItem {

    String getLabel();
}
