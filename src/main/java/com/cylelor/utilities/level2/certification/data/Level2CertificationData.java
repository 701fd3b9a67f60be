/*
 * Holds a token string and an int time; Lombok generates accessors, equals and toString.
 */
package com.cylelor.utilities.level2.certification.data;

import lombok.Data;

@Data
public class Level2CertificationData {
    private String token;
    private int time;
}
