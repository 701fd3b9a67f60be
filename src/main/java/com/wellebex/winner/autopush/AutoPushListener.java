/*
 * Contract for objects that name the quote codes they want and receive real-time quote push
 * packets.
 */
package com.wellebex.winner.autopush;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.QuoteRtdAutoPacket;

import java.util.List;

public interface AutoPushListener {

    public void ReceiveAuto(QuoteRtdAutoPacket pack);

    public List<CodeInfo> getCodeInfos();
}
