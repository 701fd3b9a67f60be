/*
 * Data payload that holds one token string, with accessors generated by Lombok @Data.
 */
package com.wellebex.winner.application.hsactivity.trade.jlr;

import com.cylelor.utilities.repo.response.ResponseData;

import lombok.Data;

@Data
public class JlrData implements ResponseData {
    private String token;
}
