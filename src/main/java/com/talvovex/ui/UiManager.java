/*
 * Switches screens with work queued on the engine's update thread. It strips the parent entity and
 * the scene of children, modifiers, handlers and touch areas and clears the engine's handlers.
 * Then it builds the new IUi into that parent.
 */
package com.talvovex.ui;

import com.talvovex.common.Shared;

import org.andengine.entity.Entity;

public class UiManager
{
	public void ChangeUi(final IUi uiComponents,final Entity masterEntity
		,final Runnable onBackKeyProcess)
	{
		Shared.gameActivity.runOnUpdateThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				masterEntity.clearEntityModifiers();
				masterEntity.clearUpdateHandlers();
				masterEntity.detachChildren();
				Shared.scene.clearEntityModifiers();
				Shared.scene.clearUpdateHandlers();
				Shared.scene.clearTouchAreas();
				Shared.engine.clearUpdateHandlers();
				uiComponents.onInitialize(masterEntity);
				
				Shared.onBackKeyPress = onBackKeyProcess;
			}
		});
	}

}
