/*
 * Decodes one 64-byte money-flow block. It holds eight 4-byte floats for amounts (current, bought,
 * sold and net, each followed by its running total), then eight 4-byte ints for the matching
 * volumes. MoneyFlowData reads five of these back to back and steps 64 bytes between them, so this
 * layout must stay at sixteen 4-byte values in this order. Only the bought, sold and net amount
 * totals have getters.
 */
package com.wellebex.armo.quote.moneyflow;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

public class MoneyFlowInfoData {
        /**
         * amountEven：当前金额
         */
        float m_amountEven;
        /**
         * amountEvenSum当前金额累计
         */
        float m_amountEvenSum;
        /**
         * amountIn买入金额
         */
        float m_amountIn;
        /**
         * amountInSum买入金额累计
         */
        float  m_amountInSum;
        /**
         * amountOut卖出金额
         */
        float  m_amountOut;
        /**
         * amountOutSum卖出金额.累 计
         */
        float  m_amountOutSum;
        /**
         * netAmount净金额( amountIn-amountOut)
         */
        float  m_netAmount;
        /**
         * netAmountSum净金额( amountIn-amountOut)累 计
         */
        float m_netAmountSum;
        /**
         * netVolume净量( volumeIn-volumeOut)
         */
        int				m_netVolume;
        /**
         * netVolumeSum净量累计( volumeIn-volumeOut)
         */
        int				m_netVolumeSum;
        /**
         * volume当前量
         */
        int				m_volueEven;
        /**
         * volumeEvenSum当前量累计
         */
        int				m_volumeEvenSum;
        /**
         * volumeIn买入量
         */
        int				m_volumeIn;
        /**
         * volumeInSum买入量累计
         */
        int				m_volumeInSum;
        /**
         * volumeOut卖出量
         */
        int				m_volumeOut;
        /**
         * volumeOutSum卖出量累计
         */
        int				m_volumeOutSum;

        /**
         * Reads are positional: the floats sit at offsets +0 through +28 and the ints at +32
         * through +60, so the buffer must hold 64 bytes from offset.
         */
        public MoneyFlowInfoData(byte[] _stream, int offset) {
            this.m_amountEven = ByteArrayUtil.byteArrayToFloat(_stream, offset);
            offset += 4;

            this.m_amountEvenSum = ByteArrayUtil.byteArrayToFloat(_stream, offset);
            offset += 4;

            this.m_amountIn = ByteArrayUtil.byteArrayToFloat(_stream, offset);
            offset += 4;

            this.m_amountInSum = ByteArrayUtil.byteArrayToFloat(_stream, offset);
            offset += 4;

            this.m_amountOut = ByteArrayUtil.byteArrayToFloat(_stream, offset);
            offset += 4;

            this.m_amountOutSum = ByteArrayUtil.byteArrayToFloat(_stream, offset);
            offset += 4;

            this.m_netAmount = ByteArrayUtil.byteArrayToFloat(_stream, offset);
            offset += 4;

            this.m_netAmountSum = ByteArrayUtil.byteArrayToFloat(_stream, offset);
            offset += 4;

            // The int section starts here at +32. Reordering or retyping any field moves every
            // value read after it.
            this.m_netVolume = ByteArrayUtil.byteArrayToInt(_stream, offset);
            offset += 4;

            this.m_netVolumeSum = ByteArrayUtil.byteArrayToInt(_stream, offset);
            offset += 4;

            this.m_volueEven = ByteArrayUtil.byteArrayToInt(_stream, offset);
            offset += 4;

            this.m_volumeEvenSum = ByteArrayUtil.byteArrayToInt(_stream, offset);
            offset += 4;

            this.m_volumeIn = ByteArrayUtil.byteArrayToInt(_stream, offset);
            offset += 4;

            this.m_volumeInSum = ByteArrayUtil.byteArrayToInt(_stream, offset);
            offset += 4;

            this.m_volumeOut = ByteArrayUtil.byteArrayToInt(_stream, offset);
            offset += 4;

            this.m_volumeOutSum = ByteArrayUtil.byteArrayToInt(_stream, offset);
            offset += 4;
        }

        /**
         * amountInSum买入金额累计
         */
        public float getM_amountInSum() {
            return m_amountInSum;
        }

    /**
     * amountOutSum卖出金额累计
     */
        public float getM_amountOutSum() {
            return m_amountOutSum;
        }

    /**
     * netAmountSum净金额累计
     */
        public float getM_netAmountSum() {
            return m_netAmountSum;
        }

}
