package ua.ralleren.jurka.gui;

/**
 * Player actions: a chosen button label, a restart request, or a request to load a save.
 */
public interface InterfaceListener {
    void buttonPressed(String lable);

    void restartRequsted();

    void loadRequested(String slot);
}
