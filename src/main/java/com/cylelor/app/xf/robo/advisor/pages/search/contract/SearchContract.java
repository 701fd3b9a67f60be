/*
 * Declares the view callbacks a search presenter uses to push an error, a new result list,
 * appended rows or an empty state.
 */
package com.cylelor.app.xf.robo.advisor.pages.search.contract;

import com.cylelor.app.xf.robo.advisor.models.entities.response.SearchStock;

import java.util.List;

public class SearchContract {

    public interface SearchView {

        void showError(String errorMessage);

        void showResults(List<SearchStock> jsonObject);

        void appendResults(List<SearchStock> jsonObject);

        void showEmpty();
    }


}
