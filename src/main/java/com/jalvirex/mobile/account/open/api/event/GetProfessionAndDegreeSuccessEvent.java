/*
 * Holds a profession list and a degree list of DictItem, stored as passed without copying.
 */
package com.jalvirex.mobile.account.open.api.event;

import com.jalvirex.mobile.account.open.api.response.model.DictItem;

import java.util.List;

public class GetProfessionAndDegreeSuccessEvent {
    private List<DictItem> professionList;
    private List<DictItem> degreeList;

    public List<DictItem> getProfessionList() {
        return professionList;
    }

    public List<DictItem> getDegreeList() {
        return degreeList;
    }

    /**
     * Both lists have the same element type. Argument order alone decides which becomes
     * professionList and which becomes degreeList.
     */
    public GetProfessionAndDegreeSuccessEvent(List<DictItem> professionList, List<DictItem> degreeList) {
        this.professionList = professionList;
        this.degreeList = degreeList;
    }
}
