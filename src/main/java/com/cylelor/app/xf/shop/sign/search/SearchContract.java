/*
 * Declares the search screen's data source, presenter and view. The data source reuses the generic
 * RequestModel for branch lists, and the view receives the keyword alongside each result.
 */
package com.cylelor.app.xf.shop.sign.search;

import com.cylelor.app.xf.shop.bean.sign.SignBranchInfo;
import com.cylelor.app.xf.shop.base.MvpContract;

import java.util.List;

public class SearchContract {

    public interface SearchDataSource extends MvpContract.RequestModel<List<SignBranchInfo>> {}

    public interface SearchPresenter extends MvpContract.MvpPresenter<SearchView> {

        void onBranchClick(SignBranchInfo info);

        void onSearch(String keyword);
    }

    public interface SearchView extends MvpContract.MvpView {

        void showBranches(List<SignBranchInfo> result, String keyword);
    }

}
