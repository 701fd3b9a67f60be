/*
 * Fetches the live list over HTTP, pushes it to the view and caches each non-empty result as JSON
 * for later display. The constructor registers itself with the view, then builds one request whose
 * handler reacts to each stage. preExecute shows loading, success shows the list and saves it, and
 * failure or an empty list shows the empty state. Loading and empty states appear only while the
 * cached JSON is an empty string, so content already on screen stays visible otherwise. refresh
 * runs that same request again.
 */
package com.cylelor.homepage.widget.live;

import android.content.Context;

import com.cylelor.homepage.util.LiveCache;
import com.cylelor.homepage.request.LiveListApi;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 直播列表 Presenter
 */
public class HomePageLivePresenter implements HomePageLiveContract.Presenter
{
    private final HomePageLiveContract.View2 view;
    private final Context context;

    private final HttpRequest repository;
    private final static String TAG = HomePageLivePresenter.class.getSimpleName();

    public HomePageLivePresenter(HomePageLiveContract.View2 view)
    {
        this.view = view;
        this.view.setPresenter(this);
        // Context must be assigned before buildRepository, which passes it to RequestManager and
        // uses it in the handler's cache lookups.
        context = view.getContext();
        repository = buildRepository();
    }

    private HttpRequest buildRepository()
    {
        final RequestTask requestTask = RequestManager.getInstance(context).createTask(new LiveListApi());

        return new HttpRequest.RequestBuilder().setType(RequestType.HTTP).setHandler(new StandardInfoHandler()
        {
            public void handleLiveList(ArrayList<HomePageLiveModel> liveList)
            {
                // A null or zero-size list counts as empty, but the empty state appears only when
                // the cache holds nothing, so previously shown items are left on screen.
                if(liveList == null|| liveList.size() == 0)
                {
                    if("".equals(LiveCache.getLiveJson(context)))
                    {
                        view.showEmpty();
                    }
                }else
                {
                    view.showLiveList(liveList);

                    // Only non-empty lists are written to the cache, so an empty or failed
                    // response never overwrites earlier content.
                    Gson gson = new Gson();
                    String liveJson = gson.toJson(liveList);
                    LiveCache.saveLiveJson(context,liveJson);
                }
            }

            @Override
            public Type getTypeClass()
            {
                // Tells the handler to parse the body as a standard response wrapping a list of
                // live entries; the anonymous TypeToken subclass keeps the generic type available
                // at runtime.
                return new TypeToken<StandardHttpResponse<ArrayList<HomePageLiveModel>>>()
                {
                }.getType();
            }

            @Override
            public void onFailure(Exception e)
            {
                if("".equals(LiveCache.getLiveJson(context)))
                {
                    view.showEmpty();
                }
            }

            @Override
            public void preExecute()
            {
                if("".equals(LiveCache.getLiveJson(context))) {
                    view.showLoading();
                }
            }

            @Override
            public void successWithStandardResponse(Object data)
            {
                // The unchecked cast relies on getTypeClass having declared this exact list type
                // for parsing.
                handleLiveList((ArrayList<HomePageLiveModel>) data);
            }
        }).build(requestTask);
    }

    public void refresh()
    {
        // Runs the single request built in the constructor; each call repeats the preExecute and
        // callback cycle.
        repository.execute();
    }
}
