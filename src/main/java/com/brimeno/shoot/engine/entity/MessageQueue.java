/*
 * Holds delayed entity messages and delivers messages to receivers found by id in a list of entity
 * stores. A send without a positive delay delivers at once. Otherwise the message gets a dispatch
 * time and waits until updateState runs with a time at or past it. Delivery asks each store in
 * turn for the receiver, lets the current game see the message before each receiver, then disposes
 * the message. tempMessages is scratch space reused across methods, so its contents last only
 * within one call.
 */
package com.brimeno.shoot.engine.entity;

import com.brimeno.shoot.engine.GameEngine;
import com.brimeno.shoot.engine.entity.contract.EntityStore;
import com.brimeno.shoot.engine.entity.contract.IdentifiedEntity;
import com.brimeno.shoot.engine.entity.contract.Updatable;
import com.brimeno.shoot.model.game.Game;
import com.brimeno.shoot.util.Log2;

import java.util.ArrayList;
import java.util.List;

public final class MessageQueue implements Updatable {
    private List messages;
    private List tempMessages;
    private List handlers;

    public MessageQueue() {
        this.messages = new ArrayList();
        this.tempMessages = new ArrayList();
        this.handlers = new ArrayList();
    }

    public final void addHandler(EntityStore msgHandler) {
        this.handlers.add(msgHandler);
    }

    public final void flush() {
        int i = 0;

        for(int size = this.messages.size(); i < size; ++i) {
            EntityMessage msg = (EntityMessage)this.messages.get(i);
            msg.dispose();
        }

        this.messages.clear();
        this.tempMessages.clear();
    }

    private void init() {
        this.messages.clear();
        this.tempMessages.clear();
    }

    public final void send(EntityMessage msg) {
        this.send(msg, 0);
    }

    public final void send(EntityMessage msg, int delay) {
        long currentTime = GameEngine.getTimer().getCurrentTime();
        if(delay > 0) {
            if(msg.noDouble) {
                // Queued messages match only when their extraInfo is the same object, compared
                // with ==, so after the purge just the newest such message stays pending.
                List doubles = new ArrayList();

                for(int j = 0; j < this.messages.size(); ++j) {
                    EntityMessage queued = (EntityMessage)this.messages.get(j);
                    if(queued.type == msg.type && queued.extraInfo == msg.extraInfo) {
                        doubles.add(queued);
                    }
                }

                for(int j = 0; j < doubles.size(); ++j) {
                    this.messages.remove(doubles.get(j));
                }
            }

            // The delay is multiplied by 1,000,000 in long arithmetic before being added to the
            // timer time; a delay of 5 sets dispatch 5,000,000 timer units after now.
            msg.dispatchTime = currentTime + delay * 1000000L;
            this.messages.add(msg);
            if(delay == 30000) {
                (new StringBuilder("......... for: ")).append(msg.receiverId).append(" currentTime: ").append(currentTime).append(" dispatchTime: ").append(msg.dispatchTime);
                Log2.debug();
            }
        } else {
            // Delivery happens inside this call, so a receiver that itself sends an immediate
            // message is served before this send returns.
            msg.dispatchTime = currentTime;
            this.deliver(msg);
        }

    }

    private void purgeDuplicates(EntityMessage msg) {
        if(msg.noDouble) {
            this.tempMessages.clear();

            int i;
            EntityMessage iMessage;
            for(i = 0; i < this.messages.size(); ++i) {
                iMessage = (EntityMessage)this.messages.get(i);
                if(iMessage.type == msg.type && iMessage.extraInfo == msg.extraInfo) {
                    this.tempMessages.add(iMessage);
                }
            }

            for(i = 0; i < this.tempMessages.size(); ++i) {
                iMessage = (EntityMessage)this.tempMessages.get(i);
                this.messages.remove(iMessage);
            }
        }

    }

    private void dispatchDue(long currentTime) {
        int i;
        EntityMessage msg2;
        this.tempMessages.clear();

        for(i = 0; i < this.messages.size(); ++i) {
            EntityMessage msg = (EntityMessage)this.messages.get(i);
            if(msg.dispatchTime <= currentTime) {
                this.deliver(msg);
                this.tempMessages.add(msg);
            }
        }

        for(i = 0; i < this.tempMessages.size(); ++i) {
            msg2 = (EntityMessage)this.tempMessages.get(i);
            this.messages.remove(msg2);
        }

    }

    private void deliver(EntityMessage msg) {
        int i = 0;

        for(int size = this.handlers.size(); i < size; ++i) {
            EntityStore iHandler = (EntityStore)this.handlers.get(i);
            // A store without the id returns null and is skipped; an entity found in several
            // stores is handed the message once per store.
            IdentifiedEntity receiver = iHandler.getEntity(msg.receiverId);

            try {
                if(receiver != null) {
                    Game game = Game.current;
                    // When a game is running it sees the message before each receiver, so once for
                    // every store that found one.
                    if(game != null) {
                        game.onMessage(msg);
                        receiver.handleMessage(msg);
                    } else {
                        receiver.handleMessage(msg);
                    }
                }
            } catch (Exception e) {
                // a failing receiver does not stop the delivery
            }
        }

        // Disposed even when no store knew the receiver, so every delivered message ends inactive.
        msg.dispose();
    }

    @Override
    public final void updateState(long currentWorldTime, float delta) {
        this.tempMessages.clear();

        int i;
        EntityMessage msg2;
        // Iterates a copy because delivery can change the pending list. Messages queued by
        // receivers wait for the next update, and those removed through noDouble fail the contains
        // check and are skipped.
        List snapshot = new ArrayList(this.messages);
        for(i = 0; i < snapshot.size(); ++i) {
            EntityMessage msg = (EntityMessage)snapshot.get(i);
            if(msg.dispatchTime <= currentWorldTime && this.messages.contains(msg)) {
                this.deliver(msg);
                this.tempMessages.add(msg);
            }
        }

        for(i = 0; i < this.tempMessages.size(); ++i) {
            msg2 = (EntityMessage)this.tempMessages.get(i);
            this.messages.remove(msg2);
        }

    }
}
