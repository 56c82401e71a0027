package com.chartboost.sdk.Model;

/**
 * Stand-in for the Chartboost SDK, which no registry here serves: the errors its callbacks carry.
 */
public final class CBError {
	private CBError() {}

	public enum CBImpressionError {
		INTERNAL
	}

	public enum CBClickError {
		INTERNAL
	}
}
