/*
 * Announces how many frags remain before the score limit. updateFrags takes a frag count and sends
 * an announce entity message carrying the remaining amount. playAnnouncement takes that message,
 * plays the matching one-, two- or three-frag sound and shows its text once playback starts.
 * initialize loads the three sounds and resets the count, and dispose releases them.
 */
package com.brimeno.shoot.model.game.type.ingame;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.EntityMessage;
import com.brimeno.shoot.engine.entity.EntityRegistry;
import com.brimeno.shoot.engine.entity.GenType;
import com.brimeno.shoot.engine.entity.GenericAttributes;
import com.brimeno.shoot.model.game.type.BaseGameType;
import com.brimeno.shoot.resources.audio.AudioManager;
import com.brimeno.shoot.resources.audio.AudioVolumes;
import com.brimeno.shoot.resources.audio.Sound;

/**
 * Listens to frag updates; when three or fewer frags are left to reach the score limit, we announce it.
 * 
 * The messages include the "One frag left" message.
 *
 */
public final class FragmentAnnouncer {
	
	private static int messageId = 101;
	
	private BaseGameType session;
	private AudioManager resources;
	
	// Sounds we need
	private Sound oneFragSound;
	private Sound twoFragSound;
	private Sound threeFragSound;
	/**
	 * Highest frag count seen so far; only a count above it can trigger an announcement, so a
	 * repeated or lower count is not announced again.
	 */
	private int lastFragCount;
	
	public FragmentAnnouncer(BaseGameType session) {
		this.session = session;
		this.resources = GameEngine.getResourceLoader().getAudioManager();
	}
	
	public void initialize() {
		AudioVolumes audioManager = GameEngine.getResourceLoader();
		
		// Load sounds
		oneFragSound = audioManager.loadSound("ONE_FRAG_LEFT", "female/1-frag-left.wav");
		twoFragSound = audioManager.loadSound("TWO_FRAG_LEFT", "female/2-frags-left.wav");
		threeFragSound = audioManager.loadSound("THREE_FRAG_LEFT", "female/3-frags-left.wav");
		
		lastFragCount = 0;
	}
	
	public void dispose() {
		if(oneFragSound != null) {
			oneFragSound.dispose();
			oneFragSound = null;
		}
		
		if(twoFragSound != null) {
			twoFragSound.dispose();
			twoFragSound = null;
		}
		
		if(threeFragSound != null) {
			threeFragSound.dispose();
			threeFragSound = null;
		}
	}

	public void updateFrags(int frags) {
		// A score limit of zero or less turns announcements off and leaves lastFragCount
		// unchanged.
		if(session.getScoreLimit() > 0) {
			if(frags > lastFragCount) {
				// get the difference
				int wtg = session.getScoreLimit() - frags;
				
				// With a limit of 20, 18 frags leaves 2, so a message is sent, while 16 frags
				// leaves 4 and nothing is sent; a count at or past the limit gives zero or less,
				// which is still sent.
				if(wtg < 4) {
					EntityMessage msg = GameEngine.getEntities().createMessage(EntityRegistry.ANNOUNCE_MESSAGE, (short) 3, 101, true);
					GenericAttributes att = new GenericAttributes();
					att.set(GenType.AMOUNT, wtg);
					
					msg.extraInfo2 = att;
					
					GameEngine.getEntities().sendMessage(msg);
				}
				
				lastFragCount = frags;
			}
		}
	}
	
	/**
	 * Reads the remaining amount from the message's attributes; any amount other than 1, 2 or 3
	 * plays nothing, yet the method still returns true.
	 */
	public boolean playAnnouncement(EntityMessage message) {
		GenericAttributes data = (GenericAttributes) message.extraInfo2;
		int amount = data.getInt(GenType.AMOUNT);
		
		// play the correct sound
		switch(amount) {
		case 1:
			resources.play(102, oneFragSound, new ChatMessageAction("one frag left"));
			break;
			
		case 2:
			resources.play(102, twoFragSound, new ChatMessageAction("two frags left"));
			break;
			
		case 3:
			resources.play(102, threeFragSound, new ChatMessageAction("three frags left"));
			break;
		}
		
		return true;
	}

}
