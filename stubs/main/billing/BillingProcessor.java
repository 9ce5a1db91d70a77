package billing;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the store's billing service, which cannot be had here. It reports itself
 * initialized and answers every purchase as unpaid, through onBillingError. It never grants or
 * restores a purchase.
 */
public class BillingProcessor {
	/** Error code of the unpaid answer. */
	public static final int UNPAID = 1;

	public interface IBillingHandler {
		void onBillingInitialized();

		void onBillingError(int errorCode, Throwable error);

		void onPurchaseHistoryRestored();
	}

	private final IBillingHandler handler;

	public BillingProcessor(Context context, String licenseKey, String merchantId, IBillingHandler handler) {
		this.handler = handler;
		handler.onBillingInitialized();
	}

	public boolean purchase(Activity activity, String productId) {
		handler.onBillingError(UNPAID, null);
		return false;
	}
}
