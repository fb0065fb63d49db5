package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * Plays short tones through MMAPI at the music's volume.
 */
public final class Sound {

    private static Sound instance;

    public static Sound getInstance() {
        if (instance == null) {
            instance = new Sound();
        }
        return instance;
    }

    /**
     * code is the MIDI note of the tone.
     */
    public void play(int code) {
        try {
            Manager.playTone(code, 200, GameController.volumeLevel * 30);
        } catch (MediaException e) {
            BaseScreen.logError(e, "playTone");
        }
    }
}
