/*
 * Drives CameraController in modes 0 to 4 through keys and direct field settings, then checks
 * position, look, slot, finished and the listener after updates. MathUtil.smoothing is a shared
 * static, so the test that sets it restores it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CameraTest {

    private static final float E = 0.001f;

    /**
     * Target at (10, 0, 0), around which the orbit tests place the camera.
     */
    private static CameraController orbiting(byte mode) {
        CameraController cam = new CameraController(mode);
        cam.target = new Matrix();
        cam.target.position.set(10, 0, 0);
        return cam;
    }

    @Test
    public void freeModeMovesWithHeldKeysAndLogsEachOne() {
        CameraController cam = new CameraController((byte) 0);
        cam.pressKey(-1);
        cam.update();
        assertEquals(1, cam.look.z, E);
        cam.setEnabled(true);
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Captures System.out to count the "look:" lines; restored in finally so other tests print
        // normally.
        System.setOut(new PrintStream(log, true));
        try {
            cam.pressKey(-1);
            cam.update();
            cam.update();
            cam.releaseKey(-1);
            cam.update();
        } finally {
            System.setOut(out);
        }
        // Two held updates and one after release give -2 degrees: one per held update.
        assertEquals((float) Math.sin(Math.toRadians(-2)), cam.look.x, E);
        // split yields one piece more than there are occurrences, so this counts 2.
        assertEquals(2, log.toString().split("look:").length - 1);
        cam.pressKey(-3);
        cam.pressKey('1');
        cam.pressKey('7');
        cam.update();
        assertTrue(cam.look.y > 0);
        assertTrue(cam.position.x > 0.9f);
        assertEquals(1, cam.slot);
        // Slot 1 turns the forward axis 1 degree around y, the default index 1, so x = sin 1°.
        assertEquals((float) Math.sin(Math.toRadians(1)), cam.listener.rotation.x, E);
    }

    @Test
    public void keyframesApplyOneEntryPerUpdateThenFinish() {
        assertFalse(new CameraController((byte) 2).setKeyframes(new float[1][5]));
        CameraController cam = new CameraController((byte) 1);
        assertTrue(cam.setKeyframes(new float[][]{{1, 2, 3, 0, 90}, {4, 5, 6, 0, 0}}));
        cam.update();
        assertEquals(2, cam.position.y, E);
        // Columns 0 to 2 give position and column 4 the slot; (0, 0, 1) turned 90° around y is (1,
        // 0, 0). The listener jumps there because smoothing is 0.
        assertEquals(90, cam.slot);
        assertEquals(3, cam.listener.position.z, E);
        assertEquals(1, cam.listener.rotation.x, E);
        cam.update();
        assertFalse(cam.finished);
        // Two entries, yet finished is set only on the third update.
        cam.update();
        assertTrue(cam.finished);
        cam.update();
        assertEquals(4, cam.position.x, E);
        assertEquals(0, cam.slot);
    }

    @Test
    public void orbitCirclesTheTargetAndLowersToTen() {
        CameraController cam = orbiting((byte) 2);
        cam.angle = 3;
        cam.heightOffset = 15;
        cam.baseHeight = 20;
        cam.update();
        assertEquals(10, cam.position.x, E);
        // -3 × toRadians(30) ≈ -1.571, while x stays at the target's 10.
        assertEquals(-3 * Math.toRadians(30), cam.position.z, E);
        assertEquals(13, cam.position.y, E);
        assertEquals(-1, cam.look.z, E);
        assertEquals(13, cam.listener.position.y, E);
        cam.update();
        cam.update();
        cam.update();
        assertEquals(9, cam.heightOffset);
        cam.paused = true;
        cam.angle = 5;
        cam.update();
        // While paused, the new angle is ignored.
        assertEquals(-3 * Math.toRadians(30), cam.position.z, E);
    }

    @Test
    public void introFollowsTheKeyframesThenFortyOrbitSteps() {
        CameraController cam = orbiting((byte) 3);
        cam.setKeyframes(new float[][]{{1, 2, 3, 0, 0}});
        cam.update();
        cam.update();
        assertFalse(cam.finished);
        assertEquals(15, cam.heightOffset);
        for (int i = 0; i < 39; i++) {
            cam.update();
        }
        assertFalse(cam.finished);
        assertEquals(-19, cam.position.x, E);
        // The 42nd update, the 40th after the two keyframe updates, moves x from -19 to -20 and
        // sets finished.
        cam.update();
        assertTrue(cam.finished);
        assertEquals(-20, cam.position.x, E);
        assertEquals(15, cam.position.y, E);
    }

    @Test
    public void sweepStepsUntilItsCount() {
        CameraController cam = orbiting((byte) 4);
        cam.startOrbit(5, 20, 3, -20, 20, 12);
        // Matches (-20 − 20) / 5 from the arguments.
        assertEquals(-8, cam.angleStep, E);
        cam.update();
        assertEquals(12, cam.position.x, E);
        for (int i = 0; i < 4; i++) {
            cam.update();
        }
        assertFalse(cam.finished);
        assertEquals(-20, cam.position.x, E);
        // The sixth update finishes without moving x past -20.
        cam.update();
        assertTrue(cam.finished);
        assertEquals(-20, cam.position.x, E);
        cam.startOrbit(4, 20, 0, -2, 0, 0);
        for (int i = 0; i < 3; i++) {
            cam.update();
        }
        assertEquals(-2.5f, cam.position.x, E);
    }

    @Test
    public void setModeAddAngleAddOffsetAndSmoothing() {
        CameraController cam = new CameraController((byte) 1);
        cam.setKeyframes(new float[][]{{2, 0, 0, 0, 0}, {6, 0, 0, 0, 0}});
        MathUtil.setSmoothing(0.5f);
        try {
            cam.update();
            // Smoothing 0.5 moves halfway: 0 + (2 − 0) × 0.5 = 1.
            assertEquals(1, cam.listener.position.x, E);
            cam.setMode((byte) 1);
            // Setting the same mode restarts the keyframes, so this update applies entry 0's 2
            // again and the listener reaches 1 + (2 − 1) × 0.5 = 1.5.
            cam.update();
            assertEquals(2, cam.position.x, E);
            assertEquals(1.5f, cam.listener.position.x, E);
        } finally {
            // Any value not above 0 makes later listeners jump again.
            MathUtil.setSmoothing(-1);
        }
        cam.update();
        cam.update();
        assertTrue(cam.finished);
        cam.setMode((byte) 0);
        assertTrue(cam.finished);
        cam.addOffset(90);
        cam.addAngle(2.5f);
        assertEquals(2.5f, cam.angle, E);
        cam.update();
        // After addOffset(90) the listener's axis is turned 90 degrees.
        assertEquals(1, cam.listener.rotation.x, E);
    }
}
