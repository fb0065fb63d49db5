/*
 * Whole degrees to float radians through Math.toRadians.
 */
package unnamed;

public final class Trig {

    public static float toRadians(int degrees) {
        return (float) Math.toRadians(degrees);
    }
}
