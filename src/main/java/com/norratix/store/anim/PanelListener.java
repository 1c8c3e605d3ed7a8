package com.norratix.store.anim;

public abstract interface PanelListener {

	public abstract void onSubButtonClick(AppsPanelView panel,
			int position);

	public abstract void onMainButtonClick(AppsPanelView panel);
}
