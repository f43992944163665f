/*
 * Common contract for a playable source wrapper, covering playback control, volume and pitch,
 * looping, attenuation, and a position read back as a two-component vector.
 */
package com.brimeno.shoot.resources.audio;

import com.brimeno.shoot.util.math.Vector2f;

public interface Sound
{
  void setRelative(boolean relative);
  boolean isRelative();
  
  void setLooping(boolean looping);
  boolean isLooping();
  
  void setStreamed(boolean streamed);

  void setPosition(float x, float y, float z);
  Vector2f getPosition();

  void setAttenuation(int attenuation);
  void setDistOrRoll(float distOrRoll);

  void setVolume(float volume);
  void setPitch(float pitch);

  void fadeOut(String filenameOfNewSource, long milis);

  boolean playing();
  void play();
  void stop();
  void rewind();

  void dispose();

}
