package com.siemens.mp.game;

/**
 * Stand-in for the Siemens phone API (com.siemens.mp.game): collects notes and tempo for a Melody.
 */
public class MelodyComposer {
    private final StringBuffer notes = new StringBuffer();
    private int bpm;

    public void appendNote(int note, int length) {
        notes.append(notes.length() == 0 ? "" : " ").append(note).append('/').append(length);
    }

    public void setBPM(int bpm) {
        this.bpm = bpm;
    }

    public Melody getMelody() {
        return new Melody(notes.toString(), bpm);
    }
}
