/*
 * Holds a fetched list as listener state; Lombok generates accessors, and equality compares only
 * dataList, ignoring the superclass.
 */
package com.cylelor.utilities.level2.activities;

import com.cylelor.utilities.level2.activities.data.Level2ActivitiesData;
import com.cylelor.utilities.level2.state.Level2State;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ActivitiesNotifyData implements Level2State {

    private ArrayList<Level2ActivitiesData> dataList;
}
