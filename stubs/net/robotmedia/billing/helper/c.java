package net.robotmedia.billing.helper;

import android.app.Activity;

import net.robotmedia.billing.a.d;
import net.robotmedia.billing.k;

/**
 * Stand-in for the billing library's observer (shortened name) that the app's screens extend:
 * the controller calls a() when the transactions are restored, a(String, d) when a purchase
 * state changes, a(String, k) with the answer to a request and a(boolean) with billing support.
 */
public abstract class c {

	private boolean restored;

	public c(Activity activity) {
	}

	/** Whether a() ran: the transactions were restored. */
	public boolean c() {
		return restored;
	}

	public void a() {
		restored = true;
	}

	public abstract void a(String productId, d state);

	public abstract void a(String productId, k response);

	public abstract void a(boolean supported);
}
