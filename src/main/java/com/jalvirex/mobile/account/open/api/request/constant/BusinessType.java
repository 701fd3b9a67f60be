package com.jalvirex.mobile.account.open.api.request.constant;

/**
 * Business codes the server names on the business choice step: Shenzhen and Shanghai A-share
 * accounts, OTC, Shenzhen and Shanghai fund accounts, and the IA account.
 */
public enum BusinessType {
    sza, sha, otc, szfnd, shfnd, ia
}
