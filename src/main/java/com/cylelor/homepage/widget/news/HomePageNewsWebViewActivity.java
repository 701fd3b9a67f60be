/*
 * News web view screen that adds a title handler to the JavaScript bridge and supplies a default
 * title and URL when none are set. When the page reports a title, the update runs on the UI
 * thread. If the screen was opened from the home page list, it uses a fixed title instead of the
 * page's title.
 */
package com.cylelor.homepage.widget.news;

import com.cylelor.app.webview.ExtendWebViewPresenter;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;
import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.cylelor.app.webview.jsapi.handlers.SetTitleHandler;
import com.cylelor.trade.news.url.MainUrlBuilder;

import java.util.List;

public class HomePageNewsWebViewActivity extends FZExtendWebViewActivity
{
    private boolean fromHomePage;

    @Override
    protected void initPresenter()
    {
        presenter = new ExtendWebViewPresenter(this, webView)
        {

            @Override
            protected void addEventHandlers(List<JsApiHandler> hanlders)
            {
                super.addEventHandlers(hanlders);
                // Appended after the base handlers so that page title requests reach this
                // listener.
                hanlders.add(new SetTitleHandler(new SetTitleHandler.TitleListener()
                {

                    @Override
                    public void onTitle(final String title)
                    {
                        // 这个是设置title
                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // 从首页列表进入时使用固定标题
                                if (fromHomePage)
                                {
                                    updateTitle("\u8981\u95fb\u8d44\u8baf");
                                }
                                // 否则使用网页传来的标题
                                else
                                {
                                    updateTitle(title);
                                }
                            }

                        });
                    }
                }));
            }
        };
    }

    @Override
    protected void initData()
    {
        super.initData();
        // Defaults to false when the intent lacks the homePageList extra; onTitle reads this flag
        // later.
        this.fromHomePage = getIntent().getBooleanExtra("homePageList",false);
        // Defaults apply only while the value is still null after super.initData: a fixed title,
        // and a URL built by MainUrlBuilder.
        if(title == null)
        {
            title = "\u8d44\u8baf";
        }
        if(url == null)
        {
            url = new MainUrlBuilder().build();
        }
    }
}
