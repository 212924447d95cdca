package com.siemens.mp.game;

/**
 * Stand-in for the Siemens phone API (com.siemens.mp.game): the emulator has no phone speaker,
 * so play prints the notes (note/length) and the tempo.
 */
public class Melody {
    private final String notes;
    private final int bpm;

    Melody(String notes, int bpm) {
        this.notes = notes;
        this.bpm = bpm;
    }

    public void play() {
        System.out.println("Melody: " + notes + " at " + bpm + " BPM");
    }
}
