/*
 * Handles the editor's exit flow and works out 0 to 1 ratios for HUD bars from a bot's state.
 * confirmExit checks whether the session is saved. If it is not, it shows an unsaved-changes
 * dialog whose callback either saves and then exits or exits at once. Otherwise exitApp disposes
 * the editor and ends the process. The ratio methods are static and use none of the controller's
 * state.
 */
package com.brimeno.shoot.editor;

import com.brimeno.shoot.editor.display.dialog.UnsavedChangesDialog;
import com.brimeno.shoot.editor.display.gui.EditorLayout;
import com.brimeno.shoot.editor.model.EditorSession;
import com.brimeno.shoot.model.creature.bot.BotPlayer;
import com.brimeno.shoot.model.entity.pickable.PickableType;
import com.brimeno.shoot.model.weapon.FirearmWeapon;
import com.brimeno.shoot.util.math.MathUtil;

public class EditorController
{
    // Main editor
    private EditorMain editor;

    // Variables for HUD

	/** Length of bars */
	private static final float BAR_LENGTH = 250;

	/** Offset of bars */
    private static final float BAR_OFFSET = 6;

    public EditorController()
    {

    }

    public EditorController(EditorMain editor)
    {
    	this.editor = editor;
    }

    public final void confirmExit()
    {
        // Don't allow this more than once
    	if (UnsavedChangesDialog.isOpen())
    	{
    		return;
    	}

    	if (!EditorSession.getInstance().isSaved())
    	{
            // ExitPromptCallback handles the dialog's buttons and calls back into exitApp.
            final UnsavedChangesDialog dialogUnsavedChanges = new UnsavedChangesDialog("The current map has not been saved ...",
            		                                                                   new ExitPromptCallback(this));
            dialogUnsavedChanges.show(EditorLayout.stage);
    	}
    	else
    	{
    		exitApp();
    	}
    }

    /**
     * Exit the application
     */
    final void exitApp()
    {
        // Clean up
        editor.dispose();

        // Hard exit
        System.exit(0);
    }

    /** Get ratio of health */
    public static float healthRatio(final BotPlayer p)
    {
        final float ratio = p.getHealth() / p.getMaxHealth();

        // Clamping keeps a value above the maximum or below zero inside 0 to 1.
        return MathUtil.clamp(ratio, 0, 1);
    }

    /** Get ratio of shield */
    public static float shieldRatio(final BotPlayer p)
    {
        final float ratio = p.getArmorValue() / p.getArmorMax();

        return MathUtil.clamp(ratio, 0, 1);
    }

    /**
     * Pickups bar ratio
     *
     * @param type - type of pickup
     * @return float
     */
    public static float pickableRatio(final BotPlayer p, final PickableType type)
    {
        final float distance = p.getNavigation().getPickupTime(type);

        // A negative time gives -1, outside the 0 to 1 range of the other results.
        if (distance < 0) return -1;

        // The time is shifted down by BAR_OFFSET and scaled over 244 units: 128 gives (128 - 6) /
        // 244 = 0.5, anything at or below 6 gives 0 and anything at or above 250 gives 1.
        return MathUtil.clamp(distance - BAR_OFFSET, 0, BAR_LENGTH - BAR_OFFSET) / (BAR_LENGTH - BAR_OFFSET);
    }

    /** Ammo ratio of a weapon */
    public static float ammoRatio(final BotPlayer p, final int weaponIndex)
    {
        final FirearmWeapon weapon = p.getController().getWeaponByType(weaponIndex);

        if (weapon == null || !weapon.isEnabled())
        {
            return 0;
        }
        else
        {
            if (weapon.getAmmo() > 0)
            {
                float amount = 0;
                amount += 1F * (float)weapon.getAmmo() / (float)weapon.getMaxAmmo();
                // The 1F forces a float ratio, and two passes of x(2 - x) bend it upward: half
                // ammo, 0.5, becomes 0.75 and then 0.9375.
                amount = amount * (2 - amount);
                amount = amount * (2 - amount);

                return amount;
            }
            else
            {
                return 0;
            }
        }
    }

    /**
     * Energy ratio
     */
    public static float energyRatio(final BotPlayer p)
    {
        // A power time of 1/6 or more fills the bar; 0.1 gives 0.6.
        return MathUtil.clamp(6 * p.getController().getPowerTime(), 0, 1);
    }
}
