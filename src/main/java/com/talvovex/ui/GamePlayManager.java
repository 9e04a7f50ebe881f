package com.talvovex.ui;

import com.talvovex.common.Shared;

public class GamePlayManager
{
	/**
	 * Starts a game with the built-in picture imageId.
	 */
	public void initializeGame(int imageId)
	{
		startGame(new UiGamePlayNoneMode(imageId));
	}

	/**
	 * Opens a game on the middle layer. Back from a game returns to the main menu.
	 */
	public void startGame(IUi game)
	{
		Shared.uiManager.ChangeUi(game, Shared.gameActivity.getEntityMiddleLayer(), new Runnable()
		{
			@Override
			public void run()
			{
				Shared.uiManager.ChangeUi(new UiMenu(), Shared.gameActivity.getEntityMiddleLayer(), null);
			}
		});
	}
}
