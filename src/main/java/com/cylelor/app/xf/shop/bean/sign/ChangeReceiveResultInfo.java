/*
 * Wraps a single boolean, updateFlag, which Lombok exposes through isUpdateFlag() and
 * setUpdateFlag().
 */
package com.cylelor.app.xf.shop.bean.sign;

import lombok.Data;

@Data
public class ChangeReceiveResultInfo {
    private boolean updateFlag;
}
