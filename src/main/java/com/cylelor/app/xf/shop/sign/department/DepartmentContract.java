/*
 * Groups the three interfaces of the department-picking screen: a data source that loads the list
 * into a DataView callback using a RequestTask the caller has prepared, a presenter that reacts to
 * branch and search taps, and a view that receives the loaded items.
 */
package com.cylelor.app.xf.shop.sign.department;

import com.cylelor.app.xf.shop.bean.sign.SignBranchInfo;
import com.cylelor.app.xf.shop.bean.sign.SignDepartmentsItem;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.base.MvpContract;
import com.cylelor.utilities.repo.task.RequestTask;

import java.util.List;

public class DepartmentContract {

    interface DepartmentDataSource {
        void loadDepartments(DataView<List<SignDepartmentsItem>> dataView, RequestTask task);
    }

    interface DepartmentPresenter extends MvpContract.MvpPresenter<DepartmentView> {

        void onBranchClick(SignBranchInfo info);

        void onSearchClick();

    }

    interface DepartmentView extends MvpContract.MvpView {
        void showDepartments(List<SignDepartmentsItem> users);
    }

}
