/*
 * Gson-mapped node of an option tree: children come from JSON key "contains", and selected starts
 * false.
 */
package com.cylelor.app.kh.widget.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class SelectionOption {

    private String id;
    private String name;
    private boolean selected = false;

    @SerializedName("contains")
    private List<SelectionOption> nextOptions;

}
