package com.cylelor.app.im.db.table;

import lombok.Data;

/**
 * Reply of the overdue query of a product: 1 when the product is overdue, 0 when not.
 */
@Data
public class OverdueInfo {
    private int overdue;
}
