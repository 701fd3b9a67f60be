/*
 * Shows a list of entries that can be revoked and lets the user cancel one through a confirm
 * dialog. It is the view side of the contract: it passes user actions to the presenter, and the
 * presenter calls back into the show methods. Tapping a row opens the confirm dialog. Confirming
 * stores the entry and calls presenter.revoke, which first calls showRevoking on that dialog's
 * views and later calls either showRevokeSuccess or showRevokeFailure. Success dismisses any open
 * dialogs, shows the entrust number and reloads the list. Failure shows one reused dialog whose
 * confirm button retries with the stored entry.
 */
package com.cylelor.trade.state.bond.revoke;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.common.macs.StatusView;
import com.cylelor.trade.state.bond.ScreenUtils;
import com.cylelor.trade.state.bond.adapter.RevokeAdapter;
import com.cylelor.trade.state.bond.base.BaseTradeActivity;
import com.cylelor.trade.state.bond.view.MovePageListView;
import com.cylelor.trade.state.bond.view.dialog.CustomDialog;
import com.cylelor.trade.state.bond.view.dialog.RevokeInfoView;

import java.util.ArrayList;

public class GznhgRevokeActivity extends BaseTradeActivity implements RevokeContract.RevokeView {
    /**
     * The confirm dialog from the latest row tap. It is replaced on every tap and dismissed before
     * a new one is built or when a result arrives.
     */
    private AlertDialog dialog;
    private MovePageListView listView;
    private CustomDialog failDialog;
    private RelativeLayout emptyLayout;
    private RelativeLayout loadingLayout;
    private LinearLayout contentLayout;
    /**
     * These are views inside the latest confirm dialog. They stay null until a row has been
     * tapped, and showRevoking relies on them being set.
     */
    private TextView confirmButton;
    private TextView cancelButton;
    private ProgressBar progressBar;
    private TextView titleView;
    /**
     * Backing list for the adapter, cleared and refilled on each showEntities. Row click positions
     * index into it.
     */
    private ArrayList<GznhgRevokeEntity> entities = new ArrayList<GznhgRevokeEntity>();
    /**
     * True while the failure dialog is on screen, so a repeated failure updates its text instead
     * of calling show again. The dialog's cancel button or a later success resets it.
     */
    private boolean dialogShowing;

    private RevokeContract.RevokePresenter presenter;
    /**
     * Entry from the last confirmed revoke, reused by the failure dialog's retry button.
     */
    private GznhgRevokeEntity selectedEntity;
    private String selectedEntrustNo;

    /**
     * Converts dp to pixels with the current display density and truncates the result, e.g. 280 dp
     * at density 2.0 gives 560 and at 1.5 gives 420.
     */
    private int toPixels(int length) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, length, getResources().getDisplayMetrics());
    }

    /**
     * Puts the failure dialog's buttons back into a usable state after an attempt. It hides the
     * spinner, gives confirm the resubmit label and returns the cancel text to full opacity,
     * undoing disableButtons.
     */
    private void restoreButtons(final ProgressBar progress, final TextView confirm, final TextView cancel) {
        progress.setVisibility(View.GONE);
        confirm.setText("重新提交");
        confirm.setEnabled(true);

        cancel.setEnabled(true);
        cancel.setTextColor(cancel.getTextColors().withAlpha(255));
    }

    /**
     * Builds the confirm dialog for one entry. Touching outside does not close it, and its content
     * is the inflated layout at 280 dp tall, holding an info view filled from the entry.
     */
    private void showRevokeDialog(final GznhgRevokeEntity entity) {
        dialog = new AlertDialog.Builder(this, R.style.NoBackGroundDialog).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        View view = View.inflate(this, R.layout.gznhg_revoke_dialog, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, toPixels(280)));

        confirmButton = (TextView) view.findViewById(R.id.confim);
        cancelButton = (TextView) view.findViewById(R.id.cancel);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_revoke);
        confirmButton.setText("撤单");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before revoke so a later failure retry sends the same entry.
                // presenter.revoke calls showRevoking on this dialog's views before the dialog is
                // dismissed on the next line.
                selectedEntity = entity;
                presenter.revoke(entity);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        RevokeInfoView infoView = new RevokeInfoView(this);
        infoView.setData(entity);
        contentLayout.addView(infoView);
        dialog.setContentView(view);
    }

    /**
     * Marks a retry in progress: the spinner is shown, confirm is blanked and disabled, and cancel
     * is disabled and faded to alpha 50 of 255.
     */
    private void disableButtons(final ProgressBar progress, final TextView confirm, final TextView cancel) {
        progress.setVisibility(View.VISIBLE);
        confirm.setText("");
        confirm.setEnabled(false);
        cancel.setEnabled(false);
        cancel.setTextColor(cancel.getTextColors().withAlpha(50));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gznhg_revoke);
        // Created before initView because initView ends by loading the list through it.
        presenter = new RevokePresenterImpl(this);
        initView();
    }

    private void initView() {
        showNetworkStatus();
        TextView at_title = (TextView) findViewById(R.id.tv_title);
        at_title.setText("撤单");
        ((ImageView) findViewById(R.id.at_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (MovePageListView) findViewById(R.id.listview);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_data_empty);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        StatusView statusView = (StatusView) findViewById(R.id.trade_macs_status);
        bindStatusView(statusView);
        loadList();
    }

    private void loadList() {
        presenter.loadList();
    }

    @Override
    public void showRevokeSuccess(String entrustNo) {
        // Closes any failure dialog left from earlier attempts and clears the flag, so the next
        // failure shows it again.
        if (failDialog != null) {
            failDialog.dismiss();
            dialogShowing = false;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        Log.e("onRevokeSuccess: ", entrustNo);

        // Width is 85% of the screen, e.g. a 1080 px screen gives 918 px, and the height wraps the
        // content.
        final CustomDialog dialog = new CustomDialog.CustomDialogBuilder(this)
                .setGravity(Gravity.CENTER)
                .setSize((int) (ScreenUtils.getScreenWidth(this) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setLayoutId(R.layout.dialog_revokesuccess)
                .create();

        TextView message = (TextView) dialog.findView(R.id.tv_message);
        message.setText("撤单已提交，委托编号：" + entrustNo);
        dialog.findView(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

        // Reloads so the revoked entry's new state is fetched. This goes through showLoading and
        // then showEntities or showEmpty.
        presenter.loadList();
    }

    @Override
    public void showEntities(ArrayList<GznhgRevokeEntity> entities) {
        // A null or empty list shows the empty state. A non-empty one hides both the empty and the
        // loading layouts.
        if (entities != null && entities.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
        } else {
            showEmpty();
        }
        this.entities.clear();
        if (entities != null) {
            this.entities.addAll(entities);
        }
        if (this.entities.size() <= 0) {
            showEmpty();
        }
        // A new adapter is set on every load rather than the old one being updated.
        listView.setAdapter(new RevokeAdapter(this.entities, this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes a previous confirm dialog so only the newest one stays open.
                if (dialog != null) {
                    dialog.dismiss();
                }
                selectedEntrustNo = GznhgRevokeActivity.this.entities.get(position)
                        .getEntrustNo();
                showRevokeDialog(GznhgRevokeActivity.this.entities.get(position));
            }
        });
    }

    @Override
    public void showRevokeFailure(String message) {
        // Size is fixed at 327 by 250 dp, converted through toPixels.
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
        builder.setLayoutId(R.layout.dialog_gznhg_fail)
                .setSize(toPixels(327), toPixels(250))
                .setGravity(Gravity.CENTER)
                .setCancelable(false);
        // the failure dialog is created once and reused for later failures
        if (failDialog == null) {
            failDialog = builder.create();
        }
        TextView messageView = (TextView) failDialog.findView(R.id.tv_message);
        messageView.setText(message);
        messageView.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color._2c3338));
        final ProgressBar revokeProgress = (ProgressBar) failDialog.findView(R.id.progress_revoke);
        revokeProgress.setVisibility(View.GONE);
        final TextView cancelView = (TextView) failDialog.findView(R.id.cancel);
        // Listeners are attached again on each failure. Because the dialog is reused, they land on
        // the same views each time.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failDialog.dismiss();
                dialogShowing = false;
            }
        });
        final TextView confirmView = (TextView) failDialog.findView(R.id.confim);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with selectedEntity. presenter.revoke also calls showRevoking, which
                // changes the confirm dialog's views, not these.
                disableButtons(revokeProgress, confirmView, cancelView);
                presenter.revoke(selectedEntity);
            }
        });
        // Shown only if not already visible, but the message and button state are updated either
        // way.
        if (!dialogShowing) {
            failDialog.show();
        }
        dialogShowing = true;
        // Also runs after a failed retry, so the buttons that the retry disabled come back
        // enabled.
        restoreButtons(revokeProgress, confirmView, cancelView);
    }

    @Override
    protected void onStatusRefresh() {
        super.onStatusRefresh();
        // Refreshes the list whenever the base class reports a status refresh.
        loadList();
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showRevoking() {
        // Uses the views from the last showRevokeDialog call, so a row must have been tapped
        // first. It is also reached on failure-dialog retries, when that dialog has already been
        // dismissed.
        progressBar.setVisibility(View.VISIBLE);
        cancelButton.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color._f9bcb8));
        cancelButton.setClickable(false);
        confirmButton.setText("");
    }

}
