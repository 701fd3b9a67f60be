/*
 * Holds whether a contract has been signed, with its id and URL; Lombok generates the accessors.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import lombok.Data;

@Data
public class RiskProtocolStatus {

    private boolean hasSign;
    private String contractId;
    private String contractUrl;

}
