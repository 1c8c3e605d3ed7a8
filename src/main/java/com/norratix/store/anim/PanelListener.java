/*
 * Receives panel clicks: sub-button clicks carry their list index, and main-button clicks carry
 * only the panel.
 */
package com.norratix.store.anim;

public interface PanelListener {

	public void onSubButtonClick(AppsPanelView panel,
			int position);

	public void onMainButtonClick(AppsPanelView panel);
}
