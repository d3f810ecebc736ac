package app.drawable.dots;

import app.drawable.DotsDrawable;

/**
 * The three pulsing dots shown while something loads. Each dot's scale is set by its animator.
 */
public class DotsLoaderDrawable extends DotsDrawable {

    /**
     * Current scale of each dot, from 1 (full size) down to 0.3.
     */
    public float[] scales = {1.0f, 1.0f, 1.0f};
}
