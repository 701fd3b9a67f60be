/*
 * Shows the service addresses as radio rows with their latency and lets the user pick one to
 * reconnect to. The dialog builds its SitePresenterImpl, which registers itself back through
 * setPresenter and feeds the adapter its site list through showSites; the OK button stays disabled
 * until the presenter reports a selection. OK dismisses and asks the presenter to switch, the
 * close icon only dismisses, and both record event "100010" with their result. The height is
 * capped at 70% of the screen when the window gains focus.
 */
package com.cylelor.common.macs;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cylelor.app.activitystack.R;
import com.cylelor.utilities.base.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 中台地址列表
 */
public class SiteSelectDialog extends Dialog
    implements SiteSelectContract.SiteView {

  private Context context;
  private SiteSelectContract.SitePresenter presenter;
  private SiteAdapter siteAdapter;
  private Button okButton;

  public SiteSelectDialog(Context context) {
    super(context);
    this.context = context;
    // SitePresenterImpl calls setPresenter with itself during construction, so this assignment
    // stores the same object.
    this.presenter = new SitePresenterImpl(this);
    // Starts empty; the presenter's list arrives through showSites once loadSites runs.
    this.siteAdapter = new SiteAdapter(
        new ArrayList<SiteItem>(0), presenter);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Not cancelable, so the back key and outside taps don't dismiss it; only the two buttons do.
    setCancelable(false);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    View view = View.inflate(getContext(), R.layout.dialog_macs_site, null);
    setContentView(view);

    ListView listView = (ListView) view.findViewById(R.id.list_macs_site);
    listView.setAdapter(siteAdapter);


    okButton = (Button) view.findViewById(R.id.button_ok);
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        confirmAndClose();
      }
    });
    // Enabled by the presenter through setConfirmEnabled once a site is selected.
    okButton.setEnabled(false);

    ImageButton close = (ImageButton) view.findViewById(R.id.icon_close);
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        closeDialog();
      }
    });

    // Must run after the adapter and OK button exist, because it calls showSites at once and speed
    // results may call setConfirmEnabled.
    presenter.loadSites();
  }

  private void adjustHeight() {
    Window window = getWindow();
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    WindowManager.LayoutParams lp = window.getAttributes();

    // On a 2000-pixel-high screen the cap is 1400; the height is only set once the decor view
    // reaches the cap, so shorter dialogs keep their own height.
    int maxHeight = (int) (dm.heightPixels * 0.7);
    if (window.getDecorView().getHeight() >= maxHeight) {
      lp.height = maxHeight;
    }

    window.setAttributes(lp);
  }

  private void confirmAndClose() {
    // The dialog is dismissed before confirmSwitch starts the reconnect; with no selection the
    // switch does nothing.
    dismiss();
    presenter.confirmSwitch();
    Map<String, String> attrs = new HashMap<>();
    attrs.put("result", "确认");
    Analytics.trackEventWithParams("100010", attrs);
  }

  private void closeDialog() {
    dismiss();
    Map<String, String> attrs = new HashMap<>();
    attrs.put("result", "关闭");
    Analytics.trackEventWithParams("100010", attrs);
  }

  @Override
  public void setPresenter(SiteSelectContract.SitePresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void showSites(List<SiteItem> sites) {
    // The presenter passes its own list, so the adapter and presenter share the same SiteItem
    // objects.
    siteAdapter.updateSites(sites);
  }

  @Override
  public void setConfirmEnabled(boolean enable) {
    okButton.setEnabled(enable);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    if (hasFocus) {
      // Runs on focus gain, when the decor view has been laid out and has a real height.
      adjustHeight();
    }
  }

  private static class SiteAdapter extends BaseAdapter {

    private List<SiteItem> sites;
    /**
     * Kept so row clicks go straight to the presenter.
     */
    private SiteSelectContract.SitePresenter presenter;

    public SiteAdapter(List<SiteItem> sites, SiteSelectContract.SitePresenter presenter) {
      setSites(sites);
      this.presenter = presenter;
    }

    private void setSites(List<SiteItem> sites) {
      this.sites = sites;
    }

    public SiteItem getSite(int position) {
      return sites.get(position);
    }

    public void updateSites(List<SiteItem> sites) {
      setSites(sites);
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return sites.size();
    }

    @Override
    public Object getItem(int position) {
      return getSite(position);
    }

    @Override
    public long getItemId(int position) {
      // Rows have no stable id, so the position serves as one.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Rows are recycled, so only a missing convertView is inflated and every field below is
      // rebound.
      if (convertView == null) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        convertView = inflater.inflate(
            R.layout.dialog_macs_site_item, parent, false);
      }

      final SiteItem site = getSite(position);
      boolean selected = site.isSelected();
      RadioButton radioButton = (RadioButton)
          convertView.findViewById(R.id.radio_check);
      radioButton.setChecked(selected);

      TextView titleText = (TextView) convertView.findViewById(R.id.text_title);
      titleText.setText(site.getTitle());

      TextView speedText = (TextView) convertView.findViewById(R.id.text_speed);
      speedText.setText(site.getLatencyText());

      // The listener is replaced on each bind, so a recycled row always selects the item it now
      // shows.
      convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // selectSite marks the pick as the user's and redraws the list, which moves the radio
          // check.
          presenter.selectSite(site);
        }
      });

      return convertView;
    }
  }
}
