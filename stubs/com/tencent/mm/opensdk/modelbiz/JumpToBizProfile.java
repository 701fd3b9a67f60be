/* Stand-in for com.tencent.mm.opensdk.modelbiz.JumpToBizProfile of the WeChat Open SDK: the served 6.8.0 no longer has it. Only the members the app calls. */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** A request that WeChat open an official account's profile. */
public class JumpToBizProfile {
    public static final int JUMP_TO_NORMAL_BIZ_PROFILE = 0;
    public static final int JUMP_TO_HARD_WARE_BIZ_PROFILE = 1;
    private static final int COMMAND_JUMP_TO_BIZ_PROFILE = 7;

    public static class Req extends BaseReq {
        public String toUserName;
        public String extMsg;
        public int profileType = JUMP_TO_NORMAL_BIZ_PROFILE;

        @Override
        public int getType() {
            return COMMAND_JUMP_TO_BIZ_PROFILE;
        }

        @Override
        public boolean checkArgs() {
            return toUserName != null && !toUserName.isEmpty();
        }
    }
}
