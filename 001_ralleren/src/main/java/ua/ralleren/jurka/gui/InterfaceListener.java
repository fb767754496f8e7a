package ua.ralleren.jurka.gui;

/**
 * Player actions: a chosen button label, or a restart request.
 */
public interface InterfaceListener {
    void buttonPressed(String lable);

    void restartRequsted();
}
