/*
 * Runs the title menu and its help, settings, about and new-game confirmation panels. enter loads
 * the UI layout, logo images and game data, then builds menuItems, a list of text ids whose first
 * entries depend on hasSavedGame. update latches input once per frame and passes it to the handler
 * that screenState picks (0 menu, 1 confirmation, 2 help, 3 settings, 5 about). Those handlers
 * switch screenState and show or hide named entities through player, which enter sets.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleScreen extends GameScreen {

    private Image logoImage = null;
    private Image logoAnimImage = null;
    private Image logoImage2 = null;
    private Image aboutImage = null;
    private short[] menuItems;
    /**
     * 0 while the msgyn dialog's first option (st3) is ticked, 1 while the second (st4) is.
     */
    private byte confirmIndex = 0;
    /**
     * Counts paints through a five-step arrow cycle, 0 to 4.
     */
    private short animFrame;
    private int uiCode = 0x122;
    private String[] screenNames = {"battle", "round", "speak", "help", "shop", "msgbuess", "msgyn", "msgwarm", "msggold", "gamemenu", "skillmenu", "msgrole", "choiceskill", "system", "blackscreen", "gameitem", "gamequest", "gameequip", "msgequip", "gamelose", "gamewin", "uplevel", "gameform", "worldmap", "about", "setting", "gamestat", "fallequip", "smspoint", "world", "msgquest"};
    public String[] infoLines = {"游戏名称：", "武林秘史2-真3D", "发行商：示例发行", "客服电话：", "0000-00000000", "客服EMAIL：", "service@publisher.example", "内容提供：示例工作室"};
    /**
     * Index into menuItems of the label shown and acted on.
     */
    private byte menuIndex;

    /**
     * Nulling logoImage lets a later enter load the logos again, since it only loads while that
     * field is null.
     */
    public final void release() {
        if (logoImage != null) {
            logoImage = null;
        }
        if (logoAnimImage != null) {
            logoAnimImage = null;
        }
        if (logoImage2 != null) {
            logoImage2 = null;
        }
        if (aboutImage != null) {
            aboutImage = null;
        }
        super.release();
    }

    /**
     * The progress counters only rise: loadProgress is lifted to at least 40 and then 90, and
     * never lowered if already higher.
     */
    public final boolean enter(String playerUri) {
        resetLayout();
        GameScreen.progress = 40;
        loadScreen(playerUri);
        player = GameEngine.getInstance();
        if (GameController.musicEnabled) {
            player.set("uis", this.uiCode);
            player.set("uissms", this.screenNames);
        }
        // An IOException stops at the failing file, leaving it and any later logo null; paint
        // checks each logo before drawing.
        if (this.logoImage == null) {
            try {
                this.logoImage = Image.createImage(paths[5] + "logo.png");
                this.logoAnimImage = Image.createImage(paths[5] + "logo1.png");
                this.logoImage2 = Image.createImage(paths[5] + "logo2.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.player.refresh();
        GameScreen.progress = 70;
        if (GameScreen.loadProgress < 40) {
            GameScreen.loadProgress = 40;
        }
        loadData();
        GameScreen.progress = 100;
        if (GameScreen.loadProgress < 90) {
            GameScreen.loadProgress = 90;
        }
        // The saved-game list puts text id 11 first and shifts the rest by one, so handleMenu has
        // a separate switch for each list.
        if (hasSavedGame) {
            this.menuItems = new short[]{11, 10, 12, 13, 326, 417, 15};
        } else {
            this.menuItems = new short[]{10, 12, 13, 326, 417, 15};
        }
        GameController.getInstance().playMusic("map0");
        this.animFrame = 0;
        setupScreen();
        return true;
    }

    public final void paint(Graphics g) {
        if (this.logoImage != null) {
            g.drawImage(this.logoImage, 0, 0, 0);
        }
        if (this.logoImage2 != null) {
            g.drawImage(this.logoImage2, 92, 86, 20);
        }
        // Outline the selected menu label, then draw it on top in white
        g.setColor(16737843);
        // The label is centred in a 113-by-22 box at (105, 272), with anchor 20 (TOP|LEFT). A
        // 40-pixel-wide label in a 16-pixel font lands at x = 105 + 73/2 = 141, y = 272 + 3 = 275.
        // The four copies offset by one pixel form the outline.
        g.drawString(getText(this.menuItems[this.menuIndex]), 105 + (113 - textWidth(this.menuItems[this.menuIndex])) / 2 + 1, 272 + (22 - font().getHeight()) / 2, 20);
        g.drawString(getText(this.menuItems[this.menuIndex]), 105 + (113 - textWidth(this.menuItems[this.menuIndex])) / 2 - 1, 272 + (22 - font().getHeight()) / 2, 20);
        g.drawString(getText(this.menuItems[this.menuIndex]), 105 + (113 - textWidth(this.menuItems[this.menuIndex])) / 2, 272 + (22 - font().getHeight()) / 2 + 1, 20);
        g.drawString(getText(this.menuItems[this.menuIndex]), 105 + (113 - textWidth(this.menuItems[this.menuIndex])) / 2, 272 + (22 - font().getHeight()) / 2 - 1, 20);
        g.setColor(16777215);
        g.drawString(getText(this.menuItems[this.menuIndex]), 105 + (113 - textWidth(this.menuItems[this.menuIndex])) / 2, 272 + (22 - font().getHeight()) / 2, 20);
        if (this.logoAnimImage != null) {
            // The left arrow is the whole logo1 image and the right arrow is its top-left 19-by-19
            // region, mirrored by transform 2. Two paints draw them at x 88 and 216, and the next
            // three draw them two pixels further apart at 86 and 218. The count then restarts, so
            // the arrows pulse at the paint rate.
            if (this.animFrame < 2) {
                g.drawImage(this.logoAnimImage, 88, 272, 20);
                g.drawRegion(this.logoAnimImage, 0, 0, 19, 19, 2, 216, 272, 20);
                this.animFrame = (short) (this.animFrame + 1);
            } else if (this.animFrame < 4) {
                g.drawImage(this.logoAnimImage, 86, 272, 20);
                g.drawRegion(this.logoAnimImage, 0, 0, 19, 19, 2, 218, 272, 20);
                this.animFrame = (short) (this.animFrame + 1);
            } else if (this.animFrame == 4) {
                g.drawImage(this.logoAnimImage, 86, 272, 20);
                g.drawRegion(this.logoAnimImage, 0, 0, 19, 19, 2, 218, 272, 20);
                this.animFrame = 0;
            }
        }
        drawOverlay(g);
        // Only the about state adds drawing here. Its lines sit 20 pixels apart from y = 50.
        // aboutImage is centred horizontally (anchor 17, TOP|HCENTER) with its bottom 4 pixels
        // above the screen edge.
        switch (this.screenState) {
            case 5:
                g.setColor(0);
                for (int i = 0; i < this.infoLines.length; i++) {
                    g.drawString(this.infoLines[i], 20, 50 + (i * 20), 20);
                }
                g.drawImage(this.aboutImage, width() >> 1, (height() - this.aboutImage.getHeight()) - 4, 17);
                return;
            default:
                return;
        }
    }

    /**
     * When disabled, neither input nor player advance.
     */
    public final void update(int delta) {
        if (this.enabled) {
            latch();
            switch (this.screenState) {
                case 0:
                    handleMenu();
                    break;
                case 1:
                    handleConfirm();
                    break;
                case 2:
                    handleHelp();
                    break;
                case 3:
                    handleSettings();
                    break;
                case 5:
                    handleAbout();
                    break;
                default:
                    break;
            }
            player.update(delta);
        }
    }

    /**
     * Codes 54 or -4 move down and 52 or -3 move up, both wrapping: with six entries, index 5 goes
     * to 0 and index 0 goes to 5. Codes 53, -5 and -6/-21 select. Only the first matching branch
     * runs per update, so pressing down and up together moves down.
     */
    private void handleMenu() {
        if (isHeld(32832)) {
            this.menuIndex = (byte) (this.menuIndex + 1);
            if (this.menuIndex <= this.menuItems.length - 1) {
                return;
            }
            this.menuIndex = 0;
            return;
        } else if (isHeld(16400)) {
            this.menuIndex = (byte) (this.menuIndex - 1);
            if (this.menuIndex >= 0) {
                return;
            }
            this.menuIndex = (byte) (this.menuItems.length - 1);
            return;
        } else if (isHeld(196640)) {
            // Without a save, entry 0 (text 10) goes straight to state 9. With one, the inserted
            // entry 0 does that and entry 1 (text 10) asks for confirmation first.
            if (!hasSavedGame) {
                switch (this.menuIndex) {
                    case 0:
                        GameController.getInstance().setState((byte) 9);
                        break;
                    case 1:
                        player.set("setting", true);
                        // Only volume levels 0 to 3 set the st4 label; any other level leaves it as it was.
                        if (GameController.volumeLevel == 0) {
                            player.getEntity("setting").getChild("st4").setText("关");
                        } else if (GameController.volumeLevel == 1) {
                            player.getEntity("setting").getChild("st4").setText("小");
                        } else if (GameController.volumeLevel == 2) {
                            player.getEntity("setting").getChild("st4").setText("中");
                        } else if (GameController.volumeLevel == 3) {
                            player.getEntity("setting").getChild("st4").setText("大");
                        }
                        this.screenState = 3;
                        break;
                    case 2:
                        ((PagedText) player.getEntity("help").getChild("ta0")).setText(getText(416));
                        player.getEntity("help").getChild("st9").setText(((PagedText) player.getEntity("help").getChild("ta0")).getPage() + "/" + ((PagedText) player.getEntity("help").getChild("ta0")).getPageCount());
                        player.set("help", true);
                        this.screenState = 2;
                        break;
                    case 3:
                        player.set("about", true);
                        // aboutImage is loaded here, not in enter, and paint in state 5 draws it.
                        this.aboutImage = loadImage((byte) 6, "about");
                        this.screenState = 5;
                        break;
                    case 4:
                        // Plays the sound code from GameState without changing screenState.
                        Sound.getInstance().play(GameState.getSoundCode());
                        break;
                    case 5:
                        GameController.getInstance().setState((byte) 1);
                        break;
                    default:
                        break;
                }
                return;
            }
            // Only reached when hasSavedGame is set, so the seven-entry list is in use.
            switch (this.menuIndex) {
                case 0:
                    GameController.getInstance().setState((byte) 9);
                    return;
                case 1:
                    // Ticks the first option and sets confirmIndex to match, so the dialog always
                    // opens on that option.
                    player.getEntity("msgyn").getChild("ta0").setText("新游戏将清除之前所有记录，是否继续？");
                    ((CheckBox) player.getEntity("msgyn").getChild("st3")).checked = true;
                    ((CheckBox) player.getEntity("msgyn").getChild("st4")).checked = false;
                    this.confirmIndex = 0;
                    player.set("msgyn", true);
                    this.screenState = 1;
                    return;
                case 2:
                    player.set("setting", true);
                    if (GameController.volumeLevel == 0) {
                        player.getEntity("setting").getChild("st4").setText("关");
                    } else if (GameController.volumeLevel == 1) {
                        player.getEntity("setting").getChild("st4").setText("小");
                    } else if (GameController.volumeLevel == 2) {
                        player.getEntity("setting").getChild("st4").setText("中");
                    } else if (GameController.volumeLevel == 3) {
                        player.getEntity("setting").getChild("st4").setText("大");
                    }
                    this.screenState = 3;
                    return;
                case 3:
                    ((PagedText) player.getEntity("help").getChild("ta0")).setText(getText(416));
                    player.getEntity("help").getChild("st9").setText(((PagedText) player.getEntity("help").getChild("ta0")).getPage() + "/" + ((PagedText) player.getEntity("help").getChild("ta0")).getPageCount());
                    player.set("help", true);
                    this.screenState = 2;
                    return;
                case 4:
                    player.set("about", true);
                    this.aboutImage = loadImage((byte) 6, "about");
                    this.screenState = 5;
                    return;
                case 5:
                    Sound.getInstance().play(GameState.getSoundCode());
                    return;
                case 6:
                    GameController.getInstance().setState((byte) 1);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Codes 52, 54, -3 or -4 toggle between the two options, keeping the ticks and confirmIndex in
     * step. The select codes 53, -5 and -6/-21 accept only on option 0. On option 1 they reach the
     * cancel test, whose mask 458784 holds them plus -7/-22, so they close the dialog and return
     * to the menu.
     */
    private void handleConfirm() {
        if (isHeld(49232)) {
            if (this.confirmIndex == 0) {
                this.confirmIndex = 1;
                ((CheckBox) player.getEntity("msgyn").getChild("st3")).checked = false;
                ((CheckBox) player.getEntity("msgyn").getChild("st4")).checked = true;
                return;
            } else if (this.confirmIndex == 1) {
                this.confirmIndex = 0;
                ((CheckBox) player.getEntity("msgyn").getChild("st3")).checked = true;
                ((CheckBox) player.getEntity("msgyn").getChild("st4")).checked = false;
                return;
            } else {
                return;
            }
        } else if (isHeld(196640) && this.confirmIndex == 0) {
            // Clears hasSavedGame before switching state, so the next enter builds the six-entry menu.
            hasSavedGame = false;
            player.set("msgyn", false);
            resetGameData();
            GameController.getInstance().setState((byte) 9);
            return;
        } else if (isHeld(458784)) {
            player.set("msgyn", false);
            this.screenState = 0;
            return;
        } else {
            return;
        }
    }

    /**
     * Code -7/-22 closes help. Paging sets the text offset from the current page: going back from
     * page 3 with page size 10 gives (3-2)*10 = 10, and going forward from page 2 gives 2*10 = 20.
     * The page checks stop at page 1 and at pageCount, and st9 is rewritten after each move.
     */
    private void handleHelp() {
        if (isHeld(262144)) {
            player.set("help", false);
            this.screenState = 0;
            return;
        } else if (isHeld(16400) && ((PagedText) player.getEntity("help").getChild("ta0")).getPage() > 1) {
            ((PagedText) player.getEntity("help").getChild("ta0")).setOffset((((PagedText) player.getEntity("help").getChild("ta0")).getPage() - 2) * ((PagedText) player.getEntity("help").getChild("ta0")).getPageSize());
            player.getEntity("help").getChild("st9").setText(((PagedText) player.getEntity("help").getChild("ta0")).getPage() + "/" + ((PagedText) player.getEntity("help").getChild("ta0")).getPageCount());
            return;
        } else if (isHeld(32832) && ((PagedText) player.getEntity("help").getChild("ta0")).getPage() < ((PagedText) player.getEntity("help").getChild("ta0")).getPageCount()) {
            ((PagedText) player.getEntity("help").getChild("ta0")).setOffset(((PagedText) player.getEntity("help").getChild("ta0")).getPage() * ((PagedText) player.getEntity("help").getChild("ta0")).getPageSize());
            player.getEntity("help").getChild("st9").setText(((PagedText) player.getEntity("help").getChild("ta0")).getPage() + "/" + ((PagedText) player.getEntity("help").getChild("ta0")).getPageCount());
            return;
        } else {
            return;
        }
    }

    /**
     * Code -7/-22 returns to the menu; aboutImage stays loaded until release.
     */
    private void handleAbout() {
        if (isHeld(262144)) {
            player.set("about", false);
            this.screenState = 0;
        }
    }

    /**
     * Code -7/-22 closes the panel. Code 52 or -3 calls changeVolume(true), and 54 or -4 calls
     * changeVolume(false).
     */
    private void handleSettings() {
        if (isHeld(262144)) {
            player.set("setting", false);
            this.screenState = 0;
            return;
        } else if (isHeld(16400)) {
            GameController.getInstance().changeVolume(true);
            return;
        } else if (isHeld(32832)) {
            GameController.getInstance().changeVolume(false);
            return;
        } else {
            return;
        }
    }
}
