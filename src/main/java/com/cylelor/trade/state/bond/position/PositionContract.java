/*
 * Callbacks the PositionPresenter uses to drive the position screen, implemented by
 * GznhgPositionActivity. showPositions starts a chain for each entity, which goes through
 * queryUsableDate and ends in addPositionWithDate.
 */
package com.cylelor.trade.state.bond.position;

import com.cylelor.trade.state.bond.trading.GznhgUsableDate;
import com.wellebex.armo.message.SecurityCode;

import java.util.ArrayList;

public interface PositionContract {
    interface PositionView {
        void showEmpty();

        void showUsableMoney(double usableMoney);

        void addPositionWithDate(GznhgUsableDate usableDate, GznhgPositionEntity entity);

        /**
         * Called once the stock-info reply has turned the entity's code into a SecurityCode
         * carrying its code type.
         */
        void queryUsableDate(SecurityCode code,GznhgPositionEntity entity);

        void showPositions(ArrayList<GznhgPositionEntity> positions);

        void showLoading();
    }
}
