/*
 * Lombok bean holding a team id, a name and a checked flag.
 */
package com.cylelor.app.xf.shop.bean.sign;

import lombok.Data;

@Data
public class SignTeamInfo {

    private int teamId;
    private String teamName;
    /**
     * Lombok generates isChecked() and setChecked() for this field.
     */
    private boolean isChecked;
}
