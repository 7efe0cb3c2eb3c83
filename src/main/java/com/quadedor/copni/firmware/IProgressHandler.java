/*
 * Callback that reports firmware progress as a completed step out of a total step count.
 */
package com.quadedor.copni.firmware;

public interface IProgressHandler {
	void onStepComplete(int step, int totalSteps);
}
