/*
 * Wraps one device Sound built from a hex string, while static fields hold the sound ids, the play
 * mode and one shared playing flag. The int constructor maps an id to a built-in hex string and
 * builds nothing when playMode is modeOff; the String constructor builds from any hex string. Both
 * decode the hex to bytes and pick format 5 or 1 from the header. Because playing is static, one
 * started sound blocks play on every instance until stop clears it.
 */
package wordsearch;

import com.nokia.mid.sound.Sound;

public class SoundPlayer {

    public static int soundNone;
    public static int soundMenu;
    public static int soundWin;
    public static int soundGameOver;
    public static int soundEnd;
    /**
     * playMode starts as modeOn, which is 0; modeOff is 1.
     */
    public static int playMode;
    public static int modeOff;
    public static int modeOn;
    /**
     * When enabled is false, play returns without playing and without setting playing.
     */
    public static boolean enabled = true;
    public static boolean playing = false;
    /**
     * Holds the last sound that play started.
     */
    static Sound currentSound = null;
    Sound sound = null;

    public static String[] soundPaths;

    /**
     * Sound data is hex-encoded, two digits per byte, and decoded by decodeHex.
     */
    public static String soundDataNone = "024a3a400401371ca2302142144956186288c085085126204284286a0428428a22c496628ac08508512620428428698a22c2ac22c49a810a10a18810a10a289c085085125a04284286186a0428428718a26c49c810a10a18613618810a10a1c613810a10a1861c810a10a289c08508512718a230214214498615618810a10a15810a10a1a810a10a1561161a810a10a15810a10a11615618616611810a10a20d4085085125a04284284e0428428834c493810a10a1861361c810a10a18613618810a10a1c613810a10a1861c810a10a289c0850851272042842800";
    public static String soundDataWin;

    public static String soundDataMenu;
    public static String soundDataGameOver;
    public static String soundDataOther;

    static {
        soundDataMenu = "024a3a4004006d1c82352d53952352d53952352d5491aa08d4b5524ea82352d5495aa08d4b5524ea82352d5491aa0ad4c54d54e55246a4ea56a4ea56a8355395491a90a11a90a11a90a1188000";
        soundDataWin = "024a3a4004000b008395491a8000";
        soundDataGameOver = "024a3a400400211c8235315491aa08d4c55246a8235315491a8000";
        soundDataOther = "024a3a4004005b1c46a83552d5491aa0d54b55246a83553953152753953152753953153552d52353552d52353552d53152b52353152b52353152b52d52142d52142d52142d1000";
        // Ids 0 to 4 select the matching hex string in the int constructor.
        soundNone = 0;
        soundMenu = 1;
        soundWin = 2;
        soundGameOver = 3;
        soundEnd = 4;
        soundPaths = new String[]
            {
                "/res/title.mid",
                "/res/file.mid"
            };
        modeOn = 0;
        playMode = modeOn;
        modeOff = 1;
    }

    /**
     * When true, play calls init with the index and duration and then plays once. Otherwise
     * soundIndex goes straight to play and duration is ignored.
     */
    public boolean looping = false;

    public SoundPlayer(String soundSequence) {
        byte[] toneSequence = decodeHex(soundSequence);
        // A RIFF or AMR header marks sampled audio (format 5),
        // anything else is played as a tone sequence (format 1)
        boolean isSampled =
            toneSequence[0] == 'R' && toneSequence[1] == 'I'
                & toneSequence[2] == 'F' & toneSequence[3] == 'F'
                || toneSequence[2] == 'A'
                && toneSequence[3] == 'M'
                && toneSequence[4] == 'R';

        if (isSampled)
            sound = new Sound(toneSequence, 5);
        else
            sound = new Sound(toneSequence, 1);
    }

    public SoundPlayer(int soundType) {
        String sequence = null;        
        // With playMode at modeOff no Sound is built and sound stays null. play and stop use sound
        // only while playMode is modeOn.
        if (playMode != modeOff) {
            if (soundType == soundNone)
                sequence = soundDataNone;
            else if (soundType == soundMenu)
                sequence = soundDataMenu;
            else if (soundType == soundWin)
                sequence = soundDataWin;
            else if (soundType == soundGameOver)
                sequence = soundDataGameOver;
            else if (soundType == soundEnd)
                sequence = soundDataOther;

            byte[] toneSequence = decodeHex(sequence);
            // A RIFF or AMR header marks sampled audio (format 5),
            // anything else is played as a tone sequence (format 1)
            boolean isSampled =
                toneSequence[0] == 'R' && toneSequence[1] == 'I'
                    & toneSequence[2] == 'F'
                    & toneSequence[3] == 'F'
                    || toneSequence[2] == 'A'
                    && toneSequence[3] == 'M'
                    && toneSequence[4] == 'R';

            if (isSampled)
                sound = new Sound(toneSequence, 5);
            else
                sound = new Sound(toneSequence, 1);
        }
    }

    /**
     * Turns each pair of hex digits into one byte, and a lone last digit is dropped. For example,
     * ff parses to 255 and the cast stores it as -1.
     */
    private static byte[] decodeHex(String hexString) {
        byte[] buffer = new byte[hexString.length() / 2];

        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return buffer;
    }

    public void play(int soundIndex, long duration) {        
        if (!enabled)
            return;
        if (playing)
            return;

        if (playMode == modeOn) {
            if (looping) {
                sound.init(soundIndex, duration);
                sound.play(1);
            } else            
                sound.play(soundIndex);            
            currentSound = sound;
        }       
        // playing is set even when playMode is off, so stop must still be called before another
        // play can run.
        playing = true;
    }

    public void tick() {
    }

    public void stop() {
        if (!playing)
            return;
        if (playMode == modeOn)
            sound.stop();
        playing = false;
    }
}
