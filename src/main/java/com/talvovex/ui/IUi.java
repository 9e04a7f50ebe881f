package com.talvovex.ui;

import org.andengine.entity.Entity;

/**
 * A screen that builds its entities under a parent it is given and registers its own touch areas.
 */
public interface IUi
{
	/**
	 * UI cần xây dựng giao diện dựa trên entity cha là đối số truyền vào
	 * UI không cần lưu tham chiếu, đến entity cha. Tham chiếu tới entity cha sẽ được tìm
	 * thông qua Shared.gameActivity. Các đối tượng khi thêm sprite sẽ thêm vào đối tượng
	 * entiy cha này.
	 * @param masterEntity
	 */
	public void onInitialize(Entity masterEntity);
}
