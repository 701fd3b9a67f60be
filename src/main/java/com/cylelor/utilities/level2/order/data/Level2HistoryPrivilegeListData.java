package com.cylelor.utilities.level2.order.data;

import java.util.ArrayList;

import lombok.Data;

@Data
public class Level2HistoryPrivilegeListData {

    private ArrayList<Level2HistoryPrivilegeData> list;

}
