package com.cylelor.utilities.level2.order.data;

import lombok.Data;

/**
 * A level-2 privilege the user can take.
 */
@Data
public class Level2OrderPrivilegeData {

    private String id;

    private String duration;

    private String description;

    private String validTime;

    private String source;

}
