/*
 * Wraps a service address with its measured latency and the selected and recommended flags that
 * the site list shows. Latency starts at Integer.MAX_VALUE, meaning not measured or failed, and is
 * then shown as "--ms"; items sort by latency.
 */
package com.cylelor.common.macs;

import com.cylelor.network.services.ServiceAddress;

import java.text.DecimalFormat;

public class SiteItem implements Comparable {
    public static final String logTag = SiteItem.class.getSimpleName();
    private long latency = Integer.MAX_VALUE;
    private ServiceAddress address;
    private boolean selected = false;
    private boolean recommended = false;

    public SiteItem(ServiceAddress address) {
        this.address = address;
    }

    public int compareLatency(SiteItem another) {
        // Orders by latency difference: 45 against 120 gives -75, so faster sites sort first.
        return (int) (latency - another.getLatency());
    }

    public ServiceAddress getAddress() {
        return address;
    }

    public void setLatency(long latency) {
        this.latency = latency;
    }

    public void setRecommended(boolean flag) {
        this.recommended = flag;
    }

    public String getTitle() {
        String description = address.getDescription();
        // Recommended sites get a " [推荐]" suffix after the address description.
        return recommended ? (description + " [推荐]") : description;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLatencyText() {
        if (latency == Integer.MAX_VALUE) {
            return "--ms";
        }
        DecimalFormat format = new DecimalFormat("#,###");
        // Groups thousands, so 1234 shows as "1,234ms".
        return format.format(latency) + "ms";
    }

    @Override
    public int compareTo(Object o) {
        return compareLatency((SiteItem) o);
    }

    public boolean isSelected() {
        return selected;
    }

    public long getLatency() {
        return latency;
    }
}
