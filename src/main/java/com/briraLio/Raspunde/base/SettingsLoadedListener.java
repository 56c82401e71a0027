package com.briraLio.Raspunde.base;

/**
 * Implemented by a BaseActivity that goes on with its work once the Play Games sign-in completes.
 */
public interface SettingsLoadedListener
{
	public void onSubmitFinished();
}
