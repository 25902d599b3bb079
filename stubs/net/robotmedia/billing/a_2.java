package net.robotmedia.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the in-app billing library's controller, under the shortened name the app imports.
 * No store is reached: it answers as the store does for a user who has bought nothing. Billing is
 * supported, the stored transactions are the ones this device has seen, and a purchase request is
 * accepted but not completed (it ends CANCELLED). Only a test's own call to purchaseForTest
 * records a completed purchase. Answers reach the observers on the main thread.
 */
public final class a_2 {

	private static final List<net.robotmedia.billing.helper.c> observers = new ArrayList<net.robotmedia.billing.helper.c>();

	/** Checks that billing is supported: it is. */
	public static void a(Context context) {
		for (final net.robotmedia.billing.helper.c observer : new ArrayList<net.robotmedia.billing.helper.c>(observers)) {
			post(new Runnable() {
				public void run() {
					observer.a(true);
				}
			});
		}
	}

	/** Restores the transactions: the store has none beyond the stored ones. */
	public static void c(Context context) {
		for (final net.robotmedia.billing.helper.c observer : new ArrayList<net.robotmedia.billing.helper.c>(observers)) {
			post(new Runnable() {
				public void run() {
					observer.a();
				}
			});
		}
	}

	/** The stored transactions. */
	public static List<net.robotmedia.billing.a.c> b(Context context) {
		List<net.robotmedia.billing.a.c> result = new ArrayList<net.robotmedia.billing.a.c>();
		for (Map.Entry<String, ?> entry : transactions(context).getAll().entrySet()) {
			result.add(new net.robotmedia.billing.a.c(entry.getKey(), net.robotmedia.billing.a.d.valueOf((String) entry.getValue())));
		}
		return result;
	}

	/** Requests a purchase: the request is accepted, and the purchase ends CANCELLED. */
	public static void b(Context context, String productId, String payload) {
		respond(productId, k.RESULT_OK);
		changeState(context, productId, net.robotmedia.billing.a.d.CANCELLED);
	}

	/** Confirms the notifications of an item: none are pending here. */
	public static void a(Context context, String productId) {
	}

	/** Debug mode and the configuration (salt, public key) serve a store's answers: none here. */
	public static void c(boolean debugMode) {
	}

	public static void a(c_2 config) {
	}

	public static void a(net.robotmedia.billing.helper.c observer) {
		observers.add(observer);
	}

	public static void b(net.robotmedia.billing.helper.c observer) {
		observers.remove(observer);
	}

	/** Test hook only: the store completes a purchase of the product. */
	public static void purchaseForTest(Context context, String productId) {
		changeState(context, productId, net.robotmedia.billing.a.d.PURCHASED);
	}

	private static void respond(final String productId, final k response) {
		for (final net.robotmedia.billing.helper.c observer : new ArrayList<net.robotmedia.billing.helper.c>(observers)) {
			post(new Runnable() {
				public void run() {
					observer.a(productId, response);
				}
			});
		}
	}

	private static void changeState(Context context, final String productId, final net.robotmedia.billing.a.d state) {
		transactions(context).edit().putString(productId, state.name()).commit();
		for (final net.robotmedia.billing.helper.c observer : new ArrayList<net.robotmedia.billing.helper.c>(observers)) {
			post(new Runnable() {
				public void run() {
					observer.a(productId, state);
				}
			});
		}
	}

	private static SharedPreferences transactions(Context context) {
		return context.getApplicationContext().getSharedPreferences("billing_transactions", 0);
	}

	private static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
