/*
 * Holds the contract and risk-tip URLs of the finance settings, with Lombok accessors.
 */
package com.cylelor.data.config.model;

import lombok.Data;

@Data
public class FinConfig {

    private String contractUrl;
    private String fundRiskTipUrl;
    private String otcRiskTipUrl;
}
