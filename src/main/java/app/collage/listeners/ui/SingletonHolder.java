package app.collage.listeners.ui;

/**
 * Holds only a public static field. LoadStyleActivity assigns it when it is still null.
 */
public class SingletonHolder {

    public static SingletonHolder instance;
}
