/*
 * Login reply payload whose token field the handler reads through the getter that Lombok
 * generates.
 */
package com.wellebex.winner.application.hsactivity.trade.jlr;

import com.cylelor.utilities.repo.response.ResponseData;

import lombok.Data;

@Data
public class JlrResponse implements ResponseData {
    private String token;
}
