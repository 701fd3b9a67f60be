/*
 * Opens one product's detail screen from intent extras: product code, name, id and a detail type
 * string. initContent picks one detail view by that type, sizes it to fill its parent, starts its
 * load with the product code, and adds it to the finance_main_linear container. The fund view also
 * gets the id. initTitleBar shows the formatted name as the title. Unless the type is "1", it also
 * shows the code as a visible subtitle.
 */
package com.wellebex.winner.application.hsactivity.productstore;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.hsactivity.base.activity.WinnerBaseActivity;
import com.wellebex.winner.application.hsactivity.productstore.view.FinanceProductDetailView;
import com.wellebex.winner.application.hsactivity.productstore.view.FinancingProductDetailView;
import com.wellebex.winner.application.hsactivity.productstore.view.FundDetailView;
import com.wellebex.winner.application.hsactivity.productstore.view.ServiceDetailView;
import com.wellebex.winner.application.hsactivity.productstore.view.ServiceDetailView2;
import com.wellebex.winner.util.StringUtils2;

public class DetailActivity extends WinnerBaseActivity {

	private String productCode = "";
	private String productName = "";
	private String productId = "";
	String detailType="";

	@Override
	protected void initTitleBar() {
		super.initTitleBar();

		titleText.setText(productName);
		// Type "1" leaves the subtitle as the base setup left it. Any other value, including the
		// field's empty default, shows the product code under the title.
		if(!detailType.equals("1")){
			titleChild.setVisibility(View.VISIBLE);
			titleChild.setText(productCode);
		}
	}
	@Override
	public void initContent(Bundle bundle) {
		setContentView(R.layout.product_main_activity);
		productCode = this.getIntent().getStringExtra("product_code");
		productName = this.getIntent().getStringExtra("product_name");
		// The name extra may be absent, so formatName runs only when it is present; productName
		// can therefore still be null when the title is set.
		if (productName != null) {
			productName = StringUtils2.formatName(productName);
		}

		productId = this.getIntent().getStringExtra("product_id");
		LinearLayout mainView = (LinearLayout) findViewById(R.id.finance_main_linear);
		detailType=this.getIntent().getStringExtra("product_detail_type");
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout childView=null;
		// Only type "3" passes productId, to loadFund. "2" uses FinanceProductDetailView, "4" and
		// "5" use the two service views, and every other value falls through to
		// FinancingProductDetailView.
		if(detailType.equals("3")){
			FundDetailView fundlProductDetailView = new FundDetailView(this);
			childView=fundlProductDetailView;
			childView.setLayoutParams(params);
			fundlProductDetailView.loadFund(productCode, productId);
		}else if (detailType.equals("2")){
			FinanceProductDetailView financeProductDetailView = new FinanceProductDetailView(this);
			childView=financeProductDetailView;
			childView.setLayoutParams(params);
			financeProductDetailView.loadProduct(productCode);
		}else if(detailType.equals("4")){
			ServiceDetailView serviceDetailView = new ServiceDetailView(this);
			childView=serviceDetailView;
			childView.setLayoutParams(params);
			serviceDetailView.loadDetail(productCode);
		}else if(detailType.equals("5")){
			ServiceDetailView2 serviceDetailView2 = new ServiceDetailView2(this);
			childView=serviceDetailView2;
			childView.setLayoutParams(params);
			serviceDetailView2.loadDetail(productCode);
		}else{
			FinancingProductDetailView financeProductDetailView = new FinancingProductDetailView(this);
			childView=financeProductDetailView;
			childView.setLayoutParams(params);
			financeProductDetailView.loadProduct(productCode);
		}
		
		
		// Exactly one child is added, after its load call has been started.
		mainView.addView(childView);
	}
	

	@Override
	public boolean isSearchButtonVisible() {
		return false;
	}

}
