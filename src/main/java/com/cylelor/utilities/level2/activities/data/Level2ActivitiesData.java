/*
 * Plain record of an id, a hasReceive flag and an activity string, with Lombok accessors and
 * constructors.
 */
package com.cylelor.utilities.level2.activities.data;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Level2ActivitiesData {
    int id;
    boolean hasReceive;
    String activity;
}
