/*
 * Shows a centered custom toast with the result of a my-stock sync, but only while
 * MyStockRegisterGuideView reports a sync in progress. It first checks the current page from
 * PageManager. A HomeConfigView is told registration finished and a QuoteFunctionGuideView
 * refreshes its sync state, each posted to the main thread; any other page has the syncing flag
 * cleared here. The home page gets black-variant icon and text colour and keeps the layout's
 * background, while other pages get the toast background drawable.
 */
package com.cylelor.homepage.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelor.app.xf.R;
import com.cylelor.mystock.view.MyStockRegisterGuideView;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.application.base.BasePage;
import com.wellebex.winner.application.base.viewImpl.HomeView.HomeConfigView;
import com.wellebex.winner.application.base.viewImpl.QuoteView.QuoteFunctionGuideView;

public class Helper {

    /**
     * Bound to the main looper, so the posted page callbacks run on the UI thread whichever thread
     * calls the helper.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * isSuccess and hasStock together pick the icon and message. Success with stocks gets the
     * success icon and success text. Success without stocks gets the error icon with the no-stocks
     * success text. Failure gets the error icon and the failure text.
     */
    public static void showSyncMyStockResultToast(final Context context,final boolean isSuccess,boolean hasStock){
        if (context == null){
            return;
        }
       // With no sync flagged, nothing is shown, so a result that arrives after the flag is
       // cleared produces no toast.
       if (!MyStockRegisterGuideView.getIsSyncing()){
           return;
       }
        Toast syncResultToast = new Toast(context);
        syncResultToast.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL,0,0);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflate.inflate(R.layout.layout_sync_result,null);
        ImageView img_sync_result = (ImageView)content.findViewById(R.id.img_sync_result);
        TextView txt_sync_msg = (TextView)content.findViewById(R.id.txt_sync_msg);
        View  lay_sync_result_content = content.findViewById(R.id.lay_sync_result_content);

        boolean isHomePage = false;
        // Only the home-config and quote-guide pages receive a posted callback; on those two paths
        // the syncing flag is not cleared by this method.
        final BasePage currentView = PageManager.getInstance().getCurrentPage();
       if (currentView instanceof HomeConfigView){
           isHomePage = true;
          handler.post(new Runnable() {
              @Override
              public void run() {
                  ((HomeConfigView)currentView).onRegisterFinished();
              }
          });
       }else if (currentView instanceof QuoteFunctionGuideView){
           handler.post(new Runnable() {
               @Override
               public void run() {
                   ((QuoteFunctionGuideView)currentView).refreshSyncState();
               }
           });
       }else {
           // No page callback is posted for any other page, so the syncing flag is reset here
           // directly.
           MyStockRegisterGuideView.setIsSyncing(false);
       }
        // the home page keeps the layout's own background
        if (!isHomePage){
            lay_sync_result_content.setBackground(context.getResources().getDrawable(R.drawable.bg_sync_result_toast));
        }

        // The success icon needs both isSuccess and hasStock; on the home page the icon and text
        // colour use the black-suffixed resources.
        if (isHomePage){
            if (isSuccess && hasStock){
                img_sync_result.setBackground(context.getResources().getDrawable(R.drawable.layout_sync_result_success_black));
            }else {
                img_sync_result.setBackground(context.getResources().getDrawable(R.drawable.layout_sync_result_error_black));
            }
            txt_sync_msg.setTextColor(context.getResources().getColor(R.color.sync_toast_text_black));
        }else {
            if (isSuccess && hasStock){
                img_sync_result.setBackground(context.getResources().getDrawable(R.drawable.layout_sync_result_success));
            }else {
                img_sync_result.setBackground(context.getResources().getDrawable(R.drawable.layout_sync_result_error));
            }
            txt_sync_msg.setTextColor(context.getResources().getColor(R.color.toast_text));
        }

        // Success text comes from string resources looked up through the inflated view, while
        // failure uses a literal.
        if (isSuccess){
                if (hasStock){
                    txt_sync_msg.setText(content.getResources().getString(R.string.sync_stock_success));
                }else {
                    txt_sync_msg.setText(content.getResources().getString(R.string.sync_stock_success_no_stocks));
                }
        }else {
            txt_sync_msg.setText("同步失败");
        }
        // No duration is set, so the Toast default applies when it is shown.
        syncResultToast.setView(content);
        syncResultToast.show();
    }

}
