package com.daldanor.karamoke;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.b;
import unnamed.c;
import unnamed.d;
import unnamed.e;
import unnamed.g;
import unnamed.res;

public class Karamoke extends MIDlet implements d, Runnable {

    private int positions[],songTitle[];
    private Player player;
    private g font;
    public Display display;
    private VolumeControl volume;
    private short level = 5;
    private boolean loaded = false;
    private long duration = -1L;

    public final void startApp() throws MIDletStateChangeException {
        display = Display.getDisplay(this);
        display.setCurrent(res.createFirstScreen(this, display));       
    }

    public final void run() {

        if (loaded == false) {//Load the track file on the first run

            try {

                font = new g(res.loadImage(this, "font"));
                  level=loadTrack(res.openTrack(this, "track-file"));
                  b splash = b.createChecked(this, display);
                  display.setCurrent(splash);
                  e reader = new e (new DataInputStream(res.openTrack(this, "track-file")), font, splash.getWidth() - 8);
                  positions = reader.b_2;
                  duration = reader.a();
                  songTitle=reader.a_6;
                  b gui = b.createMenu(this, display, level, songTitle, font);
                  gui.a=this;
                  display.setCurrent(gui);
                  loaded = true;
            } catch (Exception ex) {

                showError(ex.getMessage());
            }
        } else {
            
            c game = (c) display.getCurrent();
            game.serviceRepaints();
            boolean startControls = true;
            try{
                player.start();
            }catch(Exception ex){
                startControls = false;
            }

            if (startControls) {
                try {
                    Class.forName("com.siemens.mp.color_game.GameCanvas");
                    game.a_5();
                } catch (Exception ex) {
                }
            }
        }
    }

    public final short loadTrack(InputStream is) throws Exception {

        player = Manager.createPlayer(is, "audio/midi");
        player.realize();
        volume = (VolumeControl) player.getControl("VolumeControl");
        return (short) (volume != null ? 5:-1);
    }

    public final void pauseApp() {
        //do nothing
    }

    public final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        //do nothing...
    }

    public final void a(short action, Displayable parent) {
        if (parent instanceof b) {

            b gui = (b) parent;
            
            switch (gui.kind) {
                case 2://menu
                    if (action == 0) {//on pick menu selected
                        switch (gui.selected) {
                            case 0://play method
                                c game = c.a(this, display, positions, font, level,a());
                                game.a = this;
                                player.addPlayerListener(game);
                                display.setCurrent(game);
                                display.callSerially(this);
                                return;                              
                            case 1://view Credits
                                b end = b.createEnd(this, display);
                                end.a = this;
                                display.setCurrent(end);
                                return;
                            case 2://exit method
                                showError(null);
                                return;
                            default:
                                return;
                        }

                    } else if (action == 1) {//LEFT

                        if (level > 1) {
                            level--;
                            volume.setLevel(level * 20);
                            break;
                        }//end if

                    } else if (action == 2) {//right

                        if (level != -1 && level < 5) {
                            level++;
                            volume.setLevel(level * 20);
                            break;
                        }

                    }//end of action
                    break;
                case 3://end
                    b gui2 = b.createMenu(this, display, level, songTitle, font);    
                    gui2.a=this;
                    display.setCurrent(gui2);
            }//end of gui kind

        } else if (parent instanceof c) {

            if (action == 10) {//back to the menu from the game

                c game = (c) parent;
                game.b();
                player.removePlayerListener(game);
                rewind();                
                b gui1 = b.createMenu(this, display, level, songTitle, font);
                gui1.a=this;
                display.setCurrent(gui1);

            } else if(action == 12){//pause or resume

                b();

            } else  if (action == 1) {//LEFT
                if (level > 1) {
                    level--;
                    volume.setLevel(level * 20);
                }
            } else if (action == 2) {//right
                if (level != -1 && level < 5) {
                    level++;
                    volume.setLevel(level * 20);
                }
            }//end of actions

        }//end of instance case
    }//end of a method

    public final int a() {
        return (int) Math.max(player.getDuration() / 1000L, duration);
    }

    public final void b() {

        try {
            if (player.getState() >= Player.STARTED) {
                player.stop();
            } else {
                player.start();
            }
        } catch (Exception ex) {
            //do nothing...
        }
    }

    public final void rewind() {
        try {           
            if (player.getState() >= Player.STARTED) {
                player.stop();
            }        
            try{
                Class.forName("com.siemens.mp.color_game.GameCanvas");
            }catch(ClassNotFoundException cnfe){
                player.setMediaTime(0L);
            }//end if
        } catch (Exception ex) {
            //do nothing...
        }
    }

    private final void showError(String s) {

        if (player != null) {
            player.deallocate();
        }
        if (s != null) {
            Alert alert = new Alert("", s, null, AlertType.ERROR);//this is exception alert.
            display.setCurrent(alert, display.getCurrent());
            try {
                Thread.sleep(1000L);
            } catch (Exception ex) {
            }
        }
        notifyDestroyed();
    }
}//end_class
