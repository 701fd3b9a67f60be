/*
 * Holds one grid entry (a jump id, a display name and an icon URL), built by splitting a
 * colon-separated string; Lombok generates the accessors, equals and hashCode.
 */
package com.cylelor.homepage.widget.ninecase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 九宫格数据
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class HomePageNineCaseModel {
    /**
     * Leaves jumpId and name empty.
     */
    public HomePageNineCaseModel() { }
    private String jumpId = "";
    private String name = "";
    private String iconUrl = null;

    // parses "jumpId:name" or "jumpId:name:iconUrl"
    public HomePageNineCaseModel(String part) {
        if (part != null && part.length() > 0) {
            String[] elements = part.split(":");
            // With only two parts the name doubles as iconUrl; any other count, such as "a:b:c:d"
            // or a part with no colon, keeps the defaults of empty strings and a null icon.
            if (elements.length == 2) {
                this.jumpId = elements[0];
                this.name = elements[1];
                this.iconUrl = this.name;
            } else if (elements.length == 3) {
                this.jumpId = elements[0];
                this.name = elements[1];
                this.iconUrl = elements[2];
            }
        }
    }
}
