package com.brimeno.shoot.model.game.states.gameplay;

/** Doing nothing : waiting for something to happen */
public final class IdleState extends GameStateBase {
}
