/*
 * Lets the user pick an investment adviser, first by team and then by person, and hands the choice
 * back as an activity result. onCreate binds the views, reads the product id, wires the lists and
 * asks the presenter to load. A team tap checks that single team and asks the presenter for its
 * advisers. An adviser tap returns that adviser with result code 1 and closes the screen. Backing
 * out also returns code 1, but with a blank unchecked InvestAdviserItemInfo under the same extra
 * key. Choosing another department arrives through onNewIntent, which swaps in the branch info and
 * reloads the teams for it.
 */
package com.cylelor.app.xf.shop.sign.adviser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.adapter.InvestAdviserAdapter;
import com.cylelor.app.xf.shop.adapter.TeamAdapter;
import com.cylelor.app.xf.shop.base.PresenterActivity;
import com.cylelor.app.xf.shop.bean.Invest.InvestAdviserItemInfo;
import com.cylelor.app.xf.shop.bean.sign.SignBranchInfo;
import com.cylelor.app.xf.shop.bean.sign.SignBranchTeamInfo;
import com.cylelor.app.xf.shop.bean.sign.SignTeamInfo;

import java.util.ArrayList;
import java.util.List;

public class InvestAdviserActivity extends PresenterActivity<AdviserContract.AdviserPresenter, AdviserContract.AdviserView>
        implements AdviserContract.AdviserView {
    private TextView departmentName;
    private LinearLayout departmentLayout;
    private ListView teamListView;
    private ListView adviserListView;
    private LinearLayout adviserDefaultLayout;
    private LinearLayout adviserNoDataLayout;
    private LinearLayout teamNoContentLayout;
    private LinearLayout teamContentLayout;
    private BaseAdapter adviserAdapter;
    private BaseAdapter teamAdapter;
    /**
     * Owned by this activity and handed to the adapter, so it is refilled in place with clear and
     * addAll rather than replaced; a new list would leave the adapter showing the old one.
     */
    private List<InvestAdviserItemInfo> adviserList = new ArrayList<>();
    private List<SignTeamInfo> teamList = new ArrayList<>();
    private String productId;
    /**
     * Filled only in onNewIntent; showTeams and getBranchCode read it and are reached only on the
     * department path.
     */
    private SignBranchInfo branchInfo;
    private boolean fromDepartment = false;

    @Override
    protected void showLoading() {
        // Creates the presenter, with its model using this activity as context; onCreate's
        // loadData and every click listener call through it.
        presenter = new AdviserPresenterImpl(new AdviserModelImpl(this));
    }

    @Override
    public void returnAdviser(InvestAdviserItemInfo adviser) {
        Intent intent = new Intent();
        // Marked checked so the caller can tell a real pick from the unchecked blank that
        // returnResult sends.
        adviser.setChecked(true);
        intent.putExtra("sign_adviser_return_info", adviser);
        setResult(1, intent);
        finish();
    }

    @Override
    public void showBranchTeam(SignBranchTeamInfo info) {
        departmentName.setText(info.getBranchName().getBranchName());
        // The department row, and with it the way to switch branch, is shown only when the
        // response says isBelongType.
        if (info.isBelongType()) {
            departmentLayout.setVisibility(View.VISIBLE);
        } else {
            departmentLayout.setVisibility(View.GONE);
        }
        renderTeams(info.getTeamList());
    }

    @Override
    public void showAdvisers(List<InvestAdviserItemInfo> advisers) {
        // The null or empty case only swaps layouts. adviserList keeps the previous team's
        // entries, which are hidden along with the list.
        if (advisers == null || advisers.size() == 0) {
            adviserNoDataLayout.setVisibility(View.VISIBLE);
            adviserDefaultLayout.setVisibility(View.GONE);
            adviserListView.setVisibility(View.GONE);
        } else {
            adviserNoDataLayout.setVisibility(View.GONE);
            adviserDefaultLayout.setVisibility(View.GONE);
            adviserListView.setVisibility(View.VISIBLE);
            adviserList.clear();
            adviserList.addAll(advisers);
            adviserAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getProductId() {
        return productId;
    }

    @Override
    public void showTeams(List<SignTeamInfo> teams) {
        // The branch name comes from the department the user picked, because the team response is
        // only a list.
        departmentName.setText(branchInfo.getBranchName());
        renderTeams(teams);
    }

    @Override
    public String getBranchCode() {
        return branchInfo.getBranchCode();
    }

    @Override
    public boolean isFromDepartment() {
        return fromDepartment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setContentLayout(R.layout.activity_invest_adviser);
        initTitle();
        bindViews();
        setupAdapters();
        presenter.loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-read on each new intent; an intent without the extra resets it to false and triggers
        // no reload.
        fromDepartment = intent.getBooleanExtra("shop_is_from_department", false);
        if (fromDepartment) {
            branchInfo = (SignBranchInfo) intent.getSerializableExtra("shop_branch_info");
            presenter.loadData();
        }
    }

    private void initTitle() {
        setShopTitle("选择投顾");
    }

    private void bindViews() {
        departmentName = (TextView) findViewById(R.id.shop_department_name_tv);
        departmentLayout = (LinearLayout) findViewById(R.id.shop_department_ll);
        teamListView = (ListView) findViewById(R.id.shop_team_lv);
        adviserListView = (ListView) findViewById(R.id.shop_adviser_lv);
        adviserDefaultLayout = (LinearLayout) findViewById(R.id.shop_adviser_default_ll);
        adviserNoDataLayout = (LinearLayout) findViewById(R.id.shop_adviser_no_data_ll);
        teamContentLayout = (LinearLayout) findViewById(R.id.shop_team_content_ll);
        teamNoContentLayout = (LinearLayout) findViewById(R.id.shop_team_no_content_ll);
    }

    private void setupAdapters() {
        // Read before loadData runs, because the presenter's requests take the product id through
        // getProductId.
        productId = getIntent().getStringExtra("shop_product_id");
        departmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onDepartmentClick();
            }
        });

        adviserAdapter = new InvestAdviserAdapter(this, adviserList);
        adviserListView.setAdapter(adviserAdapter);

        adviserListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into adviserList because the adapter was built on
                // that same list.
                presenter.selectAdviser(adviserList.get(position));
            }
        });

        teamAdapter = new TeamAdapter(this, teamList);
        teamListView.setAdapter(teamAdapter);
        teamListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectTeam(position);
            }
        });
    }

    private void clearTeamChecked() {
        for (SignTeamInfo team : teamList) {
            team.setChecked(false);
        }
    }

    private void selectTeam(int position) {
        // Unchecking every team first keeps at most one team checked in the list.
        clearTeamChecked();
        SignTeamInfo team = teamList.get(position);
        team.setChecked(true);
        presenter.selectTeam(team);

        // Redraws the team list so the new check marks appear; adviser results come back later
        // through showAdvisers.
        teamAdapter.notifyDataSetChanged();
    }

    private void renderTeams(List<SignTeamInfo> teams) {
        if (teams != null && teams.size() > 0) {
            teamContentLayout.setVisibility(View.VISIBLE);
            teamNoContentLayout.setVisibility(View.GONE);
            teamList.clear();
            teamList.addAll(teams);
            // For one team, selectTeam(0) fires the adviser request at once. The adviser area
            // shows an emptied list until the response fills it. For two or more teams, the
            // default hint shows until the user taps one.
            if (teams.size() == 1) {
                selectTeam(0);
                adviserDefaultLayout.setVisibility(View.GONE);
                adviserNoDataLayout.setVisibility(View.GONE);
                adviserListView.setVisibility(View.VISIBLE);
                // Drops the previous branch's advisers so they do not flash up before the new
                // request answers.
                adviserList.clear();
                adviserAdapter.notifyDataSetChanged();
            } else {
                adviserDefaultLayout.setVisibility(View.VISIBLE);
                adviserNoDataLayout.setVisibility(View.GONE);
                adviserListView.setVisibility(View.GONE);
            }
            teamAdapter.notifyDataSetChanged();
        } else {
            // teamList is not cleared here, but its stale entries are hidden with the content
            // layout.
            teamContentLayout.setVisibility(View.GONE);
            teamNoContentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBack(View view) {
        // The result must be set before super finishes the activity, or the caller would not
        // receive it.
        returnResult();
        super.onBack(view);
    }

    @Override
    public void onBackPressed() {
        returnResult();
        super.onBackPressed();
    }

    /**
     * Sends a blank adviser with checked false and the same result code and extra key as a real
     * pick, so the caller distinguishes the two only by the checked flag.
     */
    private void returnResult() {
        Intent intent = new Intent();
        InvestAdviserItemInfo info = new InvestAdviserItemInfo();
        info.setChecked(false);
        intent.putExtra("sign_adviser_return_info", info);
        setResult(1, intent);
    }
}
