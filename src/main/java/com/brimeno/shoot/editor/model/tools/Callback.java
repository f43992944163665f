/*
 * Receives the outcome of an editing session. In PolygonTool this is (true, finished points) on
 * confirm and (false, null) on cancel.
 */
package com.brimeno.shoot.editor.model.tools;

import java.util.List;

public interface Callback {
	public void onFinish(boolean isOk, List m);
}
