/*
 * Weibo callback entry, detected by class name in SocialMiddleActivity.onCreate.
 */
package com.cylelor.app.social.activity;

public class SinaWeiboCallbackActivity extends SocialMiddleActivity {

}
