/*
 * Runs the game's top-level state machine as a single shared instance: update advances the byte
 * state once per call, and paint draws whatever that state shows. Startup goes through state 15
 * (intro and logo frames), then 3 (load global data), 5 (handset choice), 6 (music choice), 7
 * (title scene) and 8. States 9 and 14 build a GameState scene and move to 10. States 8 and 10
 * hand update and paint to currentScene. Any load failure calls deactivate. Music is handled
 * through one static MIDI Player that playMusic and stopMusic replace or close, with currentMusic
 * kept so resumeMusic and changeVolume can restart the same track.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class GameController extends InputState implements InputListener, GameEntity {

   private static GameController instance = null;
   public static boolean musicEnabled = true;
   /**
    * Flipped by the selection key in state 5 and read by paint to choose which entry is
    * highlighted; getInstance sets it to false only when the instance is first created.
    */
   public static boolean n73OrE50Selected = false;
   private Image flagImage;
   /**
    * Shared by two states: a frame counter from 0 to 31 during the intro (state 15), and a 0/1
    * flag offset on the handset screen (state 5).
    */
   private short animTick = 0;
   /**
    * Adds up the elapsed values in state 5 and is cleared when it reaches 400.
    */
   private short timer = 0;
   /**
    * Set at the very start of playMusic, even when the volume is 0 and no player gets created, so
    * a later resume or volume change can restart this track.
    */
   public static String currentMusic = "";
   public static GameEngine storage;
   private Image logoImage = null;
   private Image introImage = null;
   /**
    * changeVolume keeps this between 0 and 3; the player level is this value times 30, and 0 means
    * no player is created.
    */
   public static byte volumeLevel;
   public static Player player;
   public VolumeControl volumeControl;
   public byte state = 0;
   /**
    * Written only by setState, and restored into state by resumeMusic without going through
    * setState.
    */
   private byte prevState;
   public GameScreen currentScene;
   /**
    * Table read by loadGlobalData; row 0 gives the scene names, column 0 for the title scene and
    * column 1 for the game scene.
    */
   private Object[][] textTable;


   /**
    * Creates the instance lazily and fetches storage only on that first call, so later calls keep
    * whatever flags have been changed since.
    */
   public static final GameController getInstance() {
      if(instance == null) {
         instance = new GameController();
         musicEnabled = true;
         n73OrE50Selected = false;
         storage = GameEngine.getInstance();
      }

      return instance;
   }

   private GameController() {
   }

   public final void setEnabled(boolean active) {
      if(active) {
         this.loadAssets();
      } else {
         this.deactivate();
      }

   }

   /**
    * Both images must be loaded before state 15 starts, because paint draws them with no null
    * check.
    */
   public final void loadAssets() {
      this.logoImage = BaseScreen.loadImage((byte)6, "cwa");
      this.introImage = BaseScreen.loadImage((byte)6, "qq");
      this.setState((byte)15);
      super.setEnabled(true);
   }

   /**
    * State 1 has no case in update or paint, so after this only the black clear happens, and only
    * while the parent is still enabled.
    */
   public final void deactivate() {
      this.setState((byte)1);
      super.setEnabled(false);
   }

   /**
    * The guard stops a second pause from writing 2 into prevState, which would make resumeMusic
    * leave the game stuck in the pause state.
    */
   public final void pause() {
      if(this.state != 2) {
         this.setState((byte)2);
         this.stopMusic();
      }
   }

   public final void resumeMusic() {
      this.playMusic(currentMusic);
      this.state = this.prevState;
   }

   /**
    * The shared GameScreen data is cleared even when no scene exists, so every new scene starts
    * from empty shared state.
    */
   public final void releaseScene() {
      if(this.currentScene != null) {
         this.currentScene.release();
         this.currentScene = null;
      }

      GameScreen.clearShared();
   }

   /**
    * Returns true only when the table opens and GameScreen.load accepts it. The loading and flag
    * images are loaded only while null, so repeated calls reuse them, and the flag is loaded again
    * after state 5 drops it.
    */
   public final boolean loadGlobalData(String name) {
      ResourceReader reader = ResourceReader.getInstance();
      if(reader.open(paths[3] + name, "cwa")) {
         this.textTable = reader.readTable();
         reader.close();
         if(!GameScreen.load(this.textTable)) {
            System.out.println("initGlobal error!!");
            return false;
         } else {
            if(GameScreen.loadingImage == null) {
               GameScreen.loadingImage = loadImage((byte)5, "loading");
            }

            if(this.flagImage == null) {
               this.flagImage = loadImage((byte)5, "flag");
            }

            return true;
         }
      } else {
         System.out.println("cannot find c.txt!!");
         return false;
      }
   }

   /**
    * Values of 16 or more are ignored completely, and prevState is left unchanged too.
    */
   public final void setState(byte newState) {
      if(newState >= 16) {
         return;
      }

      this.prevState = this.state;
      this.state = newState;
   }

   public final void setVolume(int level) {
      volumeLevel = (byte)level;
   }

   /**
    * Always stops and drops the old player first, so at most one track plays at a time. Exceptions
    * are logged rather than thrown, which leaves player possibly null afterwards.
    */
   public final void playMusic(String name) {
      currentMusic = name;
      InputStream stream = null;

      try {
         if(player != null) {
            // A player that is already closed is only dropped, not stopped again.
            if(player.getState() != Player.CLOSED) {
               player.stop();
               player.close();
            }

            player = null;
            System.gc();
         }

         // With volume 0 the old track has already been stopped, so returning here plays nothing
         // while still remembering the name.
         if(volumeLevel == 0) {
            return;
         }

         player = Manager.createPlayer(stream = this.getClass().getResourceAsStream(paths[4] + name + ".mid"), "audio/midi");
         player.realize();
         this.volumeControl = (VolumeControl)player.getControl("VolumeControl");
         // For example, level 3 gives 90 on the VolumeControl scale of 0 to 100.
         this.volumeControl.setLevel(volumeLevel * 30);
         player.prefetch();
         // A loop count of -1 repeats the track until it is stopped.
         player.setLoopCount(-1);
         stream.close();
         System.gc();
         player.start();
      } catch (MediaException e) {
         logError(e, "startMusic:");
         e.printStackTrace();
      } catch (Exception e) {
         logError(e, "startMusic");
         e.printStackTrace();
      } finally {
         // A failed start closes the stream too; a second close does nothing.
         try {
            if(stream != null) {
               stream.close();
            }
         } catch (Exception e) {
         }
      }
   }

   /**
    * Wraps around in both directions: going down from 0 gives 3, and going up from 3 gives 0. For
    * example, pressing up twice from 2 gives 3 and then 0.
    */
   public final void changeVolume(boolean down) {
      if(down) {
         if(volumeLevel <= 0) {
            volumeLevel = 3;
         } else {
            --volumeLevel;
         }
      } else if(volumeLevel >= 3) {
         volumeLevel = 0;
      } else {
         ++volumeLevel;
      }

      // Updates the label of child "st4" in the "setting" entity to match the new level, then
      // restarts the track at the new volume or stops it when the level is 0.
      if(volumeLevel == 0) {
         storage.getEntity("setting").getChild("st4").setText("关");
      } else if(volumeLevel == 1) {
         storage.getEntity("setting").getChild("st4").setText("小");
      } else if(volumeLevel == 2) {
         storage.getEntity("setting").getChild("st4").setText("中");
      } else if(volumeLevel == 3) {
         storage.getEntity("setting").getChild("st4").setText("大");
      }

      this.playMusic(currentMusic);
   }

   public final void stopMusic() {
      try {
         if(player != null) {
            if(player.getState() != Player.CLOSED) {
               player.stop();
               player.close();
            }

            player = null;
            System.gc();
         }
      } catch (MediaException e) {
         logError(e, "stopMusic");
         e.printStackTrace();
      }
   }

   /**
    * Handles one transition per call, and does nothing while disabled.
    */
   public final void update(int elapsed) {
      if(!this.enabled) {
         return;
      }

      // Called before any state checks input with isHeld.
      this.latch();
      switch(this.state) {
      // The pause screen waits for its key, then restores the previous state and music, and calls
      // reset.
      case 2:
         if(this.isHeld(262144)) {
            this.resumeMusic();
            this.reset();
         }
         break;
      // Loads the table named "c" just once, then goes on to the handset choice.
      case 3:
         GameState.prepare();
         if(this.loadGlobalData("c")) {
            this.setState((byte)5);
         } else {
            this.deactivate();
         }
         break;
      case 4:
         if(this.isHeld(131072)) {
            this.deactivate();
         } else if(this.isHeld(262144)) {
            this.resumeMusic();
         }
         break;
      // Example with elapsed 50 on each call: after 4 calls the timer is 200 and animTick becomes
      // 1; after 8 calls it reaches 400 and both go back to 0. This moves the flag 2 px back and
      // forth.
      case 5:
         this.timer += elapsed;
         if(this.timer >= 200 && this.timer < 400) {
            this.animTick = 1;
         } else if(this.timer >= 400) {
            this.animTick = 0;
            this.timer = 0;
         }

         // Leaving this screen drops the flag image; loadGlobalData loads it again if it is called
         // later.
         if(this.isHeld(131072)) {
            this.setState((byte)6);
            this.flagImage = null;
         } else if(this.isHeld(12548)) {
            if(n73OrE50Selected) {
               n73OrE50Selected = false;
            } else {
               n73OrE50Selected = true;
            }
         }
         break;
      // Either key moves on to state 7; one sets volume 1 and the other sets volume 0 (silent).
      case 6:
         if(this.isHeld(131072)) {
            this.setVolume(1);
            this.setState((byte)7);
         } else if(this.isHeld(262144)) {
            this.setVolume(0);
            this.setState((byte)7);
         }
         break;
      // Replaces any earlier scene, links the new one as the input target, and only goes to state
      // 8 if enter succeeds with the title name from textTable.
      case 7:
         this.releaseScene();
         this.currentScene = new TitleScreen();
         if(this.currentScene.enter((String)this.textTable[0][0])) {
            this.setLinked(this.currentScene);
            this.setState((byte)8);
         } else {
            this.deactivate();
         }
         break;
      // In these states the active scene does its own update, so this controller only moves on
      // when another caller changes state.
      case 8:
      case 10:
         this.currentScene.update(elapsed);
         break;
      case 9:
         this.releaseScene();
         this.currentScene = new GameState();
         if(this.currentScene.enter((String)this.textTable[0][1])) {
            this.setLinked(this.currentScene);
            this.setState((byte)10);
         } else {
            this.deactivate();
         }
         break;
      // The cast assumes currentScene is a GameState in this state.
      case 11:
         if(((GameState)this.currentScene).isFinished()) {
            this.setState((byte)10);
         } else {
            this.deactivate();
         }
         break;
      case 12:
         if(((GameState)this.currentScene).isReady()) {
            this.setState((byte)10);
         } else {
            this.deactivate();
         }
         break;
      case 13:
         if(((GameState)this.currentScene).isReady()) {
            this.setState((byte)10);
         } else {
            this.deactivate();
         }
         break;
      case 14:
         this.releaseScene();
         this.currentScene = new GameState();
         if(this.currentScene.enter((String)this.textTable[0][1])) {
            this.setLinked(this.currentScene);
            this.setState((byte)10);
         } else {
            this.deactivate();
         }
         break;
      // Counts one step per update; at 31 it frees both intro images before the load state begins.
      case 15:
         ++this.animTick;
         if(this.animTick > 30) {
            this.animTick = 0;
            this.introImage = null;
            this.logoImage = null;
            this.setState((byte)3);
         }
      }

   }

   /**
    * Clears the whole screen on every frame, then draws only what the current state needs. Anchor
    * 20 is TOP|LEFT and 3 is HCENTER|VCENTER.
    */
   public final void paint(Graphics g) {
      if(!this.enabled) {
         return;
      }

      g.setColor(0);
      g.fillRect(0, 0, this.width(), this.height());
      g.setColor(16777215);
      g.setFont(this.font());
      switch(this.state) {
      case 2:
         g.setColor(16757760);
         // The shift is applied after the subtraction, so it centres the text. For example, a
         // width of 240 and text width 80 give x = 80.
         g.drawString(getText(1), this.width() - this.textWidth(1) >> 1, 150, 20);
         g.setColor(16704523);
         g.drawString(getText(3), this.width() - 10 - this.textWidth(3), this.height() - 10 - this.font().getHeight(), 20);
         break;
      case 4:
         g.setColor(16757760);
         g.drawString(getText(6), this.width() - this.textWidth(6) >> 1, 150, 20);
         g.setColor(16704523);
         g.drawString(getText(4), 10, this.height() - 10 - this.font().getHeight(), 20);
         g.drawString(getText(5), this.width() - 10 - this.textWidth(5), this.height() - 10 - this.font().getHeight(), 20);
         break;
      case 5:
         g.setColor(16757760);
         g.setFont(this.smallFont());
         g.drawString(getText(7), this.width() - this.smallTextWidth(7) >> 1, 40, 20);
         g.setColor(16757760);
         g.drawString("请选择您的手机型号：", this.width() - this.textWidth("请选择您的手机型号：") >> 1, 70, 20);
         // the selected entry is drawn with an outline and a moving flag next to it
         if(n73OrE50Selected) {
            if(this.flagImage != null) {
               // The flag sits 20 px left of the highlighted label and moves 2 px further left
               // while animTick is 1.
               g.drawImage(this.flagImage, (this.width() - this.textWidth("N73或E50") >> 1) - 20 - this.animTick * 2, 170, 20);
            }

            g.setColor(16757760);
            g.drawString("其它机型", this.width() - this.textWidth("其它机型") >> 1, 120, 20);
            g.setColor(16757760);
            // Four copies offset by one pixel, followed by a centred copy in the second colour,
            // give the selected label an outline.
            g.drawString("N73或E50", (this.width() - this.textWidth("N73或E50") >> 1) + 1, 160, 20);
            g.drawString("N73或E50", (this.width() - this.textWidth("N73或E50") >> 1) - 1, 160, 20);
            g.drawString("N73或E50", this.width() - this.textWidth("N73或E50") >> 1, 161, 20);
            g.drawString("N73或E50", this.width() - this.textWidth("N73或E50") >> 1, 159, 20);
            g.setColor(16777215);
            g.drawString("N73或E50", this.width() - this.textWidth("N73或E50") >> 1, 160, 20);
         } else {
            if(this.flagImage != null) {
               g.drawImage(this.flagImage, (this.width() - this.textWidth("其它机型") >> 1) - 20 - this.animTick * 2, 130, 20);
            }

            g.setColor(16757760);
            g.drawString("其它机型", (this.width() - this.textWidth("其它机型") >> 1) + 1, 120, 20);
            g.drawString("其它机型", (this.width() - this.textWidth("其它机型") >> 1) - 1, 120, 20);
            g.drawString("其它机型", this.width() - this.textWidth("其它机型") >> 1, 121, 20);
            g.drawString("其它机型", this.width() - this.textWidth("其它机型") >> 1, 119, 20);
            g.setColor(16777215);
            g.drawString("其它机型", this.width() - this.textWidth("其它机型") >> 1, 120, 20);
            g.setColor(16757760);
            g.drawString("N73或E50", this.width() - this.textWidth("N73或E50") >> 1, 160, 20);
         }

         g.setColor(16757760);
         g.drawString("确定", 20, 280, 20);
         break;
      case 6:
         g.setColor(16757760);
         g.drawString(getText(8), this.width() - this.textWidth(8) >> 1, 140, 20);
         g.drawString(getText(9), this.width() - this.textWidth(9) >> 1, 160, 20);
         g.setColor(16704523);
         g.drawString(getText(4), 10, this.height() - 10 - this.font().getHeight(), 20);
         g.drawString(getText(5), this.width() - 10 - this.textWidth(5), this.height() - 10 - this.font().getHeight(), 20);
         break;
      case 11:
      case 12:
      case 13:
      case 14:
         if(this.currentScene != null) {
            this.currentScene.drawOverlay(g);
         }
         break;
      default:
         break;
      case 7:
      case 9:
         if(this.currentScene != null) {
            this.currentScene.drawOverlay(g);
         }
         break;
      case 8:
      case 10:
         if(this.currentScene != null) {
            this.currentScene.paint(g);
         }
         break;
      case 15:
         // Frames 0 to 14 show the intro image full screen and frames 15 to 29 show the logo
         // centred; on frame 30 only the cleared screen is drawn.
         if(this.animTick < 15) {
            g.drawImage(this.introImage, 0, 0, 20);
         } else if(this.animTick < 30) {
            g.drawImage(this.logoImage, this.width() >> 1, this.height() >> 1, 3);
         }
      }

   }
}
