/*
 * Lombok data holder for a single refund amount, stored as a float.
 */
package com.cylelor.app.xf.shop.bean.Invest;

import lombok.Data;

@Data
public class RefundmentInfo {
    float refundment;
}
