/*
 * Captures the arguments of one later connectStep call, so the connect loop can continue from a
 * posted Runnable. It adds no logic of its own.
 */
package main;

import bbv.avdev.bbvpn.BBVActivity;

/** The next pass of the connect loop, posted by connectStep. */
public final class ConnectRetryTask implements Runnable {
    public final BBVActivity activity;
    public final boolean timedOut;
    public final int nextStep;

    public ConnectRetryTask(BBVActivity activity, boolean timedOut, int nextStep) {
        this.activity = activity;
        this.timedOut = timedOut;
        this.nextStep = nextStep;
    }

    @Override
    public void run() {
        activity.connectStep(nextStep, timedOut);
    }
}
