package app.collage.listeners.ui;

/**
 * Holds only a public static field. Nothing here assigns it.
 */
public class SingletonHolder {

    public static SingletonHolder instance;
}
