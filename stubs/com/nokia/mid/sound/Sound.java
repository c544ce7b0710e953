// Stand-in for the Nokia UI API's Sound, the phone's sound device, which no registry serves. It
// has the members the game calls and plays nothing.
package com.nokia.mid.sound;

public class Sound {
	public Sound(byte[] data, int type) {
	}

	public void init(int freq, long duration) {
	}

	public void play(int loop) {
	}

	public void stop() {
	}
}
