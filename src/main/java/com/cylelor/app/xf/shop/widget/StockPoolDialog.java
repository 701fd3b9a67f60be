/*
 * Bottom dialog that offers two stock pool products by name. Tapping either row passes that
 * product's id to the listener and dismisses the dialog. setupContent inflates the layout and
 * assigns the row and text fields. The constructor calls bindItems right after super(context), and
 * bindItems dereferences those fields.
 */
package com.cylelor.app.xf.shop.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylelor.app.xf.shop.R;
import com.cylelor.app.xf.shop.bean.stockpool.StockPoolProductInfo;

public class StockPoolDialog extends BottomDialog {

    private ImageView closeIcon;

    private LinearLayout item1Layout;
    private LinearLayout item2Layout;

    private TextView item1Text;
    private TextView item2Text;

    private OnProductClickListener listener;

    private StockPoolProductInfo productInfo;

    public interface OnProductClickListener {

        void onProductClick(String productId);
    }

    /**
     * productInfo must have non-null jcdj and xfjc entries, since bindItems reads a name from each
     * one right away.
     */
    public StockPoolDialog(Context context,StockPoolProductInfo productInfo) {
        super(context);
        this.productInfo=productInfo;
        bindItems();
    }

    private void bindItems() {
      item1Text.setText(productInfo.getJcdj().getProductName());
      item2Text.setText(productInfo.getXfjc().getProductName());
      item1Layout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              // Calls the listener before dismissing, with the jcdj product's id. The second row
              // does the same with the xfjc product.
              listener.onProductClick(productInfo.getJcdj().getProductId());
              dismiss();
          }
      });

        item2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onProductClick(productInfo.getXfjc().getProductId());
                dismiss();
            }
        });
    }

    public void setListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void setupContent() {
        super.setupContent();

        setupWindow();

        View view = View.inflate(getContext(), R.layout.stock_pool_dailog, null);

        closeIcon = (ImageView) view.findViewById(R.id.stock_pool_iv_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        item1Layout = (LinearLayout) view.findViewById(R.id.stock_pool_item1);
        item2Layout = (LinearLayout) view.findViewById(R.id.stock_pool_item2);
        item1Text=(TextView) view.findViewById(R.id.stock_pool_item1_tv);
        item2Text=(TextView) view.findViewById(R.id.stock_pool_item2_tv);

        // Gives 360 dp in pixels, with densityDpi / 160 as the scale, so 480 dpi gives 360 * 480 /
        // 160 = 1080 px. The width is the full screen width.
        int height = 360 * displayMetrics.densityDpi / 160;
        setContentView(view, new ViewGroup.LayoutParams(displayMetrics.widthPixels, height));
    }
}
