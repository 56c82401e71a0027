/*
 * Ends a friend challenge by adding gold to the stored total, saving it and closing the activity.
 */
package com.briraLio.Raspunde;

/**
 *
 *  Ascultator pentru terminarea sfidarii prietenului
 *
 */

final class ChallengeFinishListener implements FinishListener {
    private GameChallengeActivity activity;

    ChallengeFinishListener(GameChallengeActivity gameActivity)
    {
            activity = gameActivity;
    }

    public final void onFinish()
    {
            // The amount added is the activity's gold with a floor of 10. For example, 3 adds 10
            // and 25 adds 25.
            GameStore.getInstance(this.activity).setGold(GameStore.getInstance(this.activity).getGold() + Math.max(10, this.activity.gold));
            GameStore.getInstance(this.activity).saveToPreferences(true);
            this.activity.finish();
    }
}
