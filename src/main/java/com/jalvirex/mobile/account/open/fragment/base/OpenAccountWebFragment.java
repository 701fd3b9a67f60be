/*
 * Shows a web page or a contract inside the account-opening flow, configured from its arguments.
 * It posts the argument title and step 0, which hides the step footer, then loads either a URL or
 * a contract by id and version. Page titles reported by the web view replace the bar title only
 * when the arguments allow it.
 */
package com.jalvirex.mobile.account.open.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.cylelor.app.kh.widget.ContractPageLoader;
import com.cylelor.app.res.R;
import com.cylelor.utilities.base.Analytics;

/**
 * 开户页面web片段
 *
 */
public class OpenAccountWebFragment extends OpenAccountBaseFragment
{
    private ContractPageLoader webContainer;

    private String contractId;

    private String contractVersion;

    private boolean canChangeTitle = true;
    private String type;
    private String title;
    private String url;
    private boolean isCompletePage = false;


    /**
     * With no arguments the fields keep their initial values, so canChangeTitle stays true; with
     * arguments but no title flag it becomes false.
     */
    public void readArguments(){
        Bundle bundle = getArguments();
        if (bundle != null) {
            contractId = bundle.getString("id");
            contractVersion = bundle.getString("version");
            canChangeTitle = bundle.getBoolean("web_view_can_change_title",false);
            type = bundle.getString("type");
            title = bundle.getString("title");
            url = bundle.getString("url");
            isCompletePage =bundle.getBoolean("is_complete_page",false);
        }
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.custom_load_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The layout's root must be a FrameLayout for this cast to hold.
        webContainer = new ContractPageLoader((FrameLayout) view);
        webContainer.setTitleListener(new ContractPageLoader.WebTitleListener()
        {
            @Override
            public void onTitleReceived(WebView webView, String title)
            {
                if(canChangeTitle){
                    postTitle(title);
                }
            }
        });
        readArguments();

        postTitle(title);
        postStep(0);

        //统计开户结果页面事件
        if(isCompletePage){
            Analytics.onEvent("160093");
        }

        // Only the type "title_url" loads the url argument; any other type, including none, loads
        // a contract.
        if ("title_url".equals(type)){
            webContainer.setLoadMode("url");
            webContainer.loadUrl(url);
        } else {
            webContainer.setLoadMode("contract");
            webContainer.loadContract(contractId, contractVersion);
        }
    }
}
