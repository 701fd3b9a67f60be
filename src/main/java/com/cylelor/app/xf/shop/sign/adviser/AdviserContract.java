/*
 * Declares the three roles of a screen where a user picks a team inside a branch and then an
 * adviser from that team. The view supplies the product id, branch code and department flag, and
 * renders branches, teams and advisers. The presenter reacts to team and adviser picks and to the
 * department row click. The model loads the branch with its teams through the inherited request
 * call, plus separate adviser and team lists.
 */
package com.cylelor.app.xf.shop.sign.adviser;

import com.cylelor.app.xf.shop.base.DataView;
import com.cylelor.app.xf.shop.base.MvpContract;
import com.cylelor.app.xf.shop.bean.Invest.InvestAdviserItemInfo;
import com.cylelor.app.xf.shop.bean.sign.SignBranchTeamInfo;
import com.cylelor.app.xf.shop.bean.sign.SignTeamInfo;
import com.cylelor.utilities.repo.task.RequestTask;

import java.util.List;

public class AdviserContract {
    /**
     * Implemented by the screen; getBranchCode only has meaning when isFromDepartment is true.
     */
    interface AdviserView extends MvpContract.MvpView {
        void returnAdviser(InvestAdviserItemInfo adviser);

        void showBranchTeam(SignBranchTeamInfo info);

        void showAdvisers(List<InvestAdviserItemInfo> advisers);

        /**
         * 获取产品id
         *
         * @return product id
         */
        String getProductId();

        void showTeams(List<SignTeamInfo> teams);

        String getBranchCode();

        boolean isFromDepartment();
    }

    interface AdviserPresenter extends MvpContract.MvpPresenter<AdviserView> {
        void selectAdviser(InvestAdviserItemInfo adviser);

        void selectTeam(SignTeamInfo team);

        void onDepartmentClick();
    }

    /**
     * The inherited RequestModel call, typed to SignBranchTeamInfo, is the branch-with-teams load.
     */
    interface AdviserModel extends MvpContract.RequestModel<SignBranchTeamInfo> {
        /**
         * 加载投顾信息
         */
        void loadAdvisers(DataView<List<InvestAdviserItemInfo>> dataView, RequestTask requestTask);

        void loadTeams(DataView<List<SignTeamInfo>> dataView, RequestTask requestTask);
    }
}
