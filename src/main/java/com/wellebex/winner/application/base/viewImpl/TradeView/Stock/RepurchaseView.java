/*
 * Repurchase trade menu built on TradeMainView. Binding listeners also requests the agency account
 * when the cache is not yet loaded, and initializes PermissionHelper. Item 1-21-11-15 runs
 * agreeAndRequest and navigates only on the missing-permission callback. Items 1-21-11-12 and
 * 1-21-11-13 run requestPermission with type 0 or 1 and navigate only on the account-required
 * callback. Every other id navigates straight away with its title.
 */
package com.wellebex.winner.application.base.viewImpl.TradeView.Stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellebex.winner.application.base.viewImpl.TradeView.TradeMainView;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.account.AgencyAccountCache;
import com.wellebex.winner.application.hsactivity.trade.baojiahuigou.fzquanyouli.PermissionHelper;
import com.wellebex.winner.util.ActivityNavigator;
import com.wellebex.winner.util.StringUtils2;

public class RepurchaseView extends TradeMainView {

    public RepurchaseView(Context context, String id, Bundle query) {
        super(context, id, query);
        bindListeners();
    }

    /**
     * Calls the parent first, so the layout and menu are set up before the account cache and
     * permission helper start.
     */
    @Override
    protected void bindListeners() {
        super.bindListeners();
        if (!AgencyAccountCache.isLoaded()) {
            AgencyAccountCache.requestAccount();
        }
        PermissionHelper.init();
    }

    @Override
    protected void openTradeItem(final String id, final String title) {
        if (id.equals("1-21-11-15")) {
            // The context is cast to HsMainActivity, so this branch needs the view to be hosted in
            // that activity; when the permission is granted, only a toast is shown and nothing
            // opens.
            PermissionHelper permissionHelper = new PermissionHelper((HsMainActivity) context, 0, new PermissionHelper.PermissionCallback() {
                @Override
                public void onAccountRequired() {
                }

                @Override
                public void onPermissionMissing() {
                    Intent intent = new Intent();
                    intent.putExtra("title", title);
                    ActivityNavigator.navigateWithIntent((HsMainActivity) context, id, intent);
                }

                @Override
                public void onPermissionGranted() {
                    StringUtils2.showToast(context, "已开通。");
                }
            });
            permissionHelper.agreeAndRequest();
            return;
        } else if (id.equals("1-21-11-12") || id.equals("1-21-11-13")) {
            // Example: 1-21-11-12 keeps type 0 and 1-21-11-13 sets type 1; the type is passed to
            // PermissionHelper.
            int type = 0;
            if (id.equals("1-21-11-13")) {
                type = 1;
            }
            PermissionHelper permissionHelper = new PermissionHelper((HsMainActivity) context, type, new PermissionHelper.PermissionCallback() {
                @Override
                public void onAccountRequired() {
                    Intent intent = new Intent();
                    intent.putExtra("title", title);
                    ActivityNavigator.navigateWithIntent(context, id, intent);
                }

                @Override
                public void onPermissionMissing() {
                }

                @Override
                public void onPermissionGranted() {
                }
            });
            permissionHelper.requestPermission();
            return;
        }
        // Fallback for every id that needs no permission check.
        Intent intent = new Intent();
        intent.putExtra("title", title);
        ActivityNavigator.navigateWithIntent(context, id, intent);
    }
}
