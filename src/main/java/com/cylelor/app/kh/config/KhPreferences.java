/*
 * Lombok @Data bean of boolean feature switches with their default values; KhPreferencesStore
 * returns a fresh instance when nothing is stored.
 */
package com.cylelor.app.kh.config;

import lombok.Data;

@Data
public class KhPreferences {

    private boolean welcomeBack = false;

    private boolean upgradeMyFinancialAccount = false;

    private boolean showBroker = true;

    private boolean requestBroker = true;

    private boolean idCardPrompt = false;

    private boolean canIDCartSelectPhoto = true;

    private boolean canFaceSelectPhoto = false;
}
