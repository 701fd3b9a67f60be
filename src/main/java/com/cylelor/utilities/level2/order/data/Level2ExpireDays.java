package com.cylelor.utilities.level2.order.data;

import com.cylelor.utilities.level2.notification.AbstractNotificationType;
import com.cylelor.utilities.level2.state.Level2State;

import lombok.Data;

/**
 * Days left of the user's level-2 privilege.
 */
@Data
public class Level2ExpireDays implements Level2State, AbstractNotificationType {

    private int expireDays;

}
