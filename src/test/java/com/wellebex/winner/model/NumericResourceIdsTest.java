/*
 * Checks that resource ids held as plain numbers in app code point at resources of the right type:
 * a nine-case item's icon must be a loadable drawable, and a library's string id must equal the
 * app's.
 */
package com.wellebex.winner.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

import com.cylelor.app.xf.R;
import com.cylelor.ifc.android.social.SocialResources;
import com.wellebex.winner.application.hsactivity.base.items.FundAlerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Resource ids written as numbers in the code resolve to resources of the type their use needs. */
@RunWith(RobolectricTestRunner.class)
public class NumericResourceIdsTest {

	@Test
	public void numbersResolveToTheResourceTheirUseNeeds() {
		// A real activity supplies both the Resources and a context for the dialog.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Resources res = activity.getResources();

		// "1-8" is an item whose icon id is hard-coded.
		HsNinecaseItem item = HsNinecaseItem.createHsNinecase("1-8", "x");
		assertEquals("drawable", res.getResourceTypeName(item.icon));
		assertNotNull(res.getDrawable(item.icon, null));

		assertEquals(R.string.app_name, SocialResources.StringIds.app_name);

		FundAlerDialog dialog = new FundAlerDialog.Builder(activity).setTitle("t")
				.setPositiveButton("ok", (DialogInterface.OnClickListener) (d, which) -> { })
				.setNegativeButton("", null).create();
		// Looked up by raw id; the view must show the positive button's text.
		Button confirm = (Button) dialog.findViewById(2131690025);
		assertEquals("ok", confirm.getText().toString());
		// An empty negative text with no listener must leave the view at this id hidden.
		assertEquals(View.GONE, dialog.findViewById(2131690027).getVisibility());
	}
}
