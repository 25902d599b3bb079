package net.robotmedia.billing.a;

/**
 * Stand-in for the billing library's transaction (shortened name): the product id (e) and its
 * purchase state (f).
 */
public final class c {

	public String e;
	public d f;

	public c(String productId, d purchaseState) {
		e = productId;
		f = purchaseState;
	}
}
