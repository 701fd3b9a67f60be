/*
 * Maps the question list reply, reading the JSON "info" array into an ArrayList of Question
 * objects from com.cylelor.app.model.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cylelor.app.model.Question;

import java.util.ArrayList;

/**
 * 获取问题列表
 */
public class GetQuestionListResponse extends JsonBaseResponse {

    @JsonProperty("info")
    private ArrayList<Question> questions;

    public ArrayList<Question> getQuestions() {
        return questions;
    }
}
