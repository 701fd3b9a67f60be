/*
 * Observable that always delivers: notifyObservers marks it changed before each broadcast.
 */
package com.cylelor.app.xf.observable;

import java.util.Observable;

public class ObservableModel extends Observable {
    @Override
    public void notifyObservers(Object o) {
        setChanged();
        super.notifyObservers(o);
    }
}
