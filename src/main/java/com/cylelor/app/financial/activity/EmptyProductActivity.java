/*
 * Shows the empty-product layout, titled with the "title" extra supplied by whichever screen
 * launched it.
 */
package com.cylelor.app.financial.activity;

import android.os.Bundle;

import com.cylelor.app.financial.AppResources.Layout2;

public class EmptyProductActivity extends BaseFinancialActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout2.empty_product);
        setTitle(getIntent().getStringExtra("title"));
    }
}
