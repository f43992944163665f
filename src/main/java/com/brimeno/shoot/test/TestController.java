/*
 * Lists LWJGL controllers and picks one whose name contains "Controller", then polls it forever.
 * Each axis, button or POV event from that controller is printed with a running count, with a 2 ms
 * sleep per pass.
 */
package com.brimeno.shoot.test;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Controller;
import org.lwjgl.input.Controllers;

public class TestController {
    public static void main(String[] args) {
        try {
            Controllers.create();
        } catch (LWJGLException e) {
            e.printStackTrace();
        }
        // Stays null if no name matches; the loop below needs at least one match.
        Controller controllerToUse = null;

        // A later match overwrites an earlier one, so the last matching controller is used.
        for (int i = 0; i < Controllers.getControllerCount(); i++) {
            Controller controller = Controllers.getController(i);
            if (controller.getName().contains("Controller")) {
                System.out.println("Controller found: " + controller.getName());
                controllerToUse = controller;
            }
        }

        int eventCount = 0;

        // Drops events queued before the loop, so only new input is printed.
        Controllers.clearEvents();
        while (true) {
            // poll refreshes the controller's state and queues its events for Controllers.next to
            // drain.
            controllerToUse.poll();

            while (Controllers.next()) {
                // Events from other controllers are drained but ignored.
                if (Controllers.getEventSource() == controllerToUse) {
                    int eventControl = Controllers.getEventControlIndex();
                    if (Controllers.isEventAxis()) {
                        System.out.println(eventCount++ + " " + controllerToUse.getAxisName(eventControl) +
                                " (" + eventControl + ") " + controllerToUse.getAxisValue(eventControl));
                    } else if (Controllers.isEventButton()) {
                        boolean buttonState = controllerToUse.isButtonPressed(eventControl);
                        System.out.println(eventCount++ + " " + controllerToUse.getButtonName(eventControl) +
                                (buttonState ? "down" : "up"));
                    } else if (Controllers.isEventPovX()) {
                        System.out.println(eventCount++ + " " + "Pov X" + controllerToUse.getPovX());
                    } else if (Controllers.isEventPovY()) {
                        System.out.println(eventCount++ + " " + "Pov Y" + controllerToUse.getPovY());
                    }
                }
            }

            try {
                // Limits the loop rate; interrupts are swallowed, so the loop only ends when the
                // process exits.
                Thread.sleep(2);
            } catch (Exception e) {
                // NOOP
            }
        }
    }
}
