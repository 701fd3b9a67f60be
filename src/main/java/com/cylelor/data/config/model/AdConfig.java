/*
 * Wraps the single KlineGame setting; Lombok @Data generates its accessors, equals and hashCode.
 */
package com.cylelor.data.config.model;

import lombok.Data;

@Data
public class AdConfig {

    private KlineGame klineGame;


}
