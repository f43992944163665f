/*
 * Builds the scene graph as a state machine. Each scene is created under a name, given navigation
 * rules that map an event code to the name of a target scene, and then registered. loadScenes
 * picks a headless chain in server mode and a windowed chain otherwise, and both add a BootScene
 * under the exit name. Targets are given as names, so a rule may point at a scene that is
 * registered later in the same method. The two private builders register the same scenes and rules
 * as the two branches of loadScenes.
 */
package com.brimeno.shoot.model.state;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.scene.SceneManager;
import com.brimeno.shoot.model.scene.BootScene;
import com.brimeno.shoot.model.scene.GameStartScene;
import com.brimeno.shoot.model.scene.HeadlessMultiplayerScene;
import com.brimeno.shoot.model.scene.InGameScene;
import com.brimeno.shoot.model.scene.InternetCheckScene;
import com.brimeno.shoot.model.scene.LoadingScene;
import com.brimeno.shoot.model.scene.LoginCheckScene;
import com.brimeno.shoot.model.scene.MapDownloadScene;
import com.brimeno.shoot.model.scene.MenuScene;
import com.brimeno.shoot.model.scene.MenuScene2;

/**
 * 
 * A compilation of game states
*/
public final class GameStage extends SceneManager 
{   
   /**
    * Scene names; every navigation target must match one of the names passed to a scene
    * constructor.
    */
   private static String SHADOWTEST_STATE = "SHADOWTEST", 
      HEADLESS_START_STATE = "HEADLESS_START", INIT_STATE = "INIT",	
      INTRO_STATE = "INTRO", MAIN_MENU_STATE = "MAIN_MENU", 
      CREATE_SERVER_STATE = "CREATE_SERVER", DOWNLOAD_WORLD_STATE = "DOWNLOAD_WORLD",
      LOAD_WORLD_STATE = "LOAD_WORLD", INGAME_STATE = "INGAME", EXIT_STATE = "EXIT",
      INGAME_MENU_STATE = "INGAME_MENU";
   
   @Override
   protected final void loadScenes()
   {
      // Server mode has no menu or login scenes, so menu-bound events lead to EXIT instead.
      if(GameEngine.isServerMode()) 
      {
         final InternetCheckScene internetScene = 
            new InternetCheckScene(INIT_STATE);
         
         // Headless flow: INIT goes to HEADLESS_START on 102, HEADLESS_START to LOAD_WORLD on 101,
         // and LOAD_WORLD to INGAME on 103.
         addNavigationRule(internetScene, 102 /*EVENT_PROCEED*/, 
            HEADLESS_START_STATE);
         
         addScene(internetScene);
         
         final HeadlessMultiplayerScene headlessScene = 
            new HeadlessMultiplayerScene(HEADLESS_START_STATE);
         
         addNavigationRule(headlessScene, 101 /*EVENT_DOWNLOAD*/, 
            LOAD_WORLD_STATE);
         
         // Code 2, marked QUIT, leads to EXIT in every scene that handles it.
         addNavigationRule(headlessScene, 2 /*QUIT*/, 
            EXIT_STATE);
         
         addScene(headlessScene);
         
         final LoadingScene loadingScene = 
            new LoadingScene(LOAD_WORLD_STATE);
         
         addNavigationRule(loadingScene, 103 /* EVENT_LOADED */, 
            INGAME_STATE);
         
         // A restart during loading returns to HEADLESS_START rather than a menu.
         addNavigationRule(loadingScene, 109 /*EVENT_RESTART*/, 
            HEADLESS_START_STATE);
         
         addScene(loadingScene);
         
         // The headless in-game scene is a GameStartScene rather than InGameScene.
         GameStartScene startScene = new GameStartScene(INGAME_STATE);
         
         // Both menu-return codes end the headless server by going to EXIT.
         addNavigationRule(startScene, 107 /* BACK_TO_MENU */, EXIT_STATE);
         
         addNavigationRule(startScene, 106 /* QUIT_TO_MENU */, EXIT_STATE);
         
         // 101 here goes straight to LOAD_WORLD, since headless mode has no download scene.
         addNavigationRule(startScene, 101 /*EVENT_DOWNLOAD*/, LOAD_WORLD_STATE);
         
         addNavigationRule(startScene, 2 /*QUIT*/, 
            EXIT_STATE);
         
         addScene(startScene);
      }
      else 
      {
         // Windowed flow: INIT, INTRO, MAIN_MENU, DOWNLOAD_WORLD, LOAD_WORLD, INGAME, advancing on
         // 102, 102, 101, 103 and 103.
         final InternetCheckScene internetScene = 
            new InternetCheckScene(INIT_STATE);
         
         addNavigationRule(internetScene, 102 /*EVENT_PROCEED*/, 
            INTRO_STATE);
         
         addScene(internetScene);
         
         final LoginCheckScene loginScene = 
            new LoginCheckScene(INTRO_STATE);
         
         addNavigationRule(loginScene, 102 /*EVENT_PROCEED*/, 
            MAIN_MENU_STATE);
         
         addScene(loginScene);
         
         final MenuScene2 menuScene = 
            new MenuScene2(MAIN_MENU_STATE);
         
         addNavigationRule(menuScene, 101 /*EVENT_DOWNLOAD*/, 
            DOWNLOAD_WORLD_STATE);
         
         addNavigationRule(menuScene, 2 /*QUIT*/, 
            EXIT_STATE);
         
         addScene(menuScene);
         
         final MapDownloadScene mapDownloadScene = 
            new MapDownloadScene(DOWNLOAD_WORLD_STATE);
         
         // 103 from the download scene moves on to loading; 109 and 107 go back to the main menu.
         addNavigationRule(mapDownloadScene, 103 /* EVENT_LOADED */, 
            LOAD_WORLD_STATE);
         
         addNavigationRule(mapDownloadScene, 109 /*EVENT_RESTART*/, 
            MAIN_MENU_STATE);
         
         addNavigationRule(mapDownloadScene, 107 /* BACK_TO_MENU */,
            MAIN_MENU_STATE);
         
         addNavigationRule(mapDownloadScene, 2 /*QUIT*/,
            EXIT_STATE);
         
         addScene(mapDownloadScene);
         
         final LoadingScene loadingScene = new LoadingScene(
            LOAD_WORLD_STATE);
         
         // From loading, 111, 107 and 109 all return to MAIN_MENU, so a cancelled or failed load
         // ends at the menu.
         addNavigationRule(loadingScene, 103 /* EVENT_LOADED */, INGAME_STATE);
         
         addNavigationRule(loadingScene, 109 /*EVENT_RESTART*/, 
            MAIN_MENU_STATE);
         
         addNavigationRule(loadingScene, 111 /* EVENT_CANCEL */, 
            MAIN_MENU_STATE);
         
         addNavigationRule(loadingScene, 107 /* BACK_TO_MENU */, 
            MAIN_MENU_STATE);
         
         addNavigationRule(loadingScene, 2 /*QUIT*/,
            EXIT_STATE);
         
         addScene(loadingScene);
         
         final InGameScene inGameScene = 
            new InGameScene(INGAME_STATE);

         addNavigationRule(inGameScene, 107 /* BACK_TO_MENU */,
            MAIN_MENU_STATE);
         
         // 106 opens the in-game menu instead of leaving the game; 107, 111 and 112 go to
         // MAIN_MENU.
         addNavigationRule(inGameScene, 106 /* QUIT_TO_MENU */, 
            INGAME_MENU_STATE);
         
         // 101 from INGAME goes through DOWNLOAD_WORLD again, unlike the headless flow, which
         // skips it.
         addNavigationRule(inGameScene, 101 /*EVENT_DOWNLOAD*/, 
            DOWNLOAD_WORLD_STATE);
         
         addNavigationRule(inGameScene, 2 /*QUIT*/, 
            EXIT_STATE);
         
         addNavigationRule(inGameScene, 111 /* EVENT_CANCEL */, 
            MAIN_MENU_STATE);
         
         addNavigationRule(inGameScene, 112 /* EVENT_DISCONNECT */, 
            MAIN_MENU_STATE);
         
         addScene(inGameScene);
         
         // The in-game menu is given the InGameScene instance, and 108 returns to INGAME.
         final MenuScene menu = 
            new MenuScene(INGAME_MENU_STATE, inGameScene);
         
         addNavigationRule(menu, 107 /* BACK_TO_MENU */,
            MAIN_MENU_STATE);
         
         addNavigationRule(menu, 108 /* EVENT_RESUME */,
            INGAME_STATE);
         
         addNavigationRule(menu, 111 /* EVENT_CANCEL */, 
            MAIN_MENU_STATE);
         
         addNavigationRule(menu, 112 /* EVENT_DISCONNECT */, 
            MAIN_MENU_STATE);
       
         // 101 from the in-game menu also starts a new download.
         addNavigationRule(menu, 101 /*EVENT_DOWNLOAD*/, 
            DOWNLOAD_WORLD_STATE);
         
         addNavigationRule(menu, 2 /*QUIT*/, 
            EXIT_STATE);
         
         addScene(menu);
      }
      
      // Added in both modes, so EXIT is always a registered target of the QUIT rules above.
      final BootScene booting = new BootScene(EXIT_STATE); 
      
      addScene(booting);
   }
   
   /**
    * 
    * Creates states and transition edges for the state machine, builds a 
    * directed graph
    */
   private void buildHeadlessStates()
   {
      // Registers the same headless chain as the server-mode branch of loadScenes, without the
      // BootScene.
      final InternetCheckScene internetScene = 
         new InternetCheckScene(INIT_STATE);
      
      addNavigationRule(internetScene, 
         102 /*EVENT_PROCEED*/, 
         HEADLESS_START_STATE);
      
      addScene(internetScene);
      
      final HeadlessMultiplayerScene headlessScene = 
         new HeadlessMultiplayerScene(HEADLESS_START_STATE);
      
      // Here 101 and 2 are written without markers; they mean EVENT_DOWNLOAD and QUIT as in
      // loadScenes.
      addNavigationRule(headlessScene, 101,
         LOAD_WORLD_STATE);
      
      addNavigationRule(headlessScene, 2,
         EXIT_STATE);
      
      addScene(headlessScene);
      
      final LoadingScene loadingScene = 
         new LoadingScene(LOAD_WORLD_STATE);
      
      addNavigationRule(loadingScene, 
         103 /* EVENT_LOADED */, 
         INGAME_STATE);
      
      // A restart during loading goes back to HEADLESS_START.
      addNavigationRule(loadingScene, 
         109/*EVENT_RESTART*/, 
         HEADLESS_START_STATE);

      addScene(loadingScene);
      
      GameStartScene startScene = new GameStartScene(INGAME_STATE);
      
      addNavigationRule(startScene, 107 /* EVENT_BACK_TO_MENU */,
         EXIT_STATE);
      
      addNavigationRule(startScene, 106/*EVENT_QUIT_TO_MENU*/,
         EXIT_STATE);

      addNavigationRule(startScene, 101/*EVENT_DOWNLOAD*/,
         LOAD_WORLD_STATE);
      
      addNavigationRule(startScene, 2/*QUIT*/,
         EXIT_STATE);
      
      addScene(startScene);
   }
   
   /**
    * 
    * Creates states and transition rules for the state machine
    */
   private void buildWindowedStates()
   {
      // Registers the same windowed chain as the non-server branch of loadScenes, without the
      // BootScene.
      final InternetCheckScene internetScene = 
         new InternetCheckScene(INIT_STATE);
      
      addNavigationRule(internetScene, 102 /*EVENT_PROCEED*/, 
         INTRO_STATE);
      
      addScene(internetScene);
      
      final LoginCheckScene loginScene = 
         new LoginCheckScene(INTRO_STATE);
      
      addNavigationRule(loginScene, 102/*EVENT_PROCEED*/, 
         MAIN_MENU_STATE);

      addScene(loginScene);
      
      final MenuScene2 menuScene = 
         new MenuScene2(MAIN_MENU_STATE);
      
      addNavigationRule(menuScene, 101/*EVENT_DOWNLOAD*/, 
         DOWNLOAD_WORLD_STATE);
      
      addNavigationRule(menuScene, 2/*QUIT*/, 
         EXIT_STATE);
   
      addScene(menuScene);
      
      final MapDownloadScene mapDownloadScene = 
         new MapDownloadScene(DOWNLOAD_WORLD_STATE);
      
      addNavigationRule(mapDownloadScene, 
         103 /* EVENT_LOADED */, 
         LOAD_WORLD_STATE);

      addNavigationRule(mapDownloadScene, 
         109/*EVENT_RESTART*/, 
         MAIN_MENU_STATE);
      
      addNavigationRule(mapDownloadScene, 
         107 /* BACK_TO_MENU */, 
         MAIN_MENU_STATE);
      
      addNavigationRule(mapDownloadScene, 2/*QUIT*/, 
         EXIT_STATE);
      
      addScene(mapDownloadScene);
      
      final LoadingScene loadingScene = 
         new LoadingScene(LOAD_WORLD_STATE);
      
      addNavigationRule(loadingScene, 
         103 /* EVENT_LOADED */, 
         INGAME_STATE);
      
      addNavigationRule(loadingScene, 
         109/*EVENT_RESTART*/, 
         MAIN_MENU_STATE);
      
      addNavigationRule(loadingScene, 111 /* EVENT_CANCEL */, 
         MAIN_MENU_STATE);
      
      addNavigationRule(loadingScene, 107 /* BACK_TO_MENU */, 
         MAIN_MENU_STATE);
      
      addNavigationRule(loadingScene, 2/*QUIT*/, 
         EXIT_STATE);

      addScene(loadingScene);
      
      final InGameScene inGameScene = 
         new InGameScene(INGAME_STATE);
      
      addNavigationRule(inGameScene, 107 /* BACK_TO_MENU */, 
         MAIN_MENU_STATE);
      
      // 106 opens the in-game menu instead of leaving the game.
      addNavigationRule(inGameScene, 106 /* QUIT_TO_MENU */, 
         INGAME_MENU_STATE);
      
      addNavigationRule(inGameScene, 101/*EVENT_DOWNLOAD*/, 
         DOWNLOAD_WORLD_STATE);
      
      addNavigationRule(inGameScene, 2/*QUIT*/, 
         EXIT_STATE);
      
      addNavigationRule(inGameScene, 111 /* EVENT_CANCEL */, 
         MAIN_MENU_STATE);
      
      addNavigationRule(inGameScene, 112 /* EVENT_DISCONNECT */, 
         MAIN_MENU_STATE);
      
      addScene(inGameScene);
      
      // The menu receives the InGameScene it returns to on 108.
      final MenuScene menu = 
         new MenuScene(INGAME_MENU_STATE, inGameScene);
      
      addNavigationRule(menu, 107 /* BACK_TO_MENU */, 
         MAIN_MENU_STATE);
      
      addNavigationRule(menu, 108 /* EVENT_RESUME */, 
         INGAME_STATE);
      
      addNavigationRule(menu, 111 /* EVENT_CANCEL */, 
         MAIN_MENU_STATE);
      
      addNavigationRule(menu, 112 /* EVENT_DISCONNECT */, 
         MAIN_MENU_STATE);
      
      addNavigationRule(menu, 101/*EVENT_DOWNLOAD*/, 
         DOWNLOAD_WORLD_STATE);
      
      addNavigationRule(menu, 2/*QUIT*/, 
         EXIT_STATE);
      
      addScene(menu);
   }
}
