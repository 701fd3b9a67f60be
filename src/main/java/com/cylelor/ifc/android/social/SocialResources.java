/*
 * Holds fixed Android string resource IDs for the social module's messages. SocialShare passes
 * them to Toast.makeText. The values are hard-coded integers, so they must match the IDs generated
 * for the host app's resources.
 */
package com.cylelor.ifc.android.social;

/**
 * 社会化模块使用的资源ID
 */
public final class SocialResources {

	public static final class StringIds {

		public static final int app_name = 2131296380;

		public static final int opening_share_page_please_wait_for_a_moment = 2131297442;

		public static final int please_install_wx = 2131297511;

		public static final int please_install_qq = 2131297508;

		public static final int please_install_sina_weibo = 2131297509;

		public static final int auth_cancel = 2131296394;

		public static final int auth_success = 2131296397;

		public static final int auth_failure = 2131296396;

		public static final int auth_denied = 2131296395;

		public static final int share_success = 2131297839;

		public static final int share_cancel = 2131297834;

		public static final int share_failure = 2131297838;
	}
}
