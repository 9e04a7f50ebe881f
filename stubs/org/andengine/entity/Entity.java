/*
 * Stand-in for AndEngine GLES2's Entity, which no registry serves. It keeps the scene graph and
 * updates it (modifiers, update handlers, then children); nothing is drawn. The lists may change
 * while they are walked, from a callback or another thread, so they are copy-on-write.
 */
package org.andengine.entity;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

public class Entity implements IEntity
{
	private static final Comparator<IEntity> Z_ORDER = new Comparator<IEntity>()
	{
		@Override
		public int compare(IEntity pA, IEntity pB)
		{
			return Integer.compare(((Entity) pA).mZIndex, ((Entity) pB).mZIndex);
		}
	};

	protected float mX, mY;
	private float mScale = 1;
	private boolean mVisible = true;
	private int mZIndex, mTag;
	private Entity mParent;
	private final List<IEntity> mChildren = new CopyOnWriteArrayList<IEntity>();
	private final List<IEntityModifier> mEntityModifiers = new CopyOnWriteArrayList<IEntityModifier>();
	private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();

	public Entity()
	{
	}

	public Entity(float pX, float pY)
	{
		mX = pX;
		mY = pY;
	}

	public float getX()
	{
		return mX;
	}

	public float getY()
	{
		return mY;
	}

	public void setPosition(float pX, float pY)
	{
		mX = pX;
		mY = pY;
	}

	public float getScale()
	{
		return mScale;
	}

	public void setScale(float pScale)
	{
		mScale = pScale;
	}

	/** Nothing is drawn here and hit tests leave rotation out, so rotation is not kept. */
	public void setRotation(float pRotation)
	{
	}

	/** Nothing is drawn here, so alpha is not kept. */
	public void setAlpha(float pAlpha)
	{
	}

	public boolean isVisible()
	{
		return mVisible;
	}

	public void setVisible(boolean pVisible)
	{
		mVisible = pVisible;
	}

	public void setZIndex(int pZIndex)
	{
		mZIndex = pZIndex;
	}

	public int getTag()
	{
		return mTag;
	}

	public void setTag(int pTag)
	{
		mTag = pTag;
	}

	public Entity getParent()
	{
		return mParent;
	}

	public List<IEntity> getChildren()
	{
		return mChildren;
	}

	public void attachChild(IEntity pEntity)
	{
		Entity child = (Entity) pEntity;
		if (child.mParent != null)
			throw new IllegalStateException("pEntity already has a parent!");
		child.mParent = this;
		mChildren.add(child);
	}

	public boolean detachChild(IEntity pEntity)
	{
		if (!mChildren.remove(pEntity))
			return false;
		((Entity) pEntity).mParent = null;
		return true;
	}

	public boolean detachSelf()
	{
		return mParent != null && mParent.detachChild(this);
	}

	public void detachChildren()
	{
		for (IEntity child : mChildren)
			detachChild(child);
	}

	/** Stable: children with equal z-indexes keep their attach order. */
	public void sortChildren()
	{
		((CopyOnWriteArrayList<IEntity>) mChildren).sort(Z_ORDER);
	}

	public void registerEntityModifier(IEntityModifier pEntityModifier)
	{
		mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers()
	{
		mEntityModifiers.clear();
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler)
	{
		mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler)
	{
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers()
	{
		mUpdateHandlers.clear();
	}

	public void onUpdate(float pSecondsElapsed)
	{
		for (IEntityModifier modifier : mEntityModifiers)
		{
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished())
				mEntityModifiers.remove(modifier);
		}
		for (IUpdateHandler handler : mUpdateHandlers)
			handler.onUpdate(pSecondsElapsed);
		for (IEntity child : mChildren)
			((Entity) child).onUpdate(pSecondsElapsed);
	}
}
