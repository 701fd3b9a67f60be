/*
 * Checks that the upgrade service accepts a downloaded package only when it is signed like the
 * installed app. The shadow package manager gives the app a known signature and registers fake
 * archive info for two paths. The files themselves are never written: isValidApk is judged only on
 * what the package manager reports for each path.
 */
package com.wellebex.winner.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

/** The upgrade download: a stored package is taken as the upgrade only when it is signed like the app. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeServiceTest {

    @Test
    public void onlyAPackageSignedLikeTheAppIsValid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        Signature own = new Signature("0123456789abcdef");
        // Sets the installed app's signature so there is a known value to compare archives
        // against.
        packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {own};
        AppUpgradeService service = Robolectric.buildService(AppUpgradeService.class).create().get();

        // Only the path matters; setPackageArchiveInfo decides what parsing it returns.
        File upgrade = new File(app.getCacheDir(), "upgrade.apk");
        PackageInfo signed = new PackageInfo();
        signed.packageName = app.getPackageName();
        signed.signatures = new Signature[] {own};
        packages.setPackageArchiveInfo(upgrade.getPath(), signed);
        // Same package name and same signature: accepted.
        assertTrue(service.isValidApk(upgrade.getPath()));

        File other = new File(app.getCacheDir(), "other.apk");
        PackageInfo otherSigned = new PackageInfo();
        // Both the package name and the signature differ, so this case alone does not show which
        // of the two checks rejects it.
        otherSigned.packageName = "com.example.other";
        otherSigned.signatures = new Signature[] {new Signature("fedcba9876543210")};
        packages.setPackageArchiveInfo(other.getPath(), otherSigned);
        assertFalse(service.isValidApk(other.getPath()));
    }
}
