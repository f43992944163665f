/*
 * Integer event codes, 101 to 114 for scene flow and 201 and 202 for readiness; GameStage writes
 * the same values as literals in its navigation rules.
 */
package com.brimeno.shoot.model.state;

import com.brimeno.shoot.engine.scene.SceneEvents;

public final class EventCodes extends SceneEvents 
{
   private static int EVENT_DOWNLOAD = 101, EVENT_PROCEED = 102, 
      EVENT_LOADED = 103, EVENT_OPEN_MENU = 104, EVENT_CLOSE_MENU = 105,
      EVENT_QUIT_TO_MENU = 106, EVENT_BACK_TO_MENU = 107, EVENT_RESUME = 108,
      EVENT_RESTART = 109, EVENT_CANCEL = 111, EVENT_DISCONNECT = 112,
      EVENT_ERROR = 113, EVENT_TIMEOUT = 114, EVENT_SERVER_READY = 201,
      EVENT_CLIENT_READY = 202;
}
