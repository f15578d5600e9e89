/*
 * Reports a download's typed result, or its failure reason and whether it timed out.
 */
package com.elvaria.angelassistant.listener;

public interface OnHttpDloadCompleteListener<Result> {
	void onDloadFailure(String reason, boolean isTimeOut);
	void onDloadSuccess(Result result);
}
