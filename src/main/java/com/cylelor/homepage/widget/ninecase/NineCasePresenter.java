/*
 * Supplies the grid's entries and acts on taps. Feature flags from the home-page and base network
 * config decide which entries appear in a comma-separated list, which getItems() parses into fresh
 * models on every call. onItemClick records an analytics event and then routes by jump id: one id
 * goes to a web page, registered ids switch home pages, a fixed set of ids opens specific screens,
 * and anything else goes to a generic navigator. refresh() fires a GET request; on success it
 * stores a new big-data URL in memory and in the flow store, where the constructor reads its
 * starting value.
 */
package com.cylelor.homepage.widget.ninecase;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.app.live.ZhiboListActivity;
import com.cylelor.app.stockpool.StockPoolActivity;
import com.cylelor.app.xf.common.activity.WebViewActivity;
import com.cylelor.app.xf.shop.home.ShopHomeActivity;
import com.cylelor.homepage.api.ModulesApi;
import com.cylelor.homepage.widget.data.HomePageBigDataModel;
import com.cylelor.homepage.widget.data.HomePageBigDataWebViewActivity;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.navigation.HomePageRegistry;
import com.wellebex.winner.application.navigation.ui.PageManager;
import com.wellebex.winner.util.ActivityNavigator;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class NineCasePresenter implements NineCaseContract.Presenter {
    private final HttpRequest requester;
    private final NineCaseContract.View2 view;
    /**
     * Field initializers run in textual order before the constructor body, so the flags below are
     * read once per presenter. Each named key must exist in the config, because get() returns null
     * for a missing key and getAsBoolean() then throws.
     */
    private JsonObject homePageConfig = WinnerApplication.getInstance().getNetworkConfig().getHomePageConfig();
    private final JsonObject baseConfig = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig();
    boolean investMode = homePageConfig.get("investMode").getAsBoolean();
    boolean khSwitch = WinnerApplication.getInstance().getNetworkConfig().getBaseConfig().get("khSwitch").getAsBoolean();
    boolean level2Mode = homePageConfig.get("Level2Mode").getAsBoolean();
    boolean optionalMode = homePageConfig.get("optionalMode").getAsBoolean();

    boolean bigDataMode = homePageConfig.get("bigDataMode").getAsBoolean();
    boolean quanYouMallMode = homePageConfig.get("quanYouMallMode").getAsBoolean();
    boolean smartAdviser = homePageConfig.get("smartAdviser").getAsBoolean();
    boolean similarKline = homePageConfig.get("similarKline").getAsBoolean();
    boolean zhiboMode = homePageConfig.get("zhibo").getAsBoolean();
    boolean adviserDecision = homePageConfig.get("adviserDecision").getAsBoolean();
    boolean longhubangMode = homePageConfig.get("longhubang").getAsBoolean();
    boolean myInvestmentBill = homePageConfig.get("myInvestmentBill").getAsBoolean();

    // comma separated "jumpId:name" entries
    private String itemsConfig = "kfNew:小方必应," +
            (optionalMode ? HomePageRegistry.quoteId + ":自选," : "") +
            "trade:交易," +
            "margin:融资融券," +
            (bigDataMode ? "big-data:小方大数据," : "") +
            "volume:持仓," +
            "1-21-6:银证转账," +
            (smartAdviser ? "zninvest:小方牛," : "") +
            "1-18-4:资讯," +
            (level2Mode ? "level2_order_page:Level2," : "") +
            (khSwitch ? "openAccount:我要开户," : "") +
            "business_handle:业务办理," +
            (quanYouMallMode ? "adviser_shop:泉友商城," : "") +
            (similarKline ? "similar_kline:相似K线," : "") +
            (zhiboMode ? "zhibo_logo:小方直播," : "") +
            (investMode ? "invest:投资顾问," : "") +
            (adviserDecision ? "adviser_decision:小方决策," : "") +
            (longhubangMode ? "longhubang:龙虎榜," : "") +
            (myInvestmentBill ? "my_investment_bill:投资账单" : "");
    /**
     * Starts from the value stored by the last successful request and is replaced on each later
     * success; a big-data tap sends whatever value it holds at that moment.
     */
    private String bigDataUrl;

    public NineCasePresenter(NineCaseContract.View2 view){
        this.view = view;
        // Registers itself with the view; NineCaseWidget also keeps the instance it constructed,
        // so both references point to this presenter.
        view.setPresenter(this);
        // Built once and reused; each refresh() executes this same request.
        this.requester = createRequest();
        bigDataUrl = WinnerApplication.getInstance().getFlowStore().getConfig("big_data_url");
    }

    private HttpRequest createRequest() {
        RequestTask t = KhRequests.createRequest(
                new ModulesApi(),
                RequestMethods.HttpMethod.GET);
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setRequestType(RequestType.HTTP)
                .setHandler(new StandardInfoHandler<HomePageBigDataModel>() {

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<HomePageBigDataModel>>() {
                        }.getType();
                    }

                    @Override
                    protected void successWithStandardResponse(HomePageBigDataModel homePageBigDataModel) {
                        // The URL is kept only when both the model and its more_url are non-null;
                        // otherwise the previous value stays.
                        handleModel(homePageBigDataModel);
                    }

                    protected void handleModel(HomePageBigDataModel model) {
                        if (model != null && model.getMore_url() != null) {
                            bigDataUrl = model.getMore_url();
                            // Persisting under the key the constructor reads lets the next
                            // presenter start with this URL.
                            WinnerApplication.getInstance().getFlowStore().putString("big_data_url", bigDataUrl);
                        }
                    }

                    @Override
                    public void preExecute() {
                    }

                    // Failures are dropped, so bigDataUrl keeps its earlier value.
                    @Override
                    public void onFailure(Exception exception) {

                    }
                }).build(t);

        return request;
    }

    @Override
    public void refresh() {
        // Called from the widget's onPause; only the big-data URL can change as a result, never
        // the item list.
        this.requester.execute();
    }

    @Override
    public void onItemClick(HomePageNineCaseModel item) {
        Map<String, String> mapAnalytics = new HashMap<>();
        mapAnalytics.put("name", item.getName());
        // Every tap is tracked with the entry's name before any routing, including taps that only
        // end in a dialog.
        Analytics.trackEventWithParams("300006", mapAnalytics);

        // Checked before the registry, so this id opens the web view even if it is registered; the
        // URL joins a server-address setting with the config's o2oPath, read on each tap.
        if (item.getJumpId().equals("kfNew")) {
            Intent intent = new Intent();
            intent.setClass(view.getContext(), WebViewActivity.class);
            intent.putExtra("title", item.getName());
            String path = baseConfig.get("o2oPath").getAsString();
            String serverAddress = AppSettings.getInstance().getValue("O2O_SERVER_ADDRESS");
            intent.putExtra("url", serverAddress + path);
            view.getContext().startActivity(intent);
            return;
        }
        // Any registered id switches pages here and never reaches the specific branches below.
        // Quote and margin pass tab index 0 and 1, volume sets gotoHold, and other registered ids
        // get an empty bundle.
        if (HomePageRegistry.getInstance().getEntries().containsKey(item.getJumpId())) {
            Bundle bundle = new Bundle();
            if (item.getJumpId().equals(HomePageRegistry.quoteId)) {
                bundle.putInt("index", 0);
            } else if (item.getJumpId().equals("margin")) {
                bundle.putInt("index", 1);
            } else if (item.getJumpId().equals("volume")) {
                bundle.putBoolean("gotoHold", true);
            }
            PageManager.getInstance().switchPage(item.getJumpId(), bundle, false, true);
        } else if (item.getJumpId().equals("1-21-6")) {
            Intent intent = new Intent();
            intent.putExtra("title", "银证转账");
            ActivityNavigator.navigateTradeFlow(view.getContext(), item.getJumpId(), intent, true, false);
        } else if (item.getJumpId().equals("invest")) {
            // Devices below API 16 get a dialog instead of navigation.
            if (Build.VERSION.SDK_INT < 16) {
                view.showMessage("投资顾问服务已全面升级，但您的手机系统版本过低，暂时无法使用。");
            } else {
                ActivityNavigator.navigateTo(view.getContext(), item.getJumpId());
            }
        } else if (item.getJumpId().equals("level2_order_page")) {
            ActivityNavigator.openLevel2Order(view.getContext());
        } else if (item.getJumpId().equals("big-data")) {
            Intent intent = new Intent();
            intent.setClass(view.getContext(), HomePageBigDataWebViewActivity.class);
            intent.putExtra("url", bigDataUrl);
            intent.putExtra("title", "小方大数据");
            view.getContext().startActivity(intent);
        } else if (item.getJumpId().equals("business_handle")) {
            Intent intent = new Intent();
            intent.setClass(view.getContext(), WebViewActivity.class);
            // CLEAR_TOP reuses an instance of this activity already in the task and closes the
            // activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("url", DeviceInfo.getMetaData(view.getContext(), "BUSINESS_HANDLE_SERVER_ADDRESS") + "handheld/m/project/views/index.html");
            view.getContext().startActivity(intent);
        } else if (item.getJumpId().equals("adviser_shop")) {
            Intent intent = new Intent();
            intent.setClass(view.getContext(), ShopHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            view.getContext().startActivity(intent);
        } else if (item.getJumpId().equals("adviser_decision")) {
            Intent intent = new Intent();
            intent.setClass(view.getContext(), StockPoolActivity.class);
            intent.putExtra("title", item.getName());
            view.getContext().startActivity(intent);
        } else if (item.getJumpId().equals("similar_kline")) {
            Intent intent = new Intent();
            intent.setClass(view.getContext(), WebViewActivity.class);
            intent.putExtra(
                    "url", "https://app.brokerage.example/api/financial/h5/view/similar_k/similar_k.html?version=2.0");
            intent.putExtra("title", item.getName());
            view.getContext().startActivity(intent);
        }else if (item.getJumpId().equals("zhibo_logo")) {
            Intent intent = new Intent();
            intent.setClass(view.getContext(), ZhiboListActivity.class);
            view.getContext().startActivity(intent);
        } else if (item.getJumpId().equals("longhubang")) {
            Intent intent = new Intent();
            // The page URL is read from the base config at tap time, so the key must be present
            // then.
            String url = baseConfig.get("longhubangURL").getAsString();
            intent.setClass(view.getContext(), HomePageBigDataWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", item.getName());
            view.getContext().startActivity(intent);
        } else if (item.getJumpId().equals("my_investment_bill")) {
            Intent intent = new Intent();
            String url = baseConfig.get("myInvestmentBillURL").getAsString();
            intent.setClass(view.getContext(), HomePageBigDataWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", item.getName());
            view.getContext().startActivity(intent);
        } else {
            // Unregistered ids without their own branch, such as zninvest or openAccount, go to
            // the generic navigator.
            ActivityNavigator.navigateTo(view.getContext(), item.getJumpId());
        }
    }

    @Override
    public HomePageNineCaseModel[] getItems() {
        // String.split drops trailing empty strings, so a trailing comma left when the last flag
        // is off adds no entry. With every optional flag off, 7 entries remain, which make one
        // page with rows of 4 and 3 cells.
        String[] parts = this.itemsConfig.split(",");
        int size = parts.length;
        HomePageNineCaseModel[] result = new HomePageNineCaseModel[size];
        for (int i = 0; i < size; i++) {
            // Each call builds new model objects, so the adapter's several calls get separate
            // arrays that are equal by value.
            result[i] = new HomePageNineCaseModel(parts[i]);
        }
        return result;
    }
}
