package com.pax.sdk.base;

import android.os.RemoteException;

import com.pax.sdk.exception.ActionException;

/**
 * Service基类
 * 提供服务调度
 */
public abstract class ServiceBase {

    /**
     * 服务绑定状态
     */
    public enum BindState{
        /* 服务已绑定 */
        BINDED("01"),
        /* 服务未绑定 */
        UNBINDED("02"),
        ;

        /**
         * The codes are "01" for bound and "02" for unbound.
         */
        private String code;

        BindState(String code){
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * 服务调度
     * @param action
     */
    public abstract void dispatch(String action) throws RemoteException, ActionException;

    /**
     * The form the vendors' printer and scanner code calls: runs dispatch; a failed remote call
     * comes back as an ActionException, as the callers' printTradeReceipt declares no other.
     */
    public void execute(String action) throws ActionException {
        try {
            dispatch(action);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }

    /**
     * Stays null until a subclass assigns value.
     */
    public Object getValue() {
        return value;
    }

    protected Object value;

}
