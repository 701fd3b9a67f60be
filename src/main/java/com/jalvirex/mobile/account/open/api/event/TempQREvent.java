/*
 * Lombok generates the one-argument constructor, getter, setter, equals, hashCode and toString
 * around the single response field.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.GetTempQRResponse;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class TempQREvent {

    private GetTempQRResponse response;
}
