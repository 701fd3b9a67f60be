/*
 * Holds the Province list given at construction without copying it. Later changes to the caller's
 * list show through getProvinces.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.model.Province;

import java.util.List;

public class GetOfficeAllSuccessEvent {
    private List<Province> provinces;
    public List<Province> getProvinces() {
        return provinces;
    }

    public GetOfficeAllSuccessEvent(List<Province> provinces) {
        this.provinces = provinces;
    }
}
