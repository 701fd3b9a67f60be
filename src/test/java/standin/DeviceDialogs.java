/* Robolectric host (src/test, robolectric.properties): Activity.showDialog as a device runs it. Robolectric's ShadowActivity calls onPrepareDialog only when it first creates a dialog; a device calls it on every showDialog, and the app's dialogs rely on that (WinnerBaseActivity.onPrepareDialog gives the fund pages' confirm a fresh listener each time). */
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(Activity.class)
public class DeviceDialogs extends ShadowActivity {

    @RealObject
    private Activity activity;

    /** Prepares a dialog shown before again, as a device does, then shows it. */
    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        Dialog shown = getDialogById(id);
        if (shown != null) {
            ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onPrepareDialog",
                    ClassParameter.from(int.class, id), ClassParameter.from(Dialog.class, shown), ClassParameter.from(Bundle.class, args));
        }
        return super.showDialog(id, args);
    }
}
