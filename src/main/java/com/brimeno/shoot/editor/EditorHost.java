/*
 * Calls the editor makes on whichever window hosts it.
 */
package com.brimeno.shoot.editor;

public interface EditorHost
{
    public void dispose();

    public void setCursor2(int cursor);

    void onStart();
}
