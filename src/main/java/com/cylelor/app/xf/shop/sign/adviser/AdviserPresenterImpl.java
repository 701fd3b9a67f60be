/*
 * Drives the adviser screen through one of two start paths chosen in requestData. Without a chosen
 * department it loads the branch and its teams by product id. After a department is picked it
 * loads that branch's teams by branch code. Both paths record branchCode before any team can be
 * shown. Later adviser requests send that code along with the product id and the picked team's id.
 * Every callback checks isViewAttached before touching the view, so late responses after detach
 * are dropped.
 */
package com.cylelor.app.xf.shop.sign.adviser;

import android.content.Intent;

import com.cylelor.app.xf.shop.base.BasePresenter;
import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.bean.Invest.InvestAdviserItemInfo;
import com.cylelor.app.xf.shop.bean.sign.SignBranchTeamInfo;
import com.cylelor.app.xf.shop.bean.sign.SignTeamInfo;
import com.cylelor.app.xf.shop.request.trade.AdvisersRequest;
import com.cylelor.app.xf.shop.request.trade.BranchNameRequest;
import com.cylelor.app.xf.shop.request.trade.TeamCodeRequest;
import com.cylelor.app.xf.shop.sign.department.ShopDepartmentActivity;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;

import java.util.List;

public class AdviserPresenterImpl extends BasePresenter<AdviserContract.AdviserView> implements AdviserContract.AdviserPresenter {
    private AdviserContract.AdviserModel model;
    /**
     * Shared between the start loads and loadAdvisers; null until one of the start paths has set
     * it.
     */
    private String branchCode;

    public AdviserPresenterImpl(AdviserContract.AdviserModel model) {
        this.model = model;
    }

    @Override
    public void selectAdviser(InvestAdviserItemInfo adviser) {
        view.returnAdviser(adviser);
    }

    @Override
    public void selectTeam(SignTeamInfo team) {
        loadAdvisers(team);
    }

    public void loadAdvisers(final SignTeamInfo team) {
        // Combines three inputs: product id from the view, the picked team's id, and the stored
        // branchCode.
        RequestTask requestTask = RequestManager.getInstance(context).createTask(new AdvisersRequest(view.getProductId(),
                team.getTeamId(), branchCode));
        model.loadAdvisers(new DataView<List<InvestAdviserItemInfo>>() {
            @Override
            public void onSuccess(List<InvestAdviserItemInfo> investAdviserItemInfos) {
                if (isViewAttached()) {
                    view.showAdvisers(investAdviserItemInfos);
                }
            }

            @Override
            public void onFailure(String errMsg, int errorCode) {
                if (isViewAttached()) {
                    // a failed adviser request leaves the current list as it is
                }
            }
        }, requestTask);
    }

    @Override
    public void requestData() {
        // The flag is only true after the activity has received a department result through
        // onNewIntent.
        if (view.isFromDepartment()) {
            loadTeamsByBranch(view.getBranchCode());
        } else {
            loadBranchTeam();
        }
    }

    @Override
    public void onDepartmentClick() {
        // Opens the department picker; the activity's onNewIntent reads the
        // shop_is_from_department and shop_branch_info extras and reloads.
        Intent intent = new Intent(context, ShopDepartmentActivity.class);
        context.startActivity(intent);
    }

    private void loadTeamsByBranch(String branch) {
        // Set before the request rather than on success. showTeams can auto-select a lone team,
        // which calls loadAdvisers at once, and that request reads this field.
        branchCode = branch;
        RequestTask requestTask = RequestManager.getInstance(context).createTask(new TeamCodeRequest(branch),
                RequestMethods.HttpMethod.GET);
        model.loadTeams(new DataView<List<SignTeamInfo>>() {
            @Override
            public void onFailure(String errMsg, int errorCode) {
                if (isViewAttached()) {
                    // Only the start loads post retry; a failed adviser load does not switch the
                    // screen state.
                    postRetryMessage();
                }
            }

            @Override
            public void onSuccess(List<SignTeamInfo> teamList) {
                if (isViewAttached()) {
                    view.showTeams(teamList);
                    postContentMessage();
                }
            }
        }, requestTask);
    }

    private void loadBranchTeam() {
        RequestTask requestTask = RequestManager.getInstance(context).createTask(new BranchNameRequest(view.getProductId()),
                RequestMethods.HttpMethod.GET);
        model.execute(new DataView<SignBranchTeamInfo>() {
            @Override
            public void onSuccess(SignBranchTeamInfo signBranchTeamInfo) {
                if (isViewAttached()) {
                    // Must come before showBranchTeam. With exactly one team, renderTeams selects
                    // it immediately, and loadAdvisers then builds its request from branchCode.
                    branchCode = signBranchTeamInfo.getBranchName().getBranchCode();
                    view.showBranchTeam(signBranchTeamInfo);
                    postContentMessage();
                }
            }

            @Override
            public void onFailure(String errMsg, int errorCode) {
                if (isViewAttached()) {
                    postRetryMessage();
                }
            }
        }, requestTask);
    }
}
