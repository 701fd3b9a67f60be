/*
 * Holds a response code and message; Lombok generates accessors and a two-argument constructor.
 */
package com.cylelor.trade.stock.util;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class JsonResponse {
    private String code;
    private String message;
}
