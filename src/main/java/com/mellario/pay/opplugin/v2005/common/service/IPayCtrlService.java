package com.mellario.pay.opplugin.v2005.common.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The billing service's interface.
 */
public interface IPayCtrlService extends IInterface {
	/**
	 * The key under which PayCtrlServiceStub registers itself and asInterface looks it up.
	 */
	String DESCRIPTOR = "com.mellario.pay.opplugin.v2005.common.service.IPayCtrlService";

	void registerCallback(PayCtrlServiceCallbackStub callback) throws RemoteException;

	void unregisterCallback(PayCtrlServiceCallbackStub callback) throws RemoteException;

	void startPay(String orderInfo) throws RemoteException;

	void exitPay() throws RemoteException;

	void cancelPay() throws RemoteException;

	void clearPayState() throws RemoteException;

	int getState() throws RemoteException;

	void stopService() throws RemoteException;
}
