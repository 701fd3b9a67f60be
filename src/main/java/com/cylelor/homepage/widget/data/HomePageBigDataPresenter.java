/*
 * Loads the big-data section over HTTP, drives the view through loading, data and error states,
 * and opens tapped entries in a web view. The request is built once in the constructor and re-run
 * by each onRefresh. BigDataCache keeps a JSON copy of the last non-empty list, which the view
 * reads at startup. The presenter shows loading or error only while that cache is empty, so cached
 * content stays on screen through failures.
 */
package com.cylelor.homepage.widget.data;

import android.content.Context;
import android.content.Intent;

import com.cylelor.app.kh.http.KhRequests;
import com.cylelor.homepage.api.ModulesApi;
import com.cylelor.homepage.util.BigDataCache;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class HomePageBigDataPresenter implements HomePageBigDataContract.HomePageBigDataListener{
	
	private static final String TAG = HomePageBigDataPresenter.class.getSimpleName();
	
	private final HomePageBigDataContract.HomePageBigDataView view;
	
	private final Context context;
	
	private final HttpRequest request;
	
	public HomePageBigDataPresenter(HomePageBigDataContract.HomePageBigDataView view) {
		this.view = view;
		// Registers with the view before asking for its context. The view must already hold a
		// context when this constructor runs.
		view.setPresenter(this);
		context = view.getHostContext();
		request = requestData();
	}
	
	private HttpRequest requestData(){
		RequestTask requestTask = KhRequests.createRequest(new ModulesApi(),RequestMethods.HttpMethod.GET);
		return new HttpRequest.RequestBuilder()
		.setRequestType(RequestType.HTTP)
		.setHandler(new StandardInfoHandler(){
			
			@Override
			public Type getTypeClass() {
				return new TypeToken<StandardHttpResponse<HomePageBigDataModel>>(){}.getType();
			}
			
			protected void handleModel(HomePageBigDataModel t) {
				if(t == null || t.getModels() == null || t.getModels().size() == 0){
					// An empty string means nothing is cached. With cached entries on screen, an
					// empty response leaves them in place.
					if ("".equals(BigDataCache.getBigDataJson(context))) {
						view.showError();
					}
					
				}else{
					ArrayList<HomePageBigDataMoudle> moudles = t.getModels();
					if(moudles != null && moudles.size()>0){
						view.showData(t);
						// Saved only after a non-empty response, so this path never writes an
						// empty list to the cache.
						Gson gson = new Gson();
		                String  jsonStr = gson.toJson(moudles);
		                BigDataCache.saveBigDataJson(context, jsonStr);
					}
					
				}
			}
			
			@Override
			public void onFailure(Exception e) {
				// 网络首次请求出错,展示失败界面
				if ("".equals(BigDataCache.getBigDataJson(context))) {
					view.showError();
				}
				
			}
			
			@Override
			public void preExecute() {
				super.preExecute();
				// Loading is shown only on a first load. With a cache, the old grid stays visible
				// while the request runs.
				if ("".equals(BigDataCache.getBigDataJson(context))) {
					view.showLoading();					
				}
			}
			
			@Override
			protected void successWithStandardResponse(Object o) {
				// Casts the parsed payload, whose type getTypeClass declares.
				handleModel((HomePageBigDataModel) o);
			}
			
		})
		.build(requestTask);
	}
	
	public void onRefresh() {
		request.execute();
	}
	
	public void onModelClick(HomePageBigDataModel model) {
		Analytics.trackEvent(context, "300019");
		Analytics.trackEvent(context, "300020");
		Intent intent = new Intent();
		intent.setClass(context, HomePageBigDataWebViewActivity.class);
		intent.putExtra("url", model.getMore_url());
		intent.putExtra("title", model.getName());
		context.startActivity(intent);
	}

	public void onItemClick(HomePageBigDataMoudle model) {
		Analytics.trackEvent(context, "300019");
		Analytics.trackEvent(context, "300021");
		// Both events are tracked before the null check, so they are logged even when no page
		// opens.
		if(model == null)
			return ;
		Intent intent = new Intent();
		intent.setClass(context, HomePageBigDataWebViewActivity.class);
		intent.putExtra("url", model.getUrl());
		intent.putExtra("title", model.getName());
		context.startActivity(intent);
	}

}
