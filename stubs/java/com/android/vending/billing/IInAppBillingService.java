/*
 * Stand-in for Google Play's in-app billing service interface (the AIDL's Java side), with only the
 * calls that Larva makes. BillingService in this folder implements it.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	public static abstract class Stub extends Binder implements IInAppBillingService {
		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IInAppBillingService asInterface(IBinder obj) {
			if (obj == null)
				return null;
			// A remote binder gives null here, unlike an AIDL stub, which returns a proxy.
			return (IInAppBillingService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
