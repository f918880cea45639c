/*
 * Runnable that refreshes the game scene's texts, but only while that scene is still the view
 * recorded in dialogView when it runs.
 */
package com.dranorex.activity.boycottactivity;

final class DelayedRefresh implements Runnable
{
    DelayedRefresh(TribeTDActivity tribeTDActivity)
    {
        this.activity = tribeTDActivity;
    }

    @Override
	public final void run()
    {
        if(activity.gameScene != null && activity.dialogView == activity.gameScene)
            activity.gameScene.refreshTexts();
    }
    
    final TribeTDActivity activity;
}
