package com.pax.dal;

/*scanner common interface */
public interface IScanner {

    /**
     * open the scanner before using.
     *
     * @return true if success,otherwise return false.
     */
    boolean open();

    /**
     * to get the data from scanner device,it's a callback listener for scanning finish.
     * listener's {@link IScanListener#onRead(String)} will be called if anything read,and {@link IScanListener#onFinish()} will
     * be called when scanning finishes.
     *
     * @param listener the IScanListener listener.
     */
    void start(IScanListener listener);

    /**
     * to close the scanner device.
     */
    void close();

    /**
     * Implementations must provide all three callbacks. Adding a method here breaks every
     * implementer, including anonymous classes.
     */
    interface IScanListener {
        void onCancel();

        void onFinish();

        void onRead(String data);
    }
}
