/*
 * Gson target for the review.php reply, holding only its outcome text.
 */
package com.t2s.model;

public class Reviewresponse {
	String outcome;

	public String getOutcome() {
		return outcome;
	}
}
