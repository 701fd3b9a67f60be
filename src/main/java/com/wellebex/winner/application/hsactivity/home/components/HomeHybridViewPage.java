/*
 * Fills a paged grid with one HybridView per URL and loads each page's URL only when that page is
 * first shown. URLs come from the "web_url_home" setting. When Tool.includeCpsc() is true, its
 * comma-separated names are resolved as files in a src folder under the app's files directory, and
 * three index pages are used when the setting is empty.
 */
package com.wellebex.winner.application.hsactivity.home.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.hybrid.HybridView;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.widget.HsGridView;
import com.wellebex.winner.tools.Tool;

import java.util.ArrayList;
import java.util.List;

public class HomeHybridViewPage extends HsGridView{
	/**
	 * Holds the URL for each page at the same index as the view list returned by createGridViews.
	 */
	private ArrayList<String> urlList;
	private boolean includeCpsc = false;
	public HomeHybridViewPage(Context context) {
		super(context);
	}
	
	public HomeHybridViewPage(Context context,
			AttributeSet attrs) {
		super(context,attrs);
	}

	@Override
	protected List<View> createGridViews() {
		includeCpsc = Tool.includeCpsc();
		String urlTemp;
		if (includeCpsc) {
			String dirPathStr = getContext().getFilesDir().getPath();
			String destFileStr = "file://" + "/"
					+ dirPathStr + "/src";
			String sourceFileStr = WinnerApplication.getInstance().getParamConfig().getConfig("web_url_home");
			if (TextUtils.isEmpty(sourceFileStr)){
				urlTemp = destFileStr + "/index01.html," + destFileStr + "/index02.html,"+ destFileStr + "/index03.html";//默认是cache 3个url
			}else {
				// Example: "a.html,b.html" becomes the prefix plus "/a.html" and the prefix plus
				// "/b.html", joined by a comma.
				String [] urls = sourceFileStr.split(",");
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < urls.length; i++) {
					String url = destFileStr + "/"+ urls[i];
					sb.append(url);
					sb.append(",");
				}
				// Drops the trailing comma left by the loop.
				if (sb.length() > 1) {
					sb.deleteCharAt(sb.length()-1);
				}
				urlTemp = sb.toString();
			}
		}else {
			// Without the local bundle the setting is used as it stands, as comma-separated full
			// URLs.
			urlTemp = WinnerApplication.getInstance().getParamConfig().getConfig("web_url_home");
		}
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		String[] split = urlTemp.split(",");
		
		List<View> list = new ArrayList<View>();
		urlList = new ArrayList<String>();
		for (int i = 0; i < split.length; i++) {
			HybridView hybridView = new HybridView(getContext());
			hybridView.setLayoutParams(params);
			urlList.add(split[i]);
			list.add(hybridView);
		}
		
		// only the first page is loaded up front; the rest load when shown
		if (urlList.size() > 0) {
			HybridView hybridView = (HybridView) list.get(0);
			hybridView.loadUrl(split[0]);
			// The "true" tag marks a page as already loaded, so pageChanged does not load it a
			// second time.
			hybridView.setTag("true");
		}
		return list;
	}

	@Override
	protected void pageChanged(int selectPostion) {
		HybridView hybridView = (HybridView) getListViews().get(selectPostion);
		// Loads a page on its first selection only; an untagged page, or one with any other tag,
		// is loaded and then tagged.
		if (hybridView.getTag() == null || !hybridView.getTag().equals("true")) {
			hybridView.loadUrl(urlList.get(selectPostion));
			hybridView.setTag("true");
		}
	}

	
}
