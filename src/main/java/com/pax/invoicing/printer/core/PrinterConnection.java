package com.pax.invoicing.printer.core;

/**
 * A printer reached over a link, which reports the link's state (the BluetoothConnection states:
 * 0 none, 2 connecting, 3 connected) to its listener.
 */
public abstract class PrinterConnection {
    private StateChangeListener stateChangeListener;

    public interface StateChangeListener {
        void onStateChanged(int state);
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    protected void notifyState(int state) {
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(state);
        }
    }
}
