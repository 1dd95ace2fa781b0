/*
 * Maps a CJK font name to one of eleven metric objects built once when the class loads, so every
 * call for the same name returns the same shared instance.
 */
package com.zallabex.graphics.pdf.cjkfonts;

public class CJKFontChooser {
    /**
     * These static fields are created eagerly, so every table and metric set exists for the life
     * of the class, whether or not its name is ever chosen.
     */
    private final static KozMinProRegular kozMinProRegular = new KozMinProRegular();
    private final static STSongLight stSongLight = new STSongLight();
    private final static STSongStdLight stSongStdLight = new STSongStdLight();
    private final static HeiSeiMinW3 heiSeiMinW3 = new HeiSeiMinW3();
    private final static HeiSeiKakuGoW5 heiSeiKakuGoW5 = new HeiSeiKakuGoW5();
    private final static MSungStdLight mSungStdLight = new MSungStdLight();
    private final static MHeiMedium mHeiMedium = new MHeiMedium();
    private final static HYGoThicMedium hyGoThicMedium = new HYGoThicMedium();
    private final static HYSMyeongJoMedium hySMyeongJoMedium = new HYSMyeongJoMedium();
    private final static HYSMyeongJoStdMedium hySMyeongJoStdMedium = new HYSMyeongJoStdMedium();
    private final static MSungLight mSungLight = new MSungLight();

    /**
     * Matching uses equals, so it is exact and case sensitive: "HeiseiMin-W3" matches but
     * "heiseimin-w3" falls through to null, and a null name throws NullPointerException. The
     * checks run in order until one hits, so at most eleven comparisons are made.
     */
    public static CJKFontData choose(String s) {
        if (s.equals("KozMinPro-Regular"))
            return kozMinProRegular;
        if (s.equals("HYSMyeongJo-Medium"))
            return hySMyeongJoMedium;
        if (s.equals("MSung-Light"))
            return mSungLight;
        if (s.equals("HYGoThic-Medium"))
            return hyGoThicMedium;
        if (s.equals("HeiseiKakuGo-W5"))
            return heiSeiKakuGoW5;
        if (s.equals("MSungStd-Light"))
            return mSungStdLight;
        if (s.equals("MHei-Medium"))
            return mHeiMedium;
        if (s.equals("STSong-Light"))
            return stSongLight;
        if (s.equals("STSongStd-Light"))
            return stSongStdLight;
        if (s.equals("HeiseiMin-W3"))
            return heiSeiMinW3;
        if (s.equals("HYSMyeongJoStd-Medium"))
            return hySMyeongJoStdMedium;
        // unknown font name
        return null;
    }
}
