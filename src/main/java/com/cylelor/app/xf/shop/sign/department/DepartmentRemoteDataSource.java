/*
 * Fetches the grouped department list over HTTP and flattens it for the list adapter.
 * loadDepartments runs the caller's RequestTask through a ShopRequestHandler. Its Gson type token
 * decodes a StandardHttpResponse that wraps a list of letter groups. On success, changeToItems
 * turns every branch of every group into one item, and both outcomes go straight to the DataView.
 */
package com.cylelor.app.xf.shop.sign.department;

import android.content.Context;

import com.cylelor.app.xf.shop.bean.sign.SignBranchInfo;
import com.cylelor.app.xf.shop.bean.sign.SignDepartmentsInfo;
import com.cylelor.app.xf.shop.bean.sign.SignDepartmentsItem;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.request.ShopRequestHandler;
import com.cylelor.app.xf.shop.sign.department.DepartmentContract.DepartmentDataSource;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 远程加载部门列表
 */
public class DepartmentRemoteDataSource implements DepartmentDataSource {

    protected Context context;

    public DepartmentRemoteDataSource(Context context) {

        // Keeping only the application context means a pending request holds no reference to the
        // activity that built this source.
        this.context = context.getApplicationContext();
    }

    /**
     * Flattens the letter groups into one list, in order. It marks the first and last branch of
     * each group and copies the group's letter onto each item. Example: group A with 2 branches
     * and group B with 1 give three items: A marked first, A marked last, and B marked both first
     * and last. A null input returns null; an empty list returns an empty list.
     */
    private List<SignDepartmentsItem> changeToItems(List<SignDepartmentsInfo> branches) {

        List<SignDepartmentsItem> signDepartmentsItems = null;
        if (branches == null) {
            return null;
        } else {
            signDepartmentsItems = new ArrayList<>();
        }

        int size = branches.size();
        for (int i = 0; i < size; i++) {
            SignDepartmentsInfo signDepartmentsInfo = branches.get(i);

            // Each group must carry a non-null data list or this throws. A group with no branches
            // adds no items.
            int branchSize = signDepartmentsInfo.getData().size();
            for (int j = 0; j < branchSize; j++) {
                SignDepartmentsItem signDepartmentsItem = new SignDepartmentsItem();

                SignBranchInfo signBranchInfo = signDepartmentsInfo.getData().get(j);


                if (j == 0) {
                    signDepartmentsItem.setFirst(true);
                }
                // This is a separate if rather than else-if, so a group with a single branch gets
                // both flags.
                if (j == branchSize - 1) {
                    signDepartmentsItem.setLast(true);
                }

                signDepartmentsItem.setLetterType(signDepartmentsInfo.getLetterType());
                signDepartmentsItem.setBranchName(signBranchInfo.getBranchName());
                signDepartmentsItem.setBranchCode(signBranchInfo.getBranchCode());

                signDepartmentsItems.add(signDepartmentsItem);
            }
        }
        return signDepartmentsItems;
    }

    @Override
    public void loadDepartments(final DataView<List<SignDepartmentsItem>> dataView, RequestTask task) {

        new HttpRequest.RequestBuilder()
                .setType(RequestType.HTTP)
                .setHandler(new ShopRequestHandler<List<SignDepartmentsInfo>>(context, null) {

                    @Override
                    public void onError(String errorText, int code) {
                        dataView.onError(errorText, code);
                    }

                    @Override
                    public void onSuccess4(List<SignDepartmentsInfo> departments) {

                        // Conversion happens here, so the view only ever sees flat items. A null
                        // decoded list is passed on as null.
                        dataView.onSuccess(changeToItems(departments));
                    }

                    @Override
                    public Type getTypeClass() {

                        // The anonymous TypeToken subclass keeps the full generic type, which Gson
                        // needs to decode the nested list as SignDepartmentsInfo objects rather
                        // than maps.
                        return new TypeToken<StandardHttpResponse<List<SignDepartmentsInfo>>>() {}.getType();
                    }
                })
                .setTask(task)
                .execute();
    }
}
